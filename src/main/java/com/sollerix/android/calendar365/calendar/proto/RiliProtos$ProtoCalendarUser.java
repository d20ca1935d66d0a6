/*
 * Serializes a user record of five optional fields (three int64, one int32 and one string) in
 * protobuf wire format. writeTo and getSerializedSize test the same presence bits in the same
 * order, and the size is memoized. The single string field switches between String and ByteString
 * as it is encoded, and the static block gives the default instance empty values.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class RiliProtos$ProtoCalendarUser extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoCalendarUser DEFAULT_INSTANCE = new RiliProtos$ProtoCalendarUser(true);
    /**
     * Bit 1 << (n - 1) marks field n present: userId is 1, createTime 2, updateTime 4, role 8 and
     * nickname 16.
     */
    private int bitField0;
    private long userId;
    private long createTime;
    private long updateTime;
    private int role;
    private Object nickname;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    private RiliProtos$ProtoCalendarUser(boolean noInit) {
    }

    /**
     * Encodes a String nickname once and stores the ByteString back, so the size pass and the
     * write pass use the same bytes.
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

    private void initFields() {
        this.userId = 0L;
        this.createTime = 0L;
        this.updateTime = 0L;
        this.role = 0;
        this.nickname = "";
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Runs first so the size is cached and the nickname is already held as a ByteString when
        // it is written.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.userId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(2, this.createTime);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.updateTime);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeInt32(4, this.role);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeBytes(5, this.getNicknameBytes());
        }

    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            // Example: with only role = 2 set (bitField0 = 8), the size is a one-byte tag plus a
            // one-byte varint, so 2.
            if ((this.bitField0 & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt64Size(1, this.userId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.createTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.updateTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.role);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, this.getNicknameBytes());
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * No field is required.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Nothing builds this message, so it has no builder.
     */
    @Override
    public com.google.protobuf.MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public com.google.protobuf.MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public RiliProtos$ProtoCalendarUser getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills the default instance's fields after its constructor left them unset.
        DEFAULT_INSTANCE.initFields();
    }
}
