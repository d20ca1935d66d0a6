/*
 * Plain holder for the share response fields that the group detail activity's parseShareInfo
 * returns.
 */
package com.sollerix.coco.groupcalendar;

class ShareResult {
    public ShareResult(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;
    String state;
    String title;
    String content;
    String url;
    String reason;
}
