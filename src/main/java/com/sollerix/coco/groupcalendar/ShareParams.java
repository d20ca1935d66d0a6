/*
 * Holder that pairs a share label with a text colour string and is bound to the group detail
 * activity.
 */
package com.sollerix.coco.groupcalendar;

class ShareParams {
    public ShareParams(GroupDetailActivity activity, String label, String textColor) {
        this.activity = activity;
        this.label = label;
        this.textColor = textColor;
    }

    private final GroupDetailActivity activity;
    String label;
    String textColor;
}
