/*
 * Runs a one-time chain of overlay hints on the group calendar screen. setHints stores three
 * anchor views, the group and a message flag in static fields. It then shows the first hint in the
 * sequence for the group's count (1, 2 or 3) whose key GuidePrefs.isGuideShown still reports true.
 * Each overlay carries a HintTouchListener that, on finger-up, marks its key dismissed and calls
 * dismissHint. dismissHint picks the next hint from the same static fields, and showHint decides
 * whether that hint still appears. clearViewsOnDestroy releases the views when the activity of the
 * latest setHints call is destroyed.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.g.GuidePrefs;
import com.sollerix.coco.view.AnchoredOverlayLayout;

//run functions for group calendar hint guidelines
public class GroupCalendarHints {
    /**
     * Views and state from the last setHints call; the views are cleared once that call's activity
     * is destroyed. dismissHint reads them to chain the next hint
     * after a touch, so setHints must run before any hint can be dismissed.
     */
    public static View addScheduleView;
    public static View messageView;
    public static View detailView;
    /**
     * getCount chooses the sequence: 1 gives message then detail; 2 gives add-schedule, message,
     * then detail; 3 gives add-schedule, message, then the management detail hint. Any other count
     * shows nothing. dismissHint reads this field without a null check.
     */
    static EventDetail currentGroup = null;
    /**
     * When false, the message hint is skipped in every sequence and the chain moves straight on to
     * the detail hint.
     */
    static boolean messageEnabled;
    /**
     * A token for the latest setHints call. It lets a destroy callback from an older activity see
     * that its views were already replaced, so it does not clear newer ones.
     */
    private static Object hintOwner;

    /**
     * Maps a hint id to an image and an offset in dp multiplied by the screen density, so the hint
     * sits at the same physical spot on any screen. For example, at density 2.0 the add-schedule
     * hint gets -(int)(431.0) = -431 px left and -(int)(298.0) = -298 px up. At density 1.5, 215.5
     * becomes 323.25, which the cast truncates to 323, giving -323. An unknown id leaves hintImage
     * at 0, so nothing is attached.
     */
    private static void showHint(Context context, Activity activity,
                                 String hintId, View relativeView) {
        // 显示提示界面
        int hintImage = 0;
        int marginLeft = 0;
        int marginTop = 0;
        if (hintId.equals("add_group_schedule_button")) {
            marginLeft = -(int) (215.5 * context.getResources()
                    .getDisplayMetrics().density);
            marginTop = -(int) (149 * context.getResources()
                    .getDisplayMetrics().density);
            hintImage = R.drawable.group_calendar_view_add_btn_hint;
        } else if (hintId.equals("group_message_button")) {
            marginLeft = -(int) (171.8 * context.getResources()
                    .getDisplayMetrics().density);
            marginTop = -(int) (24.4 * context.getResources()
                    .getDisplayMetrics().density);
            hintImage = R.drawable.group_calendar_view_message_btn_hint;
        } else if (hintId.equals("group_detail_management_button")) {
            marginLeft = -(int) (236.2 * context.getResources()
                    .getDisplayMetrics().density);
            marginTop = -(int) (24.2 * context.getResources()
                    .getDisplayMetrics().density);
            hintImage = R.drawable.group_calendar_view_detail_btn_hint;
        } else if (hintId.equals("group_detail_button")) {
            marginLeft = -(int) (234 * context.getResources()
                    .getDisplayMetrics().density);
            marginTop = -(int) (24 * context.getResources()
                    .getDisplayMetrics().density);
            hintImage = R.drawable.group_calendar_view_detail_readonly_btn_hint;
        }
        GuidePrefs hintStore = new GuidePrefs(context);
        // Looks up an overlay already in the window by that fixed id, so chained hints reuse one
        // container. removeAllViews drops the previous hint's image before the next one is added.
        AnchoredOverlayLayout container = (AnchoredOverlayLayout) activity
                .getWindow().findViewById(123143212);
        if (container == null)
            container = new AnchoredOverlayLayout(context);
        else {
            container.removeAllViews();
        }
        // The hint is attached only if its id is known and its key still reports true in
        // GuidePrefs; otherwise nothing new is attached.
        if (hintImage != 0 && hintStore.isGuideShown(hintId)) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(hintImage);
            container.setOffset(marginLeft, marginTop);
            container.setAnchor(relativeView);
            container.addView(imageView);
            container.setCancelWhenTouch(true);
            // #99000000 is black with alpha 0x99 (153 of 255, about 60%), which dims the screen
            // behind the hint image.
            container.setBackgroundColor(Color.parseColor("#99000000"));
            // The listener receives this hintId, so a single touch both records the key and
            // chooses which hint follows.
            container.setOnTouchListener(new HintTouchListener(hintStore, hintId, context, activity));
            container.attachTo(activity);
        }
    }
    /**
     * Entry point for the hints. Each call replaces all the static state and registers a new
     * destroy callback for its activity. A null group stores the state but shows no hint.
     */
    public static void setHints(Context context, View addScheduleButton,
                                View messageIcon, View groupDetailView, Activity activity,
                                EventDetail group, boolean isMessageShown) {
        addScheduleView = addScheduleButton;
        messageView = messageIcon;
        detailView = groupDetailView;
        currentGroup = group;
        messageEnabled = isMessageShown;
        // Runs on every call; each callback removes itself when its own activity is destroyed.
        clearViewsOnDestroy(activity);
        if (currentGroup != null) {
            GuidePrefs hintStore = new GuidePrefs(context);
            // Count 1 has no add-schedule hint. For example, if the message key is pending but
            // messageEnabled is false, the detail hint is shown instead, provided its key is still
            // pending.
            if (currentGroup.getCount() == 1) {
                if (hintStore.isGuideShown("group_message_button")) {
                    if (messageEnabled) {
                        // 如果可以发送通知，就显示
                        showHint(context, activity, "group_message_button",
                                messageView);
                    } else if (hintStore
                            .isGuideShown("group_detail_button")) {
                        showHint(context, activity, "group_detail_button",
                                detailView);
                    }
                } else if (hintStore
                        .isGuideShown("group_detail_button")) {
                    showHint(context, activity, "group_detail_button",
                            detailView);
                }
            } else if (currentGroup.getCount() == 2) {
                if (hintStore.isGuideShown("add_group_schedule_button")) {
                    showHint(context, activity, "add_group_schedule_button",
                            addScheduleView);
                } else if (hintStore.isGuideShown("group_message_button")) {
                    if (messageEnabled) {
                        // 如果可以发送通知，就显示
                        showHint(context, activity, "group_message_button",
                                messageView);
                    } else if (hintStore
                            .isGuideShown("group_detail_button")) {
                        showHint(context, activity, "group_detail_button",
                                detailView);
                    }
                } else if (hintStore
                        .isGuideShown("group_detail_button")) {
                    showHint(context, activity, "group_detail_button",
                            detailView);
                }
            } else if (currentGroup.getCount() == 3) {
                // 如果是群组
                if (hintStore.isGuideShown("add_group_schedule_button")) {
                    showHint(context, activity, "add_group_schedule_button",
                            addScheduleView);
                } else if (hintStore.isGuideShown("group_message_button")) {
                    if (messageEnabled) {
                        // 如果可以发送通知，就显示
                        showHint(context, activity, "group_message_button",
                                messageView);
                    } else if (hintStore
                            .isGuideShown("group_detail_management_button")) {
                        showHint(context, activity,
                                "group_detail_management_button",
                                detailView);
                    }
                } else if (hintStore
                        .isGuideShown("group_detail_management_button")) {
                    showHint(context, activity,
                            "group_detail_management_button",
                            detailView);
                }
            }
        }
    }

    // 用户触摸屏幕时的操作
    static void dismissHint(Context context, Activity activity,
                            String hintId) {
        // Only the dismissed hint's id and the count decide the next id; whether that hint really
        // appears is left to showHint's key check. currentGroup must be non-null here.
        GuidePrefs hintStore = new GuidePrefs(context);
        if (currentGroup.getCount() == 1) {
            // For count 1 the detail hint is the last, so dismissing it shows nothing further.
            if (hintId.equals("group_message_button")) {
                // 如果是了解通知的引导页
                showHint(context, activity, "group_detail_button",
                        detailView);
            }
        } else if (currentGroup.getCount() == 2) {
            if (hintId.equals("add_group_schedule_button")) {
                // 如果是添加日程的引导页
                if (hintStore.isGuideShown("group_message_button")) {
                    // Uses the messageEnabled value stored by the last setHints call, not a fresh
                    // value.
                    if (messageEnabled) {
                        // 如果可以发送通知，就显示
                        showHint(context, activity, "group_message_button",
                                messageView);
                    } else {
                        showHint(context, activity, "group_detail_button",
                                detailView);
                    }
                } else {
                    showHint(context, activity, "group_detail_button",
                            detailView);
                }
            } else if (hintId.equals("group_message_button")) {
                // 如果是消息通知的引导页
                showHint(context, activity, "group_detail_button",
                        detailView);
            }
        } else if (currentGroup.getCount() == 3) {
            // 如果是群组
            if (hintId.equals("add_group_schedule_button")) {
                // 如果是添加日程的引导页
                if (hintStore.isGuideShown("group_message_button")) {
                    if (messageEnabled) {
                        // 如果可以发送通知，就显示
                        showHint(context, activity, "group_message_button",
                                messageView);
                    } else {
                        showHint(context, activity,
                                "group_detail_management_button", detailView);
                    }
                } else {
                    showHint(context, activity,
                            "group_detail_management_button", detailView);
                }
            } else if (hintId.equals("group_message_button")) {
                // 如果是消息通知的引导页
                showHint(context, activity, "group_detail_management_button",
                        detailView);
            }
        }
    }

    /**
     * Registers an application-wide lifecycle callback tied to one activity and marks this call as
     * the latest with a new owner token. When that activity is destroyed, the callback removes
     * itself. If no newer setHints has run, it also nulls the three views so the static fields
     * stop holding views of a destroyed activity. currentGroup and messageEnabled are left
     * unchanged.
     */
    private static void clearViewsOnDestroy(final Activity activity) {
        final Object owner = new Object();
        hintOwner = owner;
        activity.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Callbacks fire for every activity in the app, so destroys of other
                        // activities are ignored here.
                        if (a != activity) return;
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                        // Example: setHints runs on activity A and then on B. When A is destroyed,
                        // hintOwner holds B's token, so B's views are kept.
                        if (hintOwner == owner) {
                            addScheduleView = null;
                            messageView = null;
                            detailView = null;
                            hintOwner = null;
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle b) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle b) {
                    }
                });
    }
}
