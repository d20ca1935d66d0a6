/*
 * Serializes one alarm attached to a schedule in protobuf wire format: seven int64 ids and times,
 * an int32 type and a text note. writeTo and getSerializedSize test the same presence bits in
 * field order 1 to 9, with the size memoized, and isInitialized requires five of the fields. The
 * note moves between String and ByteString as getNote and getNoteBytes run, and the static block
 * fills the shared default instance.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class RiliProtos$ProtoScheduleAlarm extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoScheduleAlarm DEFAULT_INSTANCE = new RiliProtos$ProtoScheduleAlarm(true);
    /**
     * Field n is present when bit 1 << (n - 1) is set: localId is 1, remindTime 2, type 64,
     * dismissTime 128 and note 256.
     */
    int bitField0;
    long localId;
    long remindTime;
    long createdTime;
    long updateTime;
    long snoozeTime;
    long repeatTime;
    int type;
    long dismissTime;
    Object note;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoScheduleAlarm(ProtoScheduleAlarmBuilder builder) {
        super(builder);
    }

    /**
     * Sets nothing, leaving note null until the static block runs initFields on DEFAULT_INSTANCE,
     * the only instance built this way.
     */
    private RiliProtos$ProtoScheduleAlarm(boolean noInit) {
    }

    /**
     * Encodes a String note to UTF-8 once and stores the ByteString back, so the size pass and the
     * write pass share the same bytes; getNote may later swap it back.
     */
    private ByteString getNoteBytes() {
        Object ref = this.note;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.note = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    /**
     * Sets values to zero or empty but leaves bitField0 at 0, so on the default instance every
     * has* returns false.
     */
    private void initFields() {
        this.localId = 0L;
        this.remindTime = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.snoozeTime = 0L;
        this.repeatTime = 0L;
        this.type = 0;
        this.dismissTime = 0L;
        this.note = "";
    }

    public static RiliProtos$ProtoScheduleAlarm getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoScheduleAlarmBuilder newBuilder() {
        return ProtoScheduleAlarmBuilder.create();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first caches it and converts a present note to a ByteString before
        // writing.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.localId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(2, this.remindTime);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.createdTime);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeInt64(4, this.updateTime);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeInt64(5, this.snoozeTime);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt64(6, this.repeatTime);
        }

        if ((this.bitField0 & 64) == 64) {
            // A negative type is written as a ten-byte varint, because int32 values are
            // sign-extended.
            output.writeInt32(7, this.type);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeInt64(8, this.dismissTime);
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeBytes(9, this.getNoteBytes());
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
                // Example: localId = 1 and type = 3 (bitField0 = 65) give 1 + 1 for field 1 and 1
                // + 1 for field 7, so 4 bytes.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.remindTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.createdTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.updateTime);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.snoozeTime);
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, this.repeatTime);
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, this.type);
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt64Size(8, this.dismissTime);
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeBytesSize(9, this.getNoteBytes());
            }

            // Kept for the object's life. Nothing here resets it, so values must not change after
            // this call.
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

    public boolean hasRemindTime() {
        return (this.bitField0 & 2) == 2;
    }

    public long getRemindTime() {
        return this.remindTime;
    }

    public boolean hasCreatedTime() {
        return (this.bitField0 & 4) == 4;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public boolean hasUpdateTime() {
        return (this.bitField0 & 8) == 8;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean hasSnoozeTime() {
        return (this.bitField0 & 16) == 16;
    }

    public long getSnoozeTime() {
        return this.snoozeTime;
    }

    public boolean hasRepeatTime() {
        return (this.bitField0 & 32) == 32;
    }

    public long getRepeatTime() {
        return this.repeatTime;
    }

    public boolean hasType() {
        return (this.bitField0 & 64) == 64;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasDismissTime() {
        return (this.bitField0 & 128) == 128;
    }

    public long getDismissTime() {
        return this.dismissTime;
    }

    public boolean hasNote() {
        return (this.bitField0 & 256) == 256;
    }

    /**
     * Decodes the bytes on each call until they prove to be valid UTF-8. Malformed bytes stay
     * stored, so writeTo re-emits them unchanged.
     */
    public String getNote() {
        Object ref = this.note;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.note = value;
            }
        }

        return value;
    }

    /**
     * Requires localId, updateTime, snoozeTime, repeatTime and type to be present; remindTime,
     * createdTime, dismissTime and note are optional. A value of 0 passes as long as its bit is
     * set. The answer is cached in memoizedIsInitialized after the first call.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasUpdateTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasSnoozeTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasRepeatTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasType()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        // Java serialization calls this hook and uses the base class's replacement object.
        return super.writeReplace();
    }

    @Override
    public ProtoScheduleAlarmBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoScheduleAlarmBuilder toBuilder() {
        // Starts from a new builder and merges this alarm into it.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoScheduleAlarm getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills DEFAULT_INSTANCE's note with the empty string after the instance is created.
        DEFAULT_INSTANCE.initFields();
    }
}
