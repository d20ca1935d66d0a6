/*
 * Holds the per-image fields read from one JSON object, namely policy, bucket, signature, file
 * name and a quality value; ImageUploadTask reads the first four. Any absent key leaves its field
 * null.
 */
package com.sollerix.coco.receiver;

import org.json.JSONObject;

class UploadParams {
    final UploadReceiver receiver;
    String policy;
    String bucket;
    String signature;
    String fileName;
    String quality;

    public UploadParams(UploadReceiver receiver, JSONObject json) {
        this.receiver = receiver;
        // One catch covers all reads, so a failure at one key leaves that key and every later
        // field null.
        try {
            if (json.has("policy")) {
                this.policy = json.getString("policy");
            }
            if (json.has("bucket")) {
                this.bucket = json.getString("bucket");
            }
            if (json.has("signature")) {
                this.signature = json.getString("signature");
            }
            if (json.has("filename")) {
                this.fileName = json.getString("filename");
            }
            if (json.has("x-gmkerl-quality")) {
                this.quality = json.getString("x-gmkerl-quality");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
