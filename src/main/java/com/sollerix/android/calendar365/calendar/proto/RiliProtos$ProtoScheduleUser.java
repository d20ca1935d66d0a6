/*
 * Serializes one participant of a schedule in protobuf wire format: an int64 localId and two int64
 * times, five int32 settings and two text fields. writeTo and getSerializedSize test the same ten
 * presence bits in field order, with the size memoized. isInitialized requires the id, both times,
 * role and status. Text fields switch between String and ByteString as they are read or encoded,
 * and the static block fills the shared default instance.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class RiliProtos$ProtoScheduleUser extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoScheduleUser DEFAULT_INSTANCE = new RiliProtos$ProtoScheduleUser(true);
    /**
     * Field n is present when bit 1 << (n - 1) is set: localId is 1, role 8, status 16, nickname
     * 256 and email 512.
     */
    int bitField0;
    long localId;
    long createdTime;
    long updateTime;
    int role;
    int status;
    int permission;
    int colorIndex;
    int visibility;
    Object nickname;
    Object email;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoScheduleUser(ProtoScheduleUserBuilder builder) {
        super(builder);
    }

    /**
     * Leaves nickname and email null until the static block runs initFields on DEFAULT_INSTANCE,
     * the only instance made this way.
     */
    private RiliProtos$ProtoScheduleUser(boolean noInit) {}

    /**
     * Encodes a String email to UTF-8 once and stores the ByteString back, so the size and write
     * passes use the same bytes; getNicknameBytes does the same for nickname.
     */
    private ByteString getEmailBytes() {
        Object ref = this.email;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.email = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    /**
     * Sets values to 0 or the empty string without setting any presence bit, so the default
     * instance serializes to zero bytes.
     */
    private void initFields() {
        this.localId = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.role = 0;
        this.status = 0;
        this.permission = 0;
        this.colorIndex = 0;
        this.visibility = 0;
        this.nickname = "";
        this.email = "";
    }

    public static RiliProtos$ProtoScheduleUser getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoScheduleUserBuilder newBuilder() {
        return ProtoScheduleUserBuilder.create();
    }

    private ByteString getNicknameBytes() {
        Object ref = this.nickname;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.nickname = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Caches the size first, which also converts a present nickname and email to ByteString
        // before they are written.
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
            // int32 values are sign-extended on the wire, so a negative role, status, permission,
            // colorIndex or visibility takes ten varint bytes.
            output.writeInt32(4, this.role);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeInt32(5, this.status);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt32(6, this.permission);
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeInt32(7, this.colorIndex);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeInt32(8, this.visibility);
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeBytes(9, this.getNicknameBytes());
        }

        if ((this.bitField0 & 512) == 512) {
            output.writeBytes(10, this.getEmailBytes());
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
                // Example: localId = 1, createdTime = 2, updateTime = 3, role = 0 and status = 1
                // (bitField0 = 31) give five fields of 2 bytes each, so 10 bytes. No message that
                // passes isInitialized can be smaller, since each of those five fields costs at
                // least 2.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.createdTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.updateTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.role);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt32Size(5, this.status);
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeInt32Size(6, this.permission);
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, this.colorIndex);
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(8, this.visibility);
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeBytesSize(9, this.getNicknameBytes());
            }

            if ((this.bitField0 & 512) == 512) {
                size += CodedOutputStream.computeBytesSize(10, this.getEmailBytes());
            }

            // Kept for the object's life. Nothing resets it, so fields must not change after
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

    public boolean hasRole() {
        return (this.bitField0 & 8) == 8;
    }

    public int getRole() {
        return this.role;
    }

    public boolean hasStatus() {
        return (this.bitField0 & 16) == 16;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean hasPermission() {
        return (this.bitField0 & 32) == 32;
    }

    public int getPermission() {
        return this.permission;
    }

    public boolean hasColorIndex() {
        return (this.bitField0 & 64) == 64;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public boolean hasVisibility() {
        return (this.bitField0 & 128) == 128;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public boolean hasNickname() {
        return (this.bitField0 & 256) == 256;
    }

    /**
     * Decodes the stored bytes on each call until they are valid UTF-8. Malformed bytes stay
     * stored, so writeTo emits them unchanged. getEmail follows the same steps.
     */
    public String getNickname() {
        Object ref = this.nickname;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.nickname = value;
            }
        }

        return value;
    }

    public boolean hasEmail() {
        return (this.bitField0 & 512) == 512;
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

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        // Java serialization calls this hook, which hands off to the base class's replacement
        // object.
        return super.writeReplace();
    }

    /**
     * Requires localId, createdTime, updateTime, role and status; permission, colorIndex,
     * visibility and the text fields are optional. Presence counts, not value, so role = 0 passes
     * when its bit is set. The first answer is cached in memoizedIsInitialized.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasCreatedTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasUpdateTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasRole()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasStatus()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public ProtoScheduleUserBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoScheduleUserBuilder toBuilder() {
        // Starts from a new builder and merges this entry into it.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoScheduleUser getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills DEFAULT_INSTANCE's fields after it has been assigned, before getDefaultInstance
        // can return it.
        DEFAULT_INSTANCE.initFields();
    }
}
