/*
 * Shows and edits a shared group calendar's title, description and logo. onCreate reads the
 * GroupDetail and id extras, wires the title bar and the three tappable rows, fills in the text
 * and tries to show the cached logo. Edits come back through onActivityResult: text results
 * replace the title or description views. Picked or captured photos go through the Crop screen,
 * and the crop result starts LogoUploadTask with this activity. cameraPath must be set before a
 * request 100 result arrives, because that branch builds the crop path from it.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.Crop;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.entities.GroupDetail;
import com.sollerix.coco.utils.UriPathUtils;

import java.io.File;

public class GroupPreviewDetailActivity extends BaseActivity{

    /**
     * Evaluated once, when the class loads, from the device's external storage directory.
     */
    public static final String sdcardPath = Environment.getExternalStorageDirectory().getPath();

    private RelativeLayout titleLayout;
    RelativeLayout avatarLayout;
    ImageView avatarView;
    TextView titleView;
    private RelativeLayout descriptionLayout;
    TextView descriptionView;
    /**
     * Holds Long.MIN_VALUE when the id extra is missing, which makes onCreate finish.
     */
    long groupId;
    private GroupDetail groupDetail;
    /**
     * Starts empty and takes the group detail's logo value only when com.funambol.util.v.a returns
     * false for that value.
     */
    String groupUuid = "";
    Uri photoUri;
    String cameraPath;
    /**
     * Set from the crop screen's path extra just before LogoUploadTask starts.
     */
    String cropPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                String title = data.getStringExtra("backtext");
                titleView.setText(title);
            }
        }
        if(requestCode == 2){
            if(resultCode == RESULT_OK){
                String description = data.getStringExtra("backtext");
                descriptionView.setText(description);
            }
        }
        else if(requestCode == 101){
            if(resultCode == RESULT_OK){
                Uri uri = data.getData();
                String path = "file://" + UriPathUtils.getPathFromUri(this, uri);
                startCrop(path);
            }
        } else if(requestCode == 100){
            if(resultCode == RESULT_OK){
                String path = "file://" + cameraPath;
                startCrop(path);
            }
        } else if(requestCode == 103){
            if(resultCode == RESULT_OK){
                cropPath = data.getStringExtra("path");
                // Started only after cropPath has been stored from the result.
                new LogoUploadTask(this, this).execute2();
            }
        }
    }

    /**
     * Tries the logo from the image loader's disk cache under groupUuid plus _calendar_logo and
     * decodes it directly. Any failure falls back to an asynchronous load keyed by groupUuid with
     * LogoImageLoadListener and sizes the avatar view to 90 dp square. Failures are a missing
     * file, a null or recycled bitmap, or a decode exception.
     */
    final void loadAvatar() {
        final float density = getResources().getDisplayMetrics().density;
        File file = ImageLoader.getInstance().getDiskCache().get(groupUuid + "_calendar_logo");
        boolean error = false;
        if(file != null && file.exists()){
            try{
                Bitmap b = BitmapFactory.decodeFile(file.getPath());
                if(b != null && !b.isRecycled()){
                    avatarView.setImageBitmap(b);
                } else {
                    error = true;
                }
            } catch (Exception e){
                e.printStackTrace();
                error = true;
            }
        } else {
            error = true;
        }
        if(error){
            ImageLoader.getInstance().loadImage(groupUuid, new LogoImageLoadListener(this, density));
            // For example, at density 2.0 both sides become (int)(90 * 2.0) = 180 px. The listener
            // receives the same density.
            avatarView.getLayoutParams().height = (int) (90 * density);
            avatarView.getLayoutParams().width = (int) (90 * density);
        }
    }

    /**
     * Request code 103 routes the crop result back to the upload branch of onActivityResult.
     */
    private void startCrop(String path) {
        Intent intent = new Intent(GroupPreviewDetailActivity.this,Crop.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, 103);
    }

    /**
     * Field initialisers run during construction, so these listeners exist before bindViews
     * attaches them in onCreate.
     */
    View.OnClickListener backClickListener = new PhotoPickerClickListener(this);

    View.OnClickListener detailClickListener = new GroupPreviewClickListener(this);

    private void showGroupInfo(){
        titleView.setText(groupDetail.getTitle());
        descriptionView.setText(groupDetail.getDesc());
    }

    /**
     * The avatar, title and description rows all share one listener instance, detailClickListener.
     */
    private void bindViews(){
        avatarLayout = (RelativeLayout) findViewById(R.id.group_preview_touxiang_layout);
        avatarView = (ImageView) findViewById(R.id.group_preview_touxiang);
        titleLayout = (RelativeLayout) findViewById(R.id.group_preview_title_layout);
        titleView = (TextView) findViewById(R.id.group_preview_title);
        descriptionLayout = (RelativeLayout) findViewById(R.id.group_preview_description_layout);
        descriptionView = (TextView) findViewById(R.id.group_preview_description);

        avatarLayout.setOnClickListener(detailClickListener);
        titleLayout.setOnClickListener(detailClickListener);
        descriptionLayout.setOnClickListener(detailClickListener);
    }

    private void setupTitleBar(){
        Button rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button)findViewById(R.id.title_left_button);
        Button titleTextButton = (Button) findViewById(R.id.title_text_button);

        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new BackClickListener2(this));
        titleTextButton.setText("编辑共享日历信息");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_preview_detail_layout);
        Intent intent = getIntent();
        if(intent != null){
            groupDetail = (GroupDetail) intent.getSerializableExtra("mGroupDetail");
            groupId = intent.getLongExtra("id", Long.MIN_VALUE);
            // finish is followed by a return before any view is bound, so nothing else in onCreate
            // runs when the id is missing.
            if(groupId == Long.MIN_VALUE){
                finish();
                return;
            } else {
                if(!com.funambol.util.v.a(groupDetail.getLogo())){
                    groupUuid = groupDetail.getLogo();
                }
            }
        }
        setupTitleBar();
        bindViews();
        showGroupInfo();

        // loadAvatar runs only when com.funambol.util.v.a returns false for groupUuid, the same
        // test used when the logo was read above.
        if(!com.funambol.util.v.a(groupUuid)){
            loadAvatar();
        }
    }
}
