/*
 * Shows an address taken from the "location" extra, with a button wired to
 * WebLocationSearchClickListener. onCreate splits the extra into address and locationTag and reads
 * the "type" extra. initTitleBar then adapts the right button to the type, and bindViews shows the
 * address. For request code 1, onActivityResult forwards a returned location to this screen's
 * caller.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

public class ScheduleFromWebLocationActivity extends BaseActivity {
    TextView addressText;
    Button okButton;

    String location; // 传进来的地点
    String address;
    String locationTag;

    String type; // edit or detail

    private void bindViews() {
        addressText = (TextView) findViewById(R.id.amap_textview);
        okButton = (Button) findViewById(R.id.amap_bottom_btn_ok);
        okButton.setOnClickListener(
                new WebLocationSearchClickListener(this));

        // The address is shown only when v.a(address) is false. Otherwise the view keeps its
        // layout text.
        if (!v.a(address))
            addressText.setText(address);
    }

    private void initTitleBar() {
        Button title = (Button) findViewById(R.id.title_text_button);
        title.setText(R.string.biaoji_location);

        Button rightbutton = (Button) findViewById(R.id.title_right_button);
        // "edit" shows a grey save label and "detail" hides the button. Any other type, including
        // null, leaves the button as laid out, since equals is called on the literal.
        if ("edit".equals(type)) {
            rightbutton.setText("保存");
            rightbutton.setTextColor(Color.parseColor("#888E92"));
        } else if ("detail".equals(type)) {
            rightbutton.setVisibility(View.GONE);
        }

        Button leftbutton = (Button) findViewById(R.id.title_left_button);
        leftbutton.setBackgroundDrawable(null);
        leftbutton.setText("取消");

        // Cancel closes the screen through CloseActivityClickListener.
        leftbutton
                .setOnClickListener(
                        new CloseActivityClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The "location" from request 1 is passed straight to this screen's caller, and
                // then the screen closes.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("location",
                            data.getStringExtra("location"));
                    setResult(Activity.RESULT_OK, intent);
                    this.finish();
                } else {
                    return;
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.schedule_from_web_location_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            location = bundle.getString("location");
            // The split uses the last "@". "Main St@t1" gives address "Main St" and tag "t1",
            // while "a@b@c" gives "a@b" and "c". Without "@", the whole string is the address and
            // locationTag stays null.
            if (location.contains("@")) {
                address = location.substring(0, location.lastIndexOf("@"));
                locationTag = location.substring(location.lastIndexOf("@") + 1,
                        location.length());
            } else {
                address = location;
            }
            type = bundle.getString("type");
        }
        // initTitleBar needs type and bindViews needs address, so both run after the extras are
        // read.
        initTitleBar();
        bindViews();
        super.onCreate(savedInstanceState);
    }

}
