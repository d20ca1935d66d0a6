package com.sollerix.coco.groupcalendar;

class ShareParams {
    public ShareParams(GroupDetailActivity activity, String label, String value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
    }

    private final GroupDetailActivity activity;
    String label;
    String value;
}
