/*
 * Lets the user type or pick a schedule location, with a search box, a suggestion list, and cancel
 * and confirm actions. Every listener and the adapter receive this activity. The box is prefilled
 * from the "location" extra when one is present.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

/**
 * 日程地点
 */
public class ScheduleLocationActivity extends BaseActivity {
    EditText searchEdit;
    ListView locationList;

    private void initViews() {
        ImageView icon = (ImageView) findViewById(R.id.summary_icon);
        icon.setImageResource(R.drawable.schedule_icon_location);

        findViewById(R.id.left_text).setOnClickListener(
                new LocationCancelClickListener(this));
        findViewById(R.id.right_text).setOnClickListener(
                new LocationConfirmClickListener(this));

        searchEdit = (EditText) findViewById(R.id.summary_text);
        searchEdit.setHint(R.string.qingshurudidian);
        searchEdit.addTextChangedListener(
                new LocationSearchTextWatcher(this));

        locationList = (ListView) findViewById(R.id.location_list);
        locationList.setOnItemClickListener(
                new LocationItemClickListener(this));

        // loadLocation runs after the watcher is attached, so prefilled text fires
        // LocationSearchTextWatcher.
        loadLocation();
    }

    private void loadLocation() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchEdit.setText(bundle.getString("location"));
            // Moves the cursor to the end of the prefilled text.
            searchEdit.setSelection(searchEdit.getText().length());
        }
        // The adapter is set after the text, whether or not a "location" extra was given.
        locationList.setAdapter(new LocationSuggestionAdapter(this, this));
    }

    final void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This reads searchEdit, so initViews must have run first.
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schedule_location_layout_new);
        initViews();
        super.onCreate(savedInstanceState);
    }

}
