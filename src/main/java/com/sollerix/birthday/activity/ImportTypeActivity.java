/*
 * Screen where the user picks an import source from a list filled by ImportTypeAdapter; item taps
 * go to ImportTypeItemClickListener. It sets RESULT_CANCELED at the start, so the caller gets a
 * cancel result unless a later setResult replaces it. A BirthdaySyncManager wired to
 * ImportTypeCallback is created after the views are built. The title bar's left button goes to
 * ImportTypeCancelListener, while the Back key opens a discard confirmation dialog.
 */
package com.sollerix.birthday.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollerix.birthday.logic.BirthdayLoadListener;
import com.sollerix.birthday.logic.BirthdaySyncManager;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

public class ImportTypeActivity extends BaseActivity {
	/**
	 * Stays null until initImporter runs, which onCreate calls after initViews.
	 */
	BirthdaySyncManager contactImporter;
	BirthdayLoadListener importListener = new ImportTypeCallback(this);
	
	private void initImporter() {
		contactImporter = new BirthdaySyncManager(this);
		contactImporter.setListener(importListener);
	}
	
	private void initViews() {
		initTitleBar();
		initTypeList();
	}
	
	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.birthday_import_type);
		
		Button rightButton = (Button)findViewById(R.id.right_button);
		rightButton.setVisibility(View.INVISIBLE);
		
		ImageView leftButton = (ImageView)findViewById(R.id.left_button);
		leftButton.setOnClickListener(new ImportTypeCancelListener(this));
	}
	
	private void initTypeList() {
		ImportTypeAdapter adapter = new ImportTypeAdapter(this, this);
		ListView typeList = (ListView)findViewById(R.id.list);
		typeList.setOnItemClickListener(new ImportTypeItemClickListener(this));
		typeList.setDivider(new ColorDrawable(Color.rgb(255, 255, 255)));
		typeList.setDividerHeight(2);
		typeList.setAdapter(adapter);
	}
	
	/**
	 * OK runs ImportDiscardConfirmListener and Cancel runs ImportDiscardCancelListener; showing
	 * the dialog does not finish the activity by itself.
	 */
	final void confirmDiscard() {
		new AlertDialogBuilder(this)
				.setMessage(R.string.birthday_import_discard)
				.setPositiveButton(R.string.alert_dialog_ok, new ImportDiscardConfirmListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel, new ImportDiscardCancelListener(this))
				.create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_import);
		// Set before anything else, so leaving the screen without a later setResult reports
		// cancellation.
		setResult(RESULT_CANCELED);
		
		initViews();
		initImporter();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handledKeyEvent = false;

        switch (keyCode) {
            // Back is consumed and only opens the discard dialog; any other key goes to the
            // default handler.
            case KeyEvent.KEYCODE_BACK:
                confirmDiscard();
                handledKeyEvent = true;
                break;
        }

        if (!handledKeyEvent) {
            handledKeyEvent = super.onKeyDown(keyCode, event);
        }

        return handledKeyEvent;
    }
	
}
