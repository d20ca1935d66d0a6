/*
 * Serializes a note record of thirteen optional fields in protobuf wire format: ids and times as
 * int64, status, priority and color as int32, and four text fields. Presence lives in bitField0.
 * writeTo and getSerializedSize check the same bits in ascending field order, so the memoized size
 * matches the bytes written. Text fields stay Strings until a *Bytes helper encodes them and
 * caches the ByteString.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

public final class RiliProtos$ProtoNote extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoNote DEFAULT_INSTANCE = new RiliProtos$ProtoNote(true);
    /**
     * Field n is present when bit 1 << (n - 1) is set: noteId is 1, title 8, content 16, location
     * 1024 and remark 4096.
     */
    private int bitField0;
    private long noteId;
    private long createTime;
    private long updateTime;
    private Object title;
    private Object content;
    private long remindTime;
    private int status;
    private int priority;
    private long startTime;
    private long endTime;
    private Object location;
    private int color;
    private Object remark;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * Leaves every field at its Java default, so the text fields are null until the static block
     * runs initFields on DEFAULT_INSTANCE.
     */
    private RiliProtos$ProtoNote(boolean noInit) {
    }

    /**
     * Converts a String title to UTF-8 once and stores the ByteString back, so later calls return
     * the stored bytes. The content, location and remark helpers below do the same.
     */
    private ByteString getTitleBytes() {
        Object ref = this.title;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.title = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    private ByteString getContentBytes() {
        Object ref = this.content;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.content = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    private ByteString getLocationBytes() {
        Object ref = this.location;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.location = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    private ByteString getRemarkBytes() {
        Object ref = this.remark;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String)ref);
            this.remark = bytes;
        } else {
            bytes = (ByteString)ref;
        }

        return bytes;
    }

    /**
     * Resets values to 0 or the empty string but leaves bitField0 at 0, so a default note reports
     * no fields and serializes to zero bytes.
     */
    private void initFields() {
        this.noteId = 0L;
        this.createTime = 0L;
        this.updateTime = 0L;
        this.title = "";
        this.content = "";
        this.remindTime = 0L;
        this.status = 0;
        this.priority = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.location = "";
        this.color = 0;
        this.remark = "";
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Caches the size and turns present text fields into ByteStrings before any byte is
        // written, so both passes see the same encoded text.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.noteId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(2, this.createTime);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.updateTime);
        }

        if ((this.bitField0 & 8) == 8) {
            // Text is written as a tag, a varint byte length and the UTF-8 bytes, so a title that
            // is set but empty still costs two bytes.
            output.writeBytes(4, this.getTitleBytes());
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeBytes(5, this.getContentBytes());
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeInt64(6, this.remindTime);
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeInt32(7, this.status);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeInt32(8, this.priority);
        }

        if ((this.bitField0 & 256) == 256) {
            output.writeInt64(9, this.startTime);
        }

        if ((this.bitField0 & 512) == 512) {
            output.writeInt64(10, this.endTime);
        }

        if ((this.bitField0 & 1024) == 1024) {
            output.writeBytes(11, this.getLocationBytes());
        }

        if ((this.bitField0 & 2048) == 2048) {
            output.writeInt32(12, this.color);
        }

        if ((this.bitField0 & 4096) == 4096) {
            output.writeBytes(13, this.getRemarkBytes());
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
                // Example: with noteId = 1 and content "ok" set (bitField0 = 17), field 1 adds 1 +
                // 1 and field 5 adds 1 + 1 + 2, giving 6. All thirteen field numbers are below 16,
                // so every tag is one byte.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.noteId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.createTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.updateTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.getTitleBytes());
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, this.getContentBytes());
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeInt64Size(6, this.remindTime);
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt32Size(7, this.status);
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt32Size(8, this.priority);
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeInt64Size(9, this.startTime);
            }

            if ((this.bitField0 & 512) == 512) {
                size += CodedOutputStream.computeInt64Size(10, this.endTime);
            }

            if ((this.bitField0 & 1024) == 1024) {
                size += CodedOutputStream.computeBytesSize(11, this.getLocationBytes());
            }

            if ((this.bitField0 & 2048) == 2048) {
                size += CodedOutputStream.computeInt32Size(12, this.color);
            }

            if ((this.bitField0 & 4096) == 4096) {
                size += CodedOutputStream.computeBytesSize(13, this.getRemarkBytes());
            }

            // The cache lasts for the life of the object, so a field changed after this point
            // would leave it stale.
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
    public RiliProtos$ProtoNote getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Fills DEFAULT_INSTANCE after its field initializer has run, since this block comes after
        // it in the class.
        DEFAULT_INSTANCE.initFields();
    }
}
