package com.sollerix.coco.schedule;

import org.json.JSONObject;

/**
 * One signed upload slot from m-signatures.do: the form fields for the picture storage and the
 * file name the picture gets there. Missing keys leave their field null.
 */
class UploadPolicy {
    final GroupScheduleFragment fragment;
    String policy;
    String signature;
    String bucket;
    String fileName;

    UploadPolicy(GroupScheduleFragment fragment, JSONObject json) {
        this.fragment = fragment;
        this.policy = json.optString("policy", null);
        this.signature = json.optString("signature", null);
        this.bucket = json.optString("bucket", null);
        this.fileName = json.optString("filename", null);
    }
}
