/*
 * Hosts a GroupScheduleFragment in R.id.content_layout and drives the title bar for it. The
 * fragment reports its edit state through onResult, which rewires the title bar's left and right
 * text views to listener fields built with this activity. Back presses and activity results are
 * passed on to the fragment, and the first window focus toggles it and may log an analytics event.
 * onCreate must run showFragment first, since those paths dereference the fragment field.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.BaseFragmentActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.fragment.StringResultCallback;

public class GroupScheduleActivity extends BaseFragmentActivity implements StringResultCallback {
    /**
     * Last state applied by onResult; because it starts at 0, an initial report of state 0 is
     * treated as unchanged and ignored.
     */
    private int currentState = 0;
    /**
     * Lets the focus handling below run only the first time the window gains focus.
     */
    boolean firstFocus = true;
    GroupScheduleFragment fragment;
    String stat;
    int previousHeight;
    int maxHeight;
    /**
     * Creates a new fragment on each call and replaces whatever is in R.id.content_layout,
     * reassigning the fragment field.
     */
    private void showFragment() {
        fragment = new GroupScheduleFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_layout,
                fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, and auto-repeats fall through. Returning true
        // suppresses the default back behaviour, so leaving the screen is left to the fragment's
        // onCancel.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            fragment.onCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus){
            if(firstFocus){
                firstFocus = false;
                fragment.onToggled(hasFocus);
                // The analytics event is sent only when the launching intent carried "stat" equal
                // to "NewMain".
                if(getIntent().getStringExtra("stat") != null){
                    stat = getIntent().getStringExtra("stat");
                    if (stat != null && stat.equals("NewMain")){
                        MobclickAgent.onEvent(this, "funnel_OpenAddScheduleViewSuccess");
                    }
                }

            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Each listener is created once, when the activity is constructed, and the same instances are
     * reattached on every title bar update.
     */
    View.OnClickListener finishListener = new GroupFinishListener(this);
    View.OnClickListener cancelListener = new GroupCancelListener(this);
    View.OnClickListener confirmListener = new GroupConfirmListener(this);
    View.OnClickListener clearListener = new GroupClearListener(this);
    View.OnClickListener deleteListener = new GroupDeleteListener(this);

    @Override
    public void onResult(int tab, int result, String data) {
        if (fragment ==null || fragment.getMode() != tab)
            return;
        // Example: after onResult(0, 2, null), a second onResult(0, 2, null) returns here without
        // touching the views, while onResult(0, 3, null) goes on to re-enable the right button.
        if (this.currentState == result)
            return;
        this.currentState = result;
        RelativeLayout view = (RelativeLayout)findViewById(R.id.title);
        TextView leftView = (TextView)view.findViewById(R.id.title_left_text);
        TextView rightView = (TextView)view.findViewById(R.id.title_right_text);
        TextView centerView = null;
        if (data!=null)
            centerView = (TextView)view.findViewById(R.id.title_center_text);
        // State 2 greys out the right button and makes it unclickable. State 3 restores the colour
        // and attaches confirmListener, which also makes the view clickable again.
        switch (result) {
            case 2:
                leftView.setOnClickListener(cancelListener);
                rightView.setText(R.string.schedule_activity_done);
                rightView.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
                rightView.setClickable(false);
                break;
            case 3:
                leftView.setOnClickListener(cancelListener);
                rightView.setTextColor(getResources().getColor(R.color.title_text_color));
                rightView.setOnClickListener(confirmListener);
                break;
            case 0:
            case 1:
            // States 0 and 1 and any unknown value only reset the listener and the text. The right
            // view keeps whatever colour and clickability an earlier state left.
            default:
                leftView.setOnClickListener(cancelListener);
                rightView.setText(R.string.schedule_activity_done);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment must already exist here, which holds once onCreate has run showFragment.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_schedule_activity_layout);
        // Runs after setContentView, because the replace needs R.id.content_layout to be in the
        // inflated layout.
        showFragment();
        final ViewGroup layout = (ViewGroup)findViewById(R.id.container);
        // GlobalLayoutSizer gets the activity and the container, and it is called on every layout
        // pass of the container's view tree.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutSizer(this, layout)
        );
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}
