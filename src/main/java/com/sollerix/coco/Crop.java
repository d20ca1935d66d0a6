/*
 * Hosts a CropView over the image file whose path arrives in the "path" extra, and wires a crop
 * listener plus cancel and select buttons, each given this activity. The result defaults to
 * RESULT_CANCELED, so leaving without a choice reports a cancel; a missing or empty path finishes
 * the activity at once.
 */
package com.sollerix.coco;

import android.os.Bundle;
import android.widget.TextView;

import com.sollerix.coco.view.CropView;

public class Crop extends BaseActivity {

	CropView cropView;
	
	private void setupViews() {
		setResult(RESULT_CANCELED);
		String absolutePath = getIntent().getStringExtra("path");
		if(absolutePath != null && !absolutePath.equals("")){
			cropView=(CropView)findViewById(R.id.crop);
			cropView.setBackground(absolutePath);
			cropView.setOnCropViewListener(new CropResultListener(this));
			((TextView)findViewById(R.id.cancel)).setOnClickListener(new CropCancelClick(this));
			((TextView)findViewById(R.id.select)).setOnClickListener(new CropSaveClick(this));
		}else{
			this.finish();
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop);
		setupViews();
	}
	
	@Override
	protected void onDestroy() {
		// cropView is still null when setupViews finished early because no path was given.
		if(cropView != null){
			cropView.recycleBitmaps();
		}
		super.onDestroy();
	}

}
