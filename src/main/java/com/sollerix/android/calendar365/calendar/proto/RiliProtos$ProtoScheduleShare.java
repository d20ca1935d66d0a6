/*
 * Serializes one share entry of a schedule in protobuf wire format: int64 ids, times and
 * permission, plus four text fields. writeTo and getSerializedSize test the same nine presence
 * bits in field order, with the size memoized. isInitialized requires localId, permission and
 * expireTime. Text fields hold a String until a *Bytes helper encodes and caches them as a
 * ByteString, and the getters decode them back.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class RiliProtos$ProtoScheduleShare extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoScheduleShare DEFAULT_INSTANCE = new RiliProtos$ProtoScheduleShare(true);
    /**
     * Field n is present when bit 1 << (n - 1) is set: localId is 1, shareWith 8, permission 16,
     * expireTime 32 and nickname 256.
     */
    int bitField0;
    long localId;
    long createdTime;
    long updateTime;
    Object shareWith;
    /**
     * Held and written as int64, unlike the int32 permission in the schedule-user message.
     */
    long permission;
    long expireTime;
    Object remark;
    Object email;
    Object nickname;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoScheduleShare(ProtoScheduleShareBuilder builder) {
        super(builder);
    }

    /**
     * Sets nothing, so the text fields are null until the static block runs initFields on
     * DEFAULT_INSTANCE.
     */
    private RiliProtos$ProtoScheduleShare(boolean noInit) {
    }

    /**
     * Encodes a String nickname to UTF-8 once and stores the ByteString back, so sizing and
     * writing share the bytes. The shareWith, remark and email helpers below repeat these steps.
     */
    private ByteString getNicknameBytes() {
        Object ref = this.nickname;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.nickname = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    /**
     * Fills in non-null defaults but leaves bitField0 at 0, so a default share reports no fields
     * and serializes to zero bytes.
     */
    private void initFields() {
        this.localId = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.shareWith = "";
        this.permission = 0L;
        this.expireTime = 0L;
        this.remark = "";
        this.email = "";
        this.nickname = "";
    }

    public static RiliProtos$ProtoScheduleShare getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoScheduleShareBuilder newBuilder() {
        return ProtoScheduleShareBuilder.create();
    }

    private ByteString getShareWithBytes() {
        Object ref = this.shareWith;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.shareWith = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getRemarkBytes() {
        Object ref = this.remark;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.remark = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getEmailBytes() {
        Object ref = this.email;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.email = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called first to cache the size and turn each present text field into a ByteString before
        // writing.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.localId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(2, this.createdTime);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.updateTime);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeBytes(4, this.getShareWithBytes());
        }

        if ((this.bitField0 & 16) == 16) {
            // As an int64 varint, a permission from 0 to 127 takes one byte, and a negative one
            // takes ten.
            output.writeInt64(5, this.permission);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt64(6, this.expireTime);
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeBytes(7, this.getRemarkBytes());
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeBytes(8, this.getEmailBytes());
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeBytes(9, this.getNicknameBytes());
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                // Example: localId = 1, permission = 3 and expireTime = 200 (bitField0 = 49) give
                // 2 + 2 + (1 + 2) = 7 bytes, since 200 exceeds 127 and needs a two-byte varint.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.createdTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.updateTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.getShareWithBytes());
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.permission);
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, this.expireTime);
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(7, this.getRemarkBytes());
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, this.getEmailBytes());
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeBytesSize(9, this.getNicknameBytes());
            }

            // Kept for the life of the object. Nothing resets it, so fields must not change after
            // sizing.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    public boolean hasLocalId() {
        return (this.bitField0 & 1) == 1;
    }

    public long getLocalId() {
        return this.localId;
    }

    public boolean hasCreatedTime() {
        return (this.bitField0 & 2) == 2;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public boolean hasUpdateTime() {
        return (this.bitField0 & 4) == 4;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean hasShareWith() {
        return (this.bitField0 & 8) == 8;
    }

    /**
     * Decodes the stored bytes on each call until they are valid UTF-8. Malformed bytes stay
     * stored, so writeTo emits them unchanged. The remark, email and nickname getters follow the
     * same steps.
     */
    public String getShareWith() {
        Object ref = this.shareWith;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.shareWith = value;
            }
        }

        return value;
    }

    public boolean hasPermission() {
        return (this.bitField0 & 16) == 16;
    }

    public long getPermission() {
        return this.permission;
    }

    public boolean hasExpireTime() {
        return (this.bitField0 & 32) == 32;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public boolean hasRemark() {
        return (this.bitField0 & 64) == 64;
    }

    public String getRemark() {
        Object ref = this.remark;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.remark = value;
            }
        }

        return value;
    }

    public boolean hasEmail() {
        return (this.bitField0 & 128) == 128;
    }

    public String getEmail() {
        Object ref = this.email;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.email = value;
            }
        }

        return value;
    }

    public boolean hasNickname() {
        return (this.bitField0 & 256) == 256;
    }

    public String getNickname() {
        Object ref = this.nickname;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.nickname = value;
            }
        }

        return value;
    }

    /**
     * Requires localId, permission and expireTime to be present; createdTime, updateTime and the
     * text fields are optional. Presence counts, not value, so an expireTime of 0 passes when its
     * bit is set. The answer is cached after the first call.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasPermission()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasExpireTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        // Java serialization calls this hook, which hands off to the base class's replacement
        // object.
        return super.writeReplace();
    }

    @Override
    public ProtoScheduleShareBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoScheduleShareBuilder toBuilder() {
        // Starts from a new builder and merges this share into it.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoScheduleShare getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills DEFAULT_INSTANCE with non-null defaults once it has been assigned.
        DEFAULT_INSTANCE.initFields();
    }
}
