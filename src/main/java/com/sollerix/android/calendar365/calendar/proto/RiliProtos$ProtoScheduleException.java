/*
 * Serializes one exception entry of a schedule in protobuf wire format: an int64 id, an int32 type
 * and two text fields. writeTo and getSerializedSize check the same four presence bits in field
 * order, with the size memoized. isInitialized requires the id, type and exceptionDate, and the
 * text fields switch between String and ByteString as they are read or encoded.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class RiliProtos$ProtoScheduleException extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoScheduleException DEFAULT_INSTANCE = new RiliProtos$ProtoScheduleException(true);
    /**
     * Bits 1, 2, 4 and 8 mark fields 1 to 4 (localId, type, exceptionDate and reason) present.
     */
    int bitField0;
    long localId;
    int type;
    Object exceptionDate;
    Object reason;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoScheduleException(ProtoScheduleExceptionBuilder builder) {
        super(builder);
    }

    private RiliProtos$ProtoScheduleException(boolean noInit) {
    }

    /**
     * Encodes a String exceptionDate to UTF-8 once and stores the ByteString back; getReasonBytes
     * below does the same for reason.
     */
    private ByteString getExceptionDateBytes() {
        Object ref = this.exceptionDate;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.exceptionDate = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getReasonBytes() {
        Object ref = this.reason;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.reason = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    /**
     * Gives the fields non-null defaults without setting any presence bit, so the default instance
     * serializes to zero bytes.
     */
    private void initFields() {
        this.localId = 0L;
        this.type = 0;
        this.exceptionDate = "";
        this.reason = "";
    }

    public static RiliProtos$ProtoScheduleException getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoScheduleExceptionBuilder newBuilder() {
        return ProtoScheduleExceptionBuilder.create();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Caches the size and converts present text fields to ByteString before writing, so both
        // passes use identical bytes.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.localId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt32(2, this.type);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeBytes(3, this.getExceptionDateBytes());
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeBytes(4, this.getReasonBytes());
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
                // Example: localId = 1, type = 0 and exceptionDate "abc" (bitField0 = 7) give 2 +
                // 2 + (1 + 1 + 3) = 9 bytes. A type of 0 still costs two bytes because its bit is
                // set.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.type);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.getExceptionDateBytes());
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.getReasonBytes());
            }

            // Stored for later calls. Nothing here clears it, so fields must stay unchanged after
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

    public boolean hasType() {
        return (this.bitField0 & 2) == 2;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasExceptionDate() {
        return (this.bitField0 & 4) == 4;
    }

    /**
     * Decodes the stored bytes on each call until they are valid UTF-8. Malformed bytes stay
     * stored, so writeTo emits them unchanged. getReason follows the same steps.
     */
    public String getExceptionDate() {
        Object ref = this.exceptionDate;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.exceptionDate = value;
            }
        }

        return value;
    }

    public boolean hasReason() {
        return (this.bitField0 & 8) == 8;
    }

    public String getReason() {
        Object ref = this.reason;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.reason = value;
            }
        }

        return value;
    }

    /**
     * Requires localId, type and exceptionDate; reason is optional. An empty exceptionDate passes
     * if its bit is set, and the first result is cached in memoizedIsInitialized.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasType()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasExceptionDate()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public ProtoScheduleExceptionBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoScheduleExceptionBuilder toBuilder() {
        // Starts from a new builder and merges this entry into it.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoScheduleException getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills DEFAULT_INSTANCE's fields, which its constructor left unset.
        DEFAULT_INSTANCE.initFields();
    }
}
