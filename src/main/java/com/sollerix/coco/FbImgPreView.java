/*
 * Shows a single image full screen, in one of two modes chosen by the int "from" extra. Mode 0
 * shows a title bar with close and remove buttons and loads a scaled bitmap from the file behind
 * the "uri" extra. Mode 1 hides the title bar and shows a Bitmap passed whole in the "img" extra.
 * setupPreviewViews must run before loadImage, because it inflates the layout and finds photoView.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.coco.utils.BitmapUtils2;
import com.sollerix.coco.utils.UriPathUtils;
import com.sollerix.coco.view.PhotoView;

public class FbImgPreView extends BaseActivity {

	private int fromType;
	private PhotoView photoView;
	private Uri imageUri;
	
	private void setupPreviewViews() {
		setContentView(R.layout.fb_img_preview);
		if (fromType == 0){
			((TextView)findViewById(R.id.title_text_button)).setText("直接反馈");
			findViewById(R.id.title_left_button).setOnClickListener(new PreviewCloseClick(this));
			((Button)findViewById(R.id.title_right_button)).setText("移除");
			findViewById(R.id.title_right_button).setOnClickListener(new PreviewDeleteClick(this));
		}else if (fromType == 1){
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		photoView = (PhotoView)findViewById(R.id.pv);
	}
	
	private void loadImage() {
		Intent intent = getIntent();
		if (fromType == 0){
			// Result 1000 is set before any button is pressed, so leaving without removing the
			// image returns 1000.
			setResult(1000);
			String imageUriString=intent.getStringExtra("uri");
			if(imageUriString !=null){
				imageUri = Uri.parse(imageUriString);
				Bitmap image = BitmapUtils2.loadScaledBitmap(this, UriPathUtils.getPathFromUri(this, imageUri));
				photoView.setImageBitmap(image);
			}
		}else if (fromType == 1){
			// The bitmap itself travels in the intent as a Parcelable, so no file path is involved
			// in this mode.
			Bitmap img = intent.getParcelableExtra("img");
			if (img != null){
				photoView.setImageBitmap(img);
			}else{
				Toast.makeText(this, "加载图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// -1 marks a launch that did not include the "from" extra.
		fromType = intent.getIntExtra("from", -1);
		if (fromType == -1)
			finish();
		
		setupPreviewViews();
		loadImage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("w,h: ", photoView.getWidth()+ " " +  photoView.getHeight());
	}

}
