/*
 * Edits a shared group schedule on top of ScheduleFragment: it keeps a member list, shows member
 * avatars in the remind row and saves the title, pictures and members. Members come from a cache
 * keyed by uuid and calendar id, or from the picker result, and onExtraSetup redraws the row and
 * tells the hosting activity whether any member is selected. Saving flows from onConfirm through
 * optional dialogs to saveSchedule, then to InviteMembersTask or saveImages, which uploads new
 * pictures or calls sendScheduleUpdate directly. Stored pictures live as file names under "pics"
 * in the schedule's extend JSON.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.g.KeyValueCache;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.ScheduleImg;
import com.sollerix.coco.entities.ScheduleUser;
import com.sollerix.coco.fragment.StringResultCallback;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;
import com.sollerix.coco.tasks.ScheduleUpdateTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupScheduleFragment extends ScheduleFragment {
    /**
     * Member list shared by the avatar row, the update task and the JSON helpers. It stays null
     * until the cache or the picker result fills it.
     */
    ArrayList<ScheduleUser> users;
    /**
     * Network paths of pictures added in this session, rebuilt on every saveImages call.
     */
    ArrayList<String> newPicPaths;
    LinearLayout remindLayout;
    /**
     * Read from the launching intent in checkScheduleExists; onConfirm uses it to pick the
     * shared-schedule warning dialogs.
     */
    boolean isSecondEditor = false;
    /**
     * Set by onExtraSetup to whether any member is selected; saveSchedule uses it to choose
     * between inviting members and saving images.
     */
    boolean hasSelectedUsers;
    /**
     * When true, onCancel clears the remind picker's cache before leaving.
     */
    boolean remindPickerOpened;


    /**
     * Posts the requested file count and turns each entry of the response's "signatures" array
     * into an UploadPolicy, in order. A null or empty response gives an empty list. A JSON error
     * stops parsing and returns the policies built up to that point, so the caller can receive
     * fewer than num entries.
     */
    List<UploadPolicy> loadSignatures(Context context,int num) {
        List<UploadPolicy> policies = new ArrayList<UploadPolicy>();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("fileCount", num + ""));
        String response = HttpRequestUtil.httpPostAuth(
                context, "http://api.schedule.example/schedule/m-signatures.do", values
        );
        if (response != null && !response.equals("")) {
            try {
                JSONObject object = new JSONObject(response);
                JSONArray signatures = object.getJSONArray("signatures");
                for (int i = 0; i < signatures.length(); i++) {
                    UploadPolicy policy = new UploadPolicy(this, signatures.getJSONObject(i));
                    policies.add(policy);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return policies;
    }


    /**
     * Shown by onConfirm when the repeat rule changed. The positive button is handled by
     * SaveDialogListener and the negative one by EmptyDialogListener.
     */
    private void showSaveConfirmDialog(String msg) {

        new AlertDialogBuilder(getActivity())
                .setTitle("确定保存对日程的修改吗？")
                .setMessage(msg)
                .setPositiveButton(getActivity().getString(R.string.alert_dialog_ok), new SaveDialogListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new EmptyDialogListener(this))
                .create().show();
    }
    final void showMessageDialog(String failMsg) {
        // No dialog appears when v.a(failMsg) returns true; otherwise the single button is handled
        // by ExitResultListener.
        if (!v.a(failMsg)) {
            new AlertDialogBuilder(getActivity())
                    .setMessage(failMsg)
                    .setMessageColor(Color.parseColor("#1b1d1f")).setMessageSize(18)
                    .setPositiveButton("知道了", new ExitResultListener(this))
                    .create().show();
        }
    }
    /**
     * Checks run in order: network, blank content (trimmed), then length over 1000 characters
     * (untrimmed). When saveOnDone is set, images are saved whatever hasSelectedUsers is. Only
     * hasSelectedUsers without saveOnDone invites members. With both false, nothing is saved.
     */
    final void saveSchedule() {
        hideKeyboard(noteEdit);
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (noteEdit.getText().toString().trim().equals("")) {
                Toast.makeText(getActivity(), getString(R.string.content_not_none), Toast.LENGTH_SHORT).show();
            } else if (noteEdit.getText().toString().length() > 1000) {
                new AlertDialogBuilder(getActivity())
                        .setTitle(R.string.alert)
                        .setMessage(getActivity().getString(R.string.richengneirongbunengchaoguo))
                        .setPositiveButton(R.string.alert_dialog_ok, null)
                        .create().show();
            } else {
                MobclickAgent.onEvent(getActivity(), "5'9_ScheduleFragment", "保存日程");
                // The title is set before either save path starts, so the update built later by
                // sendScheduleUpdate carries the edited text, including any surrounding spaces.
                schedule.setTitle(this.noteEdit.getText().toString());
                if (hasSelectedUsers && saveOnDone) {
                    this.saveImages();
                } else if (!saveOnDone && hasSelectedUsers) {
                    new InviteMembersTask(this, getActivity()).executeTask(new Void[0]);
                } else if (saveOnDone && !hasSelectedUsers) {
                    this.saveImages();
                }
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the extend JSON from picNames plus the old category and delete entries, then hands
     * the schedule and users to ScheduleUpdateTask. Only these three keys are written, so any
     * other key in the old extend is dropped. Example: if v.a(getExtend()) is false, an old extend
     * of {"delete":["a.jpg"]} with picNames [b.jpg] becomes
     * {"pics":["b.jpg"],"category":"","delete":["a.jpg"]}.
     */
    final void sendScheduleUpdate() {
        String extra = null;
        try {
            JSONObject newExtra = new JSONObject();
            JSONArray picsArray = new JSONArray();
            for (String name: picNames ){
                picsArray.put(name);
            }
            newExtra.put("pics",picsArray);
            // The category is copied only when it is present and v.a(category) is false. Every
            // other case writes an empty string, so the key is always present in the new extend.
            if (!v.a(schedule.getExtend())) {
                JSONObject oldExtra = new JSONObject(schedule.getExtend());
                if (oldExtra.has("category")) {
                    String category = oldExtra.getString("category");
                    if (!v.a(category)) {
                        newExtra.put("category", category);
                    }else {
                        newExtra.put("category", "");
                    }
                }else {
                    newExtra.put("category", "");
                }
                if (oldExtra.has("delete")) {
                    JSONArray deletedPics = oldExtra.getJSONArray("delete");
                    if (deletedPics != null) {
                        newExtra.put("delete", deletedPics);
                    }else {
                        newExtra.put("delete", new JSONArray());
                    }
                }else {
                    newExtra.put("delete", new JSONArray());
                }
            }else {
                newExtra.put("category","");
                newExtra.put("delete",new JSONArray());
            }
            extra = newExtra.toString();

        } catch (JSONException e) {
            // Any JSON failure, including a malformed old extend, sets the extend to an empty
            // string, so the update then carries no pictures, category or deletions.
            e.printStackTrace();
            extra = "";
        }
        schedule.setExtend(extra);
        // Runs after the extend has been replaced, so the task receives the new picture list;
        // CreateScheduleCallback is passed to it as the callback.
        new ScheduleUpdateTask(getActivity(),
                schedule, users,new CreateScheduleCallback(this)).execute();

    }

    public String buildUserListJson(ArrayList<ScheduleUser> users) {
        JSONObject remindObject = null;
        try {
            remindObject = new JSONObject();
            JSONArray remindArray = new JSONArray();
            // Always serializes the fragment's own user list, marked as preselected and not selected
            for (ScheduleUser user : this.users) {
                JSONObject userObj = new JSONObject();
                userObj.put("user_id", user.getUserId());
                userObj.put("nick", user.getNick());
                userObj.put("head", user.getHead());
                userObj.put("selected", false);
                userObj.put("from_pre", true);
                remindArray.put(userObj);
            }
            remindObject.put("userList", remindArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a JSONException occurs partway, the object built so far is still returned, and it may
        // lack "userList".
        return remindObject == null ? null : remindObject.toString();
    }

    @Override
    public void loadSchedule(long id) {
        // The id is ignored; only the pictures are rebuilt, from the current schedule's extend.
        reloadImages();
    }

    public void uploadNewPics(Context context, String uuid, List<String> images) {
        // An empty list starts no upload task.
        if (images.size()!=0){
            ImageUploadTask uploadTask = new ImageUploadTask(this,images,context);
            uploadTask.execute();
        }
    }

    /**
     * Appends and never replaces: each entry of "userList" becomes a new ScheduleUser added after
     * the existing ones, with no duplicate check. A key missing from an entry leaves that field at
     * ScheduleUser's default. Malformed JSON or a value of the wrong type stops the loop and keeps
     * the users added before it.
     */
    public void addUsersFromJson(String json) {
        if (users == null)
            users = new ArrayList<ScheduleUser>();
        try {
            JSONArray remindArray = null;
            JSONObject userListJson = new JSONObject(json);
            if (userListJson.has("userList")) {
                remindArray = userListJson.getJSONArray("userList");
                if (remindArray != null) {
                    int size = remindArray.length();
                    for (int i = 0; i < size; i++) {
                        ScheduleUser user = new ScheduleUser();
                        JSONObject userObj = remindArray.getJSONObject(i);
                        if (userObj.has("access_type")) {
                            user.setAccessType(userObj.getInt("access_type"));
                        }
                        if (userObj.has("user_id")) {
                            user.setUserId(userObj.getInt("user_id"));
                        }
                        if (userObj.has("nick")) {
                            user.setNick(userObj.getString("nick"));
                        }
                        if (userObj.has("selected")) {
                            user.setSelected(userObj.getBoolean("selected"));
                        }
                        if (userObj.has("head")) {
                            user.setHead(userObj.getString("head"));
                        }
                        if (userObj.has("from_pre")) {
                            user.setFromPre(userObj.getBoolean("from_pre"));
                        }
                        users.add(user);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel() {
        hideKeyboard(noteEdit);
        // With saveOnDone set, the user must confirm leaving, and FinishOnDialogOkListener handles
        // the exit. Otherwise the screen closes at once.
        if (saveOnDone) {
            new AlertDialogBuilder(getActivity())
                    .setTitle("确认退出此次编辑？")
                    .setMessage("本次编辑的内容将不保存")
                    .setPositiveButton("退出", new FinishOnDialogOkListener(this))
                    .setNegativeButton("取消", null)
                    .create().show();
        } else {
            if (remindPickerOpened)
                ScheduleRemindAcriviry.clearCache();
            // The preview opens only for a non-zero schedule id, receiving the calendar id under
            // "id" and the uuid. The edit screen is then finished without a transition animation
            // in both cases.
            if (schedule.getScheduleId() != 0){
                Intent intent = new Intent(getActivity(), GroupSchedulePreviewActivity.class);
                intent.putExtra("id",schedule.getCalendarId());
                intent.putExtra("uuid", schedule.getUuid());
                getActivity().startActivity(intent);
            }
            getActivity().finish();
            getActivity().overridePendingTransition(0,0);
        }
    }

    @Override
    public void onConfirm() {
        // The checks run in this order. Example: a second editor with repeatChanged and repeat
        // type 2 gets the combined message; without the repeat change they get the modify dialog;
        // a first editor with the change gets the shorter message; anyone else saves at once.
        if (repeatChanged && schedule.getRepeatType() != 0 && isSecondEditor){
            showSaveConfirmDialog("保存后，之前已标记完成的日程将变更为未标记。\n同时，此日程相关的个人日程将会被一起修改。");
        }else if (isSecondEditor){
            // This dialog's OK button goes to DismissDialogListener, not SaveDialogListener.
            new AlertDialogBuilder(getActivity())
                    .setTitle("确定修改此共享日程")
                    .setMessage("修改后，此日程相关的个人日程将会被一起修改")
                .setPositiveButton(R.string.dialog_ok, new DismissDialogListener(this))
                .setNegativeButton("取消", null
                ).create().show();
        }else if (repeatChanged && schedule.getRepeatType() != 0){
            showSaveConfirmDialog("保存后，之前已标记完成的日程将变更为未标记。");
        }else {
            saveSchedule();
        }
    }

    @Override
    public void checkScheduleExists() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent; with no intent, the field keeps its
            // previous value.
            isSecondEditor =  intent.getBooleanExtra("second_editor",false);
        }
    }

    /**
     * Makes the cached member list load only once, since addUsersFromJson appends and onExtraSetup
     * runs again after each picker result.
     */
    boolean remindLoaded = false;
    @Override
    protected void onExtraSetup() {
        super.onExtraSetup();
        float density = getActivity().getResources().getDisplayMetrics().density;
        remindLayout = (LinearLayout)scheduleLayout.findViewById(R.id.remind_layout);

        remindLayout.setVisibility(View.VISIBLE);
        scheduleLayout.findViewById(R.id.remind_line).setVisibility(View.VISIBLE);
        scheduleLayout.findViewById(R.id.remind_text).setVisibility(View.VISIBLE);

        remindLayout.setOnClickListener(new RemindClickListener(this));

        LinearLayout todoLayout = (LinearLayout)scheduleLayout.findViewById(R.id.remind_lenear);
        // The avatar strip and placeholder are reset first, so a null member list leaves no
        // avatars and only the placeholder text.
        todoLayout.removeAllViews();
        TextView textView = (TextView)scheduleLayout.findViewById(R.id.title_text);
        textView.setText("未选择");
        textView.setTextColor(Color.parseColor("#888E92"));

        // The cache key is the uuid, an underscore and the calendar id; for example, uuid "abc"
        // with calendar id 7 gives "abc_7".
        String remindCache = new KeyValueCache(getActivity()).getString(
                schedule.getUuid()+"_"+ String.valueOf(schedule.getCalendarId()));
        if (v.a(remindCache) == false && !remindLoaded) {
            remindLoaded = true;
            addUsersFromJson(remindCache);
        }
        if (users != null) {
            int selected = 0;
            // Selection is counted over all members, while the avatars below show the first three
            // whether they are selected or not.
            for (int i=0;i<users.size();i++)
                if (users.get(i).getSelected())
                    selected++;
            // State 3 enables the activity's right button and state 2 disables it. The activity
            // acts only when tab 0 matches the fragment's mode.
            if (selected > 0) {
                hasSelectedUsers = true;
                if (getActivity() instanceof StringResultCallback)
                    ((StringResultCallback)getActivity()).onResult(0,3,null);
            }else {
                hasSelectedUsers = false;
                if (getActivity() instanceof StringResultCallback)
                    ((StringResultCallback)getActivity()).onResult(0,2,null);
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.calendar_nav_item_loading)
                    .showImageOnFail(R.drawable.calendar_nav_item_loading)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer((int)(30*density), 0))
                    .build();
            int count = users.size();
            // At most three avatars are added, each 30 dp square with a 10 dp left margin,
            // converted to pixels by density; for example, density 2.0 gives 60 px with a 20 px
            // margin.
            for (int i=0;i<count;i++){
                if (i >= 3)
                    break;
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(30*density),(int)(30*density));
                layoutParams.leftMargin = (int)(10 * density);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                todoLayout.addView(imageView);
                if (!v.a(users.get(i).getHead())){
                    imageLoader.displayImage(users.get(i).getHead(), imageView ,options);
                }else {
                    imageView.setImageResource(R.drawable.default_face);
                }
            }
            // Above three members the text shows the full count; for example, five members give
            // three avatars and 等5人. The early return skips the branches below.
            if (count > 3){
                todoLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("等"+count+"人");
                textView.setTextColor(Color.parseColor("#1B1D1F"));
                return;
            }
            // One to three members show avatars only, while zero members hides the strip and
            // restores the placeholder.
            if (count > 0){
                todoLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }else {
                todoLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("未选择");
                textView.setTextColor(Color.parseColor("#888E92"));
            }
        }
    }

    /**
     * File names of stored pictures, written to "pics" by sendScheduleUpdate; saveImages refills
     * it when no upload is needed.
     */
    List<String> picNames = new ArrayList<String>();
    List<String> deletedPicNames = new ArrayList<String>();
    @Override
    public void reloadImages() {
        // An existing list is cleared in place, so anyone else holding the same list sees it
        // emptied.
        if (images != null)
            images.clear();
        else
            images = new ArrayList<ScheduleImg>();
        if (schedule!=null){
            List<String> oldPics = new ArrayList<String>();
            String extra = schedule.getExtend();
            if (extra != null && !extra.equals("")) {
                JSONArray pics = null;
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    if (jsonObject.has("pics")) {
                        pics = jsonObject.getJSONArray("pics");
                        for (int i = 0; i < pics.length(); i++) {
                            // Names for which v.a returns true are skipped; the rest keep their
                            // file order.
                            if (!v.a(pics.getString(i)))
                                oldPics.add(pics.getString(i));
                        }
                        if (oldPics != null) {
                            int index = 0;
                            for (int i = 0; i < oldPics.size(); i ++) {
                                ScheduleImg img = new ScheduleImg();
                                img.type = 0;
                                // Each stored name becomes a type 0 image whose localPath is the
                                // fixed image base URL followed by the name, with sortIndex 0, 1,
                                // 2 and so on in file order; saveImages strips the same prefix
                                // back off.
                                img.localPath = "http://img.schedule.example/schedule_pics/default/" + oldPics.get(i);
                                img.sortIndex = index++;
                                images.add(img);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unsorted copy of the images as loaded
            savedImages = new ArrayList<ScheduleImg>(images);
            if (images != null && images.size() > 0)
                Collections.sort(images);
        }
    }

    @Override
    public void saveImages() {

        newPicPaths = new ArrayList<String>();
        int sortIndex = 0;
        if (images != null ) {
            for (int i=0;i<images.size();i++){
                // type 1: newly added picture, type 0: picture already on the server
                if (images.get(i).type == 1)
                    newPicPaths.add(images.get(i).networkPath);
                sortIndex = Math.max(sortIndex, images.get(i).sortIndex);
            }
        }
        sortIndex ++;
        JSONArray array = new JSONArray();
        // Any new picture sends the save through uploadNewPics. Only when every picture is already
        // stored is picNames rebuilt here and the update sent directly.
        if (newPicPaths.size() > 0 || array.length() > 0) {
            uploadNewPics(getActivity(), schedule.getUuid(), newPicPaths);
        }else {
            picNames.clear();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    ScheduleImg img = images.get(i);
                    if (img !=null && img.type == 0) {
                        String url = img.localPath;
                        // Removes the base URL prefix that reloadImages added; for example, the
                        // prefix followed by "a.jpg" gives "a.jpg". This relies on every type 0
                        // localPath starting with that prefix.
                        String filename = url.substring(("http://img.schedule.example/schedule_pics/default/").length(), url.length());
                        picNames.add(filename);
                    }
                }
            }
            sendScheduleUpdate();
        }
    }

    @Override
    public void updateAlarmView() {
        // Group schedules hide both the alarm row and its divider line.
        scheduleLayout.findViewById(R.id.alarm_layout).setVisibility(View.GONE);
        scheduleLayout.findViewById(R.id.alarm_line).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 with RESULT_OK replaces the member list with the "remind_list" extra,
        // which leaves it null if the extra is absent. It then reruns onExtraSetup to redraw the
        // row and report the selection state again.
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null){
                        users = (ArrayList<ScheduleUser> )data.getSerializableExtra("remind_list");
                    }
                    onExtraSetup();
                }
                break;
        }
    }
}
