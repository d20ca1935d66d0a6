/*
 * Shows the schedule screen's first-run guide as a chain of steps on one AnchoredOverlayLayout,
 * which each show method finds by id and empties, or creates. showStartGuide stores the more, date
 * and alarm button views and the result listener in static fields, then shows a centred start
 * card. Its enter button calls showGuide for the more button, and the touch listener on each
 * anchored hint calls showNextGuide until showEndGuide shows the final card. Each step runs only
 * while GuidePrefs.isGuideShown is true for its key, and the key is passed to dismissGuide once
 * the step is shown. showStartGuide must run first, because later steps read the views it stores.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.view.AnchoredOverlayLayout;

public class GuideHelper {

    /**
     * Set by showStartGuide and read by EndGuideViewClickListener when the end card's enter button
     * is pressed.
     */
    static GuideResultListener resultListener;

    /**
     * Anchor views stored by showStartGuide; StartGuideEnterListener reads the more view and
     * showNextGuide reads the date and alarm views.
     */
    public static View moreButtonView;
    public static View dateButtonView;
    public static View alarmButtonView;
    /**
     * Any value other than 0 makes showStartGuide return without showing its card; the static
     * fields are still updated first.
     */
    public static int startGuideState = 0;

    public static void setStartGuideState(int state) {
        startGuideState = state;
    }

    /**
     * Empties and hides the overlay but leaves it attached, so the next show call finds it by the
     * same id and reuses it; when none is found, nothing happens.
     */
    public static void removeGuideOverlay(Activity activity) {
        // fixed id the guide overlay is looked up by
        AnchoredOverlayLayout overlay = (AnchoredOverlayLayout) activity.getWindow().findViewById(123143212);
        if (overlay != null) {
            overlay.removeAllViews();
            overlay.setVisibility(View.GONE);
        }
    }

    public static void showEndGuide(Context context, Activity activity) {
        GuidePrefs preferences = new GuidePrefs(context);
        // The end card appears only while isGuideShown is true for its key; dismissGuide for that
        // key is called at the end, after the overlay is attached.
        if (!preferences.isGuideShown("schedule_end_guide_button"))
            return;

        AnchoredOverlayLayout guide_layout = (AnchoredOverlayLayout) activity.findViewById(123143212);

        // Reuses an overlay already in the activity, dropping its children, or creates a new one
        // that attachTo adds below.
        if (guide_layout == null) {
            guide_layout = new AnchoredOverlayLayout(context);
        } else {
            guide_layout.removeAllViews();
        }

        View theView =
                LayoutInflater.from(guide_layout.getContext()).inflate(
                        R.layout.schedule_end_guide_layout, null);
        // A clickable card consumes taps on itself, so only taps outside the card reach the
        // overlay.
        theView.setClickable(true);

        Button enterButton = (Button) theView.findViewById(R.id.enter);
        enterButton.setOnClickListener(new EndGuideViewClickListener(activity));
        Button cancelButton = (Button) theView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new EndGuideAddClickListener(activity));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        theView.setLayoutParams(lp);

        float density = context.getResources().getDisplayMetrics().density;
        // Offsets are dp multiplied by density and truncated to int: at density 2.0 this gives
        // (-320, -660) px, and at 1.5 it gives (-240, -495).
        guide_layout.setOffset((int) (-(60 + 100) * density), (int) (-(120 + 210) * density));
        guide_layout.addView(theView);
        guide_layout.setCancelWhenTouch(true);
        // #80000000 is black at alpha 0x80, about 50%, which dims the screen behind the card.
        guide_layout.setBackgroundColor(Color.parseColor("#80000000"));
        guide_layout.attachTo(activity);
        preferences.dismissGuide("schedule_end_guide_button");
    }

    public static void showGuide(Context context, View anchor, Activity activity,
                                 String preferenceName) {
        GuidePrefs preferences = new GuidePrefs(context);
        // An empty preferenceName returns here; a null name with a non-null anchor also returns,
        // because the && stops before equals is reached.
        if (!((anchor == null || preferenceName != null) && !preferenceName.equals("")))
            return;

        AnchoredOverlayLayout guide_layout = (AnchoredOverlayLayout) activity.findViewById(123143212);

        if (guide_layout == null) {
            guide_layout = new AnchoredOverlayLayout(context);
        } else {
            guide_layout.removeAllViews();
            // Gravity is reset because showStartGuide sets CENTER on this same reused overlay,
            // while hints are positioned through setAnchor and setOffset.
            guide_layout.setGravity(Gravity.NO_GRAVITY);
        }

        // These defaults remain for an unrecognised key, and the resourceId of 0 then makes the
        // method return at the isGuideShown check after the branches.
        int resourceId = 0;
        int offsetX = 0;
        int offsetY = 0;
        int align = RelativeLayout.ALIGN_LEFT;
        // The add button's branch has no isGuideShown check of its own; the shared check after the
        // branches covers it.
        if (preferenceName.equals("add_schedule_button")) {
            resourceId = R.drawable.hint_add_schedule_button;
            float density = context.getResources().getDisplayMetrics().density;
            offsetX = (int) -(180 * density);
            offsetY = (int) -(10 * density);
            align = RelativeLayout.ALIGN_RIGHT;
            MobclickAgent.onEvent(activity, "620_ScheduleGuide", "加号引导");
        } else if (preferenceName.equals("schedule_more_button")) {
            // When this step's key was already dismissed, the chain skips straight to the
            // following step instead of stopping.
            if (preferences.isGuideShown(preferenceName)) {
                resourceId = R.drawable.schedule_more_guide;
                float density = context.getResources().getDisplayMetrics().density;
                offsetX = (int) (35 * density);
                offsetY = (int) -(10 * density);
                MobclickAgent.onEvent(activity, "620_ScheduleGuide", "更多引导");
            } else {
                showNextGuide(context, activity, preferenceName);
                return;
            }
        } else if (preferenceName.equals("schedule_date_button")) {
            if (preferences.isGuideShown(preferenceName)) {
                resourceId = R.drawable.schedule_date_guide;
                float density = context.getResources().getDisplayMetrics().density;
                offsetX = (int) (30 * density);
                offsetY = (int) (10 * density);
                MobclickAgent.onEvent(activity, "620_ScheduleGuide", "时间引导");
            } else {
                showNextGuide(context, activity, preferenceName);
                return;
            }
        } else if (preferenceName.equals("schedule_alarm_date_button")) {
            if (preferences.isGuideShown(preferenceName)) {
                resourceId = R.drawable.schedule_alarm_date_guide;
                float density = context.getResources().getDisplayMetrics().density;
                offsetX = (int) -(140 * density);
                offsetY = (int) -(30 * density);
                align = RelativeLayout.ALIGN_RIGHT;
                MobclickAgent.onEvent(activity, "620_ScheduleGuide", "提醒引导");
            } else {
                showNextGuide(context, activity, preferenceName);
                return;
            }
        }

        // For the three chained keys isGuideShown was already true in their branches, so this
        // check mainly decides the add button hint and rejects unknown keys.
        if (resourceId == 0 || !preferences.isGuideShown(preferenceName))
            return;

        // The hint is a small RelativeLayout that holds the blinking dot and the hint image.
        RelativeLayout rl = new RelativeLayout(context);
        final ImageView blink = new ImageView(context);
        blink.setImageResource(R.drawable.hint_anim_dot);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // the blinking dot is placed relative to the hint image (id 1231325)
        lp.addRule(align, 1231325);
        lp.addRule(RelativeLayout.ALIGN_TOP, 1231325);
        rl.addView(blink, lp);

        ImageView image = new ImageView(context);
        image.setImageResource(resourceId);

        // The id is set after the dot's rules name it; RelativeLayout resolves those rules by id
        // at layout time, so this order still works.
        image.setId(1231325);
        lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image is inset 9dp from rl on the side the dot aligns to and at the top, leaving
        // room for the dot at that corner; at density 3.0 each margin is 27 px.
        if (align == RelativeLayout.ALIGN_LEFT) {
            lp.leftMargin = (int) (9 * context.getResources().getDisplayMetrics().density);
        } else {
            lp.rightMargin = (int) (9 * context.getResources().getDisplayMetrics().density);
        }
        lp.topMargin = (int) (9 * context.getResources().getDisplayMetrics().density);
        rl.addView(image, lp);

        guide_layout.setOffset(offsetX, offsetY);
        guide_layout.setAnchor(anchor);
        guide_layout.addView(rl);
        guide_layout.setBackgroundColor(Color.TRANSPARENT);
        guide_layout.setCancelWhenTouch(true);
        // Releasing a touch anywhere on the overlay dismisses this key and starts the next step
        // through GuideTouchListener.
        guide_layout.setOnTouchListener(new GuideTouchListener(preferences, preferenceName, context, activity));
        guide_layout.attachTo(activity);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_big_with_fade);
        // The animation repeats without end, and GuideBlinkAnimationListener also restarts it if
        // it ever ends.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setAnimationListener(new GuideBlinkAnimationListener(context, blink));
        blink.startAnimation(anim);
    }

    /**
     * The views and the listener are stored before any check, so later chain steps and the end
     * card's enter button can use them even when the start card itself is not shown.
     */
    public static void showStartGuide(Context context, View moreButton, View dateButton, View alarmButton, Activity activity, GuideResultListener resultListener) {
        moreButtonView = moreButton;
        dateButtonView = dateButton;
        alarmButtonView = alarmButton;
        GuideHelper.resultListener = resultListener;
        GuidePrefs preferences = new GuidePrefs(context);
        if (!preferences.isGuideShown("schedule_start_guide_button") || startGuideState != 0)
            return;

        AnchoredOverlayLayout guide_layout = (AnchoredOverlayLayout) activity.findViewById(123143212);

        if (guide_layout == null) {
            guide_layout = new AnchoredOverlayLayout(context);
        } else {
            guide_layout.removeAllViews();
        }

        View theView =
                LayoutInflater.from(guide_layout.getContext()).inflate(
                        R.layout.schedule_start_guide, null);
        theView.setClickable(true);

        Button enterButton = (Button) theView.findViewById(R.id.enter);
        enterButton.setOnClickListener(new StartGuideEnterListener(theView, context, activity));
        Button cancelButton = (Button) theView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new GuideSkipListener(activity));
        // CENTER puts the start card in the middle of the overlay; showGuide resets the gravity to
        // NO_GRAVITY when it reuses this overlay.
        guide_layout.setGravity(Gravity.CENTER);
        guide_layout.addView(theView);
        guide_layout.setBackgroundColor(Color.parseColor("#80000000"));
        guide_layout.setCancelWhenTouch(true);
        guide_layout.attachTo(activity);
        preferences.dismissGuide("schedule_start_guide_button");
    }

    /**
     * Fixed order: more, then date, then alarm, then the end dialog. Each hint is anchored to the
     * view of its own button: the date key to dateButtonView and the alarm key to alarmButtonView.
     * The add key ends the chain.
     */
    static void showNextGuide(Context context, Activity activity, String preferenceName) {
        // A key that matches none of these branches also shows nothing.
        if (preferenceName.equals("add_schedule_button")) {
            // no guide follows the add button
        } else if (preferenceName.equals("schedule_more_button")) {
            showGuide(context, dateButtonView, activity, "schedule_date_button");
        } else if (preferenceName.equals("schedule_date_button")) {
            showGuide(context, alarmButtonView, activity, "schedule_alarm_date_button");
        } else if (preferenceName.equals("schedule_alarm_date_button")) {
            showEndGuide(context, activity);
        }
    }
}
