/*
 * Collects a name, an intro, a join method, a category and a cropped photo for a new group
 * calendar, and submits them through CreateCalendarTask once the user is logged in. Separate
 * listener and watcher classes receive this activity and call back into its package-private fields
 * and methods. onActivityResult ties together the sub-screens it launches: request 100 (a file at
 * photoPath) and 101 (a gallery Uri) both lead into Crop with request 103, request 2 returns the
 * category, and request 3 returns from login and retries the submit. The back key goes through
 * confirmExit, which asks before discarding input.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.Crop;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.UriPathUtils;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.LoginPromoteActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarGroupCreate extends BaseActivity {
    /**
     * Evaluated once, when the class is loaded.
     */
    public static final String externalStoragePath =
            Environment.getExternalStorageDirectory().getPath();
    ImageView iconView;
    EditText nameEdit;
    EditText introEdit;
    EditText pswEdit;
    Button submitButton;

    private RelativeLayout adminVerifyLayout;
    RelativeLayout setPswLayout;
    private RelativeLayout noVerifyLayout;
    private RelativeLayout adminVerifyLayoutView;
    private TextView categoryText;

    ImageView noVerifyCheck;
    ImageView adminVerifyCheck;
    ImageView pswVerifyCheck;

    String groupTitle;
    String groupDesc;
    String groupCode;
    String photoPath;
    Uri photoUri;
    String enrollMethod;
    String croppedPhotoPath;
    private boolean hasPhoto = false;
    int categoryId;
    String categoryTitle;

    /**
     * Set just before the login screen is launched. onResume reports it with a success suffix if
     * the user is logged in by then, and clears it on every resume.
     */
    String pendingEventName = "";

    private long groupId;

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void startCrop(String inputPath) {
        // The crop result comes back under request 103 with the output path in the "path" extra.
        Intent intent = new Intent(this, Crop.class);
        intent.putExtra("path", inputPath);
        startActivityForResult(intent, 103);
    }

    private boolean canSubmit() {
        // Returns true only when v.a holds for both the name and intro text, enrollChoice is 0,
        // the category is unset (v.a on its title or an id of 0 or less) and no photo has been
        // set. confirmExit finishes at once in that case and otherwise asks first.
        if (v.a(nameEdit.getText().toString())
                && v.a(introEdit.getText().toString())
                && enrollChoice == 0
                && (v.a(categoryTitle) || categoryId <= 0)
                && !hasPhoto) {
            return true;
        } else {
            return false;
        }
    }

    private void initTitleBar() {
        Button title = (Button) findViewById(R.id.title_text_button);
        title.setText(R.string.new_group_cal);
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        rightButton.setVisibility(View.GONE);
        Button btn = (Button) findViewById(R.id.title_left_button);
        btn.setOnClickListener(new GroupCreateClickListener(this));
    }

    final boolean containsWhitespace(String input) {
        // \\s 为空格类型;
        String regex = "[\\s]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        boolean b = false;
        while (m.find()) {
            b = true;
        }
        return b;
    }

    private void initViews() {
        iconView = (ImageView) findViewById(R.id.group_icon);
        iconView.setOnClickListener(iconClickListener);
        nameEdit = (EditText) findViewById(R.id.group_calendar_name);
        nameEdit.addTextChangedListener(nameWatcher);
        // Matches one printable ASCII character (0x21–0x7e) that is not a letter or digit, such as
        // "#" or "!". The same pattern is used by the name filter and by the submit listener.
        final Pattern emojis = Pattern
                .compile("((?=[\\x21-\\x7e]+)[^A-Za-z0-9])");
        nameEdit.setFilters(new InputFilter[]{new SpecialCharInputFilter(this,
                emojis)});
        introEdit = (EditText) findViewById(R.id.group_calendar_jianjie);
        introEdit.addTextChangedListener(introWatcher);

        noVerifyCheck = (ImageView) findViewById(R.id.group_calendar_no_verify_check);
        adminVerifyCheck = (ImageView) findViewById(R.id.group_calendar_verify_admin_check);
        pswVerifyCheck = (ImageView) findViewById(R.id.group_calendar_verify_psw_check);


        noVerifyLayout = (RelativeLayout) findViewById(R.id.group_relativeLayout_no_verify);
        adminVerifyLayoutView = (RelativeLayout) findViewById(R.id.group_relativeLayout_verify_admin);
        adminVerifyLayout = (RelativeLayout) findViewById(R.id.group_relativeLayout_verify_psw);
        setPswLayout = (RelativeLayout) findViewById(R.id.group_relativeLayout_set_psw);
        pswEdit = (EditText) findViewById(R.id.group_calendar_set_psw_input);
        pswEdit.addTextChangedListener(pswWatcher);

        noVerifyLayout.setOnClickListener(new JoinNoVerifyListener(this));
        adminVerifyLayoutView.setOnClickListener(new AdminApprovalClickListener(this));
        adminVerifyLayout.setOnClickListener(new PasswordJoinClickListener(this));

        submitButton = (Button) findViewById(R.id.group_body_btn);
        // Starts disabled. The category result below turns it on or off according to
        // hasUnsavedInput.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new GroupCreateClickListener2(this, emojis));

        categoryText = (TextView) findViewById(R.id.category_text);
        RelativeLayout categoryChooseLayout = (RelativeLayout) findViewById(R.id.group_create_category);
        categoryChooseLayout.setOnClickListener(new GroupTypeChooseClickListener(this));

    }

    View.OnClickListener iconClickListener = new PhotoPickClickListener(this);

    TextWatcher nameWatcher = new GroupNameWatcher(this);
    TextWatcher introWatcher = new SignatureTextWatcher(this);
    TextWatcher pswWatcher = new PswTextWatcher(this);

    final boolean containsChinese(String input) {
        // Returns true if any character falls in the CJK range U+4E00–U+9FA5.
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        boolean b = false;
        while (m.find()) {
            b = true;
        }
        return b;
    }

    final void submitGroup() {
        // When logged in, logs the event and starts the create task. Otherwise it logs the event
        // and opens the login prompt with request 3, and a RESULT_OK there calls this method
        // again.
        if (LoginHelper.isLoggedIn(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desc", "创基群组已登录");
                ZhugeSDK.getInstance().track(this,
                        "600_user_创基群组日历", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new CreateCalendarTask(this, this).execute2(new Void[0]);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("desc", "创基群组未登录");
                ZhugeSDK.getInstance().track(this,
                        "600_user_创基群组日历", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.putExtra("hint", "创建日历需要先登录哦");
            intent.putExtra("zhuge_desc", "600_user_创基群组日历");
            intent.setClass(this, LoginPromoteActivity.class);
            pendingEventName = "创建日历登录";
            startActivityForResult(intent, 3);
        }
    }

    final void confirmExit() {
        if (canSubmit()) {
            finish();
        } else {
            new AlertDialogBuilder(this).setTitle(R.string.exit_creat_group_or_not)
                    .setMessage(R.string.group_msg_no_save)
                    .setPositiveButton(R.string.alert_dialog_ok, new CreateGroupCancelListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new CreateDialogClickListener(this)).create().show();
        }
    }

    /**
     * Returns true if v.a fails for the name, the intro or the category title, or if a join option
     * is chosen. Unlike canSubmit, it ignores the photo and categoryId.
     */
    final boolean hasUnsavedInput() {
        return !v.a(nameEdit.getText().toString())
                || !v.a(introEdit.getText().toString())
                || enrollChoice != 0
                || !v.a(categoryTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    submitGroup();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    startCrop("file://" + photoPath);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // The gallery Uri is turned into a file path before cropping, so data must be
                    // non-null on RESULT_OK.
                    startCrop("file://" + UriPathUtils.getPathFromUri(this, data.getData()));
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    croppedPhotoPath = data.getStringExtra("path");
                    try {
                        // hasPhoto is set only after the cropped file exists and is shown as a
                        // circle. Any exception is swallowed, leaving the icon and hasPhoto
                        // unchanged.
                        if (new File(croppedPhotoPath).exists()) {
                            Bitmap photoBitmap = BitmapFactory
                                    .decodeFile(croppedPhotoPath);
                            iconView.setImageBitmap(BitmapUtils2
                                    .toCircleBitmap(photoBitmap, null, 0, 0));
                            hasPhoto = true;
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String newTitle = data.getStringExtra("category_title");
                    // The title is stored even when v.a holds for it, but the label and the button
                    // state are refreshed only when it fails. categoryId is read regardless and
                    // defaults to 0.
                    categoryTitle = newTitle;
                    if (!v.a(newTitle)) {
                        categoryText.setText(newTitle);
                        if (hasUnsavedInput()) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                    categoryId = data.getIntExtra("category_id", 0);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    int inputEdited = 0;

    /**
     * Static, so it is shared by every instance of this screen. onCreate resets it so an earlier
     * screen's choice does not carry over.
     */
    static int enrollChoice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_group_create);
        // Defaults the result to cancelled, so leaving without creating a group reports
        // RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        Intent intent = this.getIntent();
        enrollChoice = 0;
        // Falls back to Long.MIN_VALUE when the launcher sends no "id".
        groupId = intent.getLongExtra("id", Long.MIN_VALUE);
        initTitleBar();
        initViews();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("desc", "创基群组");
            ZhugeSDK.getInstance().track(this,
                    "600_user_创基群组日历", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and handed to confirmExit. Other keys return false without
                // calling super.
                confirmExit();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged-in users get a page-view event and, if a login was pending, a success event.
        // Logged-out users get a plain event.
        if (LoginHelper.isLoggedIn(this)) {
            MobclickAgent.onEvent(this, "600_MyGroupFragment_PV_REG");
            if (!v.a(pendingEventName)) {
                MobclickAgent.onEvent(this, "600_CalendarGroupTypeChoose", pendingEventName + "成功");
            }
        } else {
            MobclickAgent.onEvent(this, "600_CalendarGroupTypeChoose");
        }
        pendingEventName = "";
    }
}
