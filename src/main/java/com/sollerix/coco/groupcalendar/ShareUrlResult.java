/*
 * Pairs ShareUrlTask's raw share-URL response with a local file path for the group logo.
 */
package com.sollerix.coco.groupcalendar;

class ShareUrlResult {
    public ShareUrlResult(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;
    String shareResponse;
    String imagePath;
}
