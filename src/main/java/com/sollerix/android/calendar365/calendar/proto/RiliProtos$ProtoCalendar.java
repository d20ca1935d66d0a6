/*
 * Holds one calendar record as a protobuf lite message with eighteen optional number and text
 * fields, and writes it in protobuf wire format. Presence is tracked by one bit per field in
 * bitField0. writeTo and getSerializedSize walk the same bits in ascending field order, so the
 * memoized size matches the bytes written. Text fields are stored as either String or ByteString
 * and switch form as the getters and the private *Bytes helpers run. isInitialized requires four
 * of the fields and caches its answer, and the static block fills the shared default instance.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;

public final class RiliProtos$ProtoCalendar extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    private static final RiliProtos$ProtoCalendar DEFAULT_INSTANCE = new RiliProtos$ProtoCalendar(true);
    /**
     * Presence bits: field number n is present when bit 1 << (n - 1) is set, so localId (field 1)
     * is bit 1, title (field 2) is bit 2 and extra (field 18) is bit 131072. Every has* method and
     * every branch in writeTo and getSerializedSize reads this mask. A value held in a field whose
     * bit is clear is neither reported nor written.
     */
    int bitField0;
    long localId;
    /**
     * Each text field holds either a String or a ByteString. The getters decode a ByteString to a
     * String, and the private *Bytes helpers encode a String to a ByteString; each stores the
     * converted object back in the field.
     */
    Object title;
    long startTime;
    long endTime;
    long updateTime;
    Object description;
    Object location;
    Object timeZone;
    int repeatType;
    int repeatCount;
    int color;
    int reminder;
    Object remark;
    int priority;
    Object category;
    int status;
    Object owner;
    Object extra;
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached wire size, -1 until getSerializedSize first runs. Nothing here resets it, so fields
     * must not change after the first size call, or the cached size no longer matches what writeTo
     * emits.
     */
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoCalendar(ProtoCalendarBuilder builder) {
        super(builder);
    }

    /**
     * Sets nothing, so the text fields start as null. Only DEFAULT_INSTANCE is built this way, and
     * the static block must run initFields before any getter or size call on it.
     */
    private RiliProtos$ProtoCalendar(boolean noInit) {
    }

    public static ProtoCalendarBuilder newBuilder() {
        return ProtoCalendarBuilder.create();
    }

    /**
     * Returns the title's UTF-8 bytes for the wire. A String is encoded once and the ByteString is
     * stored back, so the next size or write call reuses it. A later getTitle swaps it back to a
     * String when the bytes are valid UTF-8, so alternating calls convert each time. The other
     * *Bytes helpers below follow the same steps for their own fields.
     */
    private ByteString getTitleBytes() {
        Object ref = this.title;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.title = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getDescriptionBytes() {
        Object ref = this.description;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.description = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getLocationBytes() {
        Object ref = this.location;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.location = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getTimeZoneBytes() {
        Object ref = this.timeZone;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.timeZone = bytes;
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

    private ByteString getCategoryBytes() {
        Object ref = this.category;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.category = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getOwnerBytes() {
        Object ref = this.owner;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.owner = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getExtraBytes() {
        Object ref = this.extra;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.extra = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    /**
     * Sets every field to its empty default: 0 for numbers and the empty string for text. It
     * leaves bitField0 alone, so on the default instance every has* still returns false and
     * getSerializedSize returns 0.
     */
    private void initFields() {
        this.localId = 0L;
        this.title = "";
        this.startTime = 0L;
        this.endTime = 0L;
        this.updateTime = 0L;
        this.description = "";
        this.location = "";
        this.timeZone = "";
        this.repeatType = 0;
        this.repeatCount = 0;
        this.color = 0;
        this.reminder = 0;
        this.remark = "";
        this.priority = 0;
        this.category = "";
        this.status = 0;
        this.owner = "";
        this.extra = "";
    }

    /**
     * Shared instance with no field marked present; its getters return 0 or an empty string.
     */
    public static RiliProtos$ProtoCalendar getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getReminder() {
        return this.reminder;
    }

    /**
     * Remark is field 13, so its bit is 1 << 12 = 4096. The checks below keep doubling up to extra
     * at 131072.
     */
    public boolean hasRemark() {
        return (this.bitField0 & 4096) == 4096;
    }

    /**
     * Decodes a stored ByteString with toStringUtf8 on every call until the result can be cached.
     * Malformed UTF-8 is decoded with replacement characters but stays stored as bytes, so writeTo
     * still emits the original bytes rather than the lossy string. The other text getters in this
     * class share this logic.
     */
    public String getRemark() {
        Object ref = this.remark;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.remark = value;
            }
        }

        return value;
    }

    public boolean hasPriority() {
        return (this.bitField0 & 8192) == 8192;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean hasCategory() {
        return (this.bitField0 & 16384) == 16384;
    }

    public String getCategory() {
        Object ref = this.category;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.category = value;
            }
        }

        return value;
    }

    public boolean hasStatus() {
        return (this.bitField0 & 32768) == 32768;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean hasOwner() {
        return (this.bitField0 & 65536) == 65536;
    }

    public String getOwner() {
        Object ref = this.owner;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.owner = value;
            }
        }

        return value;
    }

    public boolean hasExtra() {
        return (this.bitField0 & 131072) == 131072;
    }

    public String getExtra() {
        Object ref = this.extra;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.extra = value;
            }
        }

        return value;
    }

    /**
     * Reports whether the four required fields localId, title, startTime and endTime are present.
     * Only presence bits are checked, not values, so an empty title with its bit set passes. The
     * first missing field ends the checks, and either outcome is stored so later calls return it
     * at once.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasTitle()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasStartTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasEndTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Computing the size first stores it and, on the way, converts every present text field to
        // its cached ByteString. The write calls below then reuse the bytes that were counted.
        this.getSerializedSize();
        // Each field is written with its own field number only when its presence bit is set. These
        // branches must stay in step with getSerializedSize, or the length an enclosing message
        // records for this one will be wrong.
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.localId);
        }

        if ((this.bitField0 & 2) == 2) {
            // writeBytes emits the tag, a varint length and the raw UTF-8 bytes. An empty string
            // whose bit is set still produces a tag and a zero length.
            output.writeBytes(2, this.getTitleBytes());
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.startTime);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeInt64(4, this.endTime);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeInt64(5, this.updateTime);
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeBytes(6, this.getDescriptionBytes());
        }

        if ((this.bitField0 & 64) == 64) {
            output.writeBytes(7, this.getLocationBytes());
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeBytes(8, this.getTimeZoneBytes());
        }

        if ((this.bitField0 & 256) == 256) {
            // writeInt32 sign-extends negative values, so a negative repeatType, color or similar
            // field costs a ten-byte varint, while 0 to 127 costs one byte.
            output.writeInt32(9, this.repeatType);
        }

        if ((this.bitField0 & 512) == 512) {
            output.writeInt32(10, this.repeatCount);
        }

        if ((this.bitField0 & 1024) == 1024) {
            output.writeInt32(11, this.color);
        }

        if ((this.bitField0 & 2048) == 2048) {
            output.writeInt32(12, this.reminder);
        }

        if ((this.bitField0 & 4096) == 4096) {
            output.writeBytes(13, this.getRemarkBytes());
        }

        if ((this.bitField0 & 8192) == 8192) {
            output.writeInt32(14, this.priority);
        }

        if ((this.bitField0 & 16384) == 16384) {
            output.writeBytes(15, this.getCategoryBytes());
        }

        if ((this.bitField0 & 32768) == 32768) {
            output.writeInt32(16, this.status);
        }

        if ((this.bitField0 & 65536) == 65536) {
            output.writeBytes(17, this.getOwnerBytes());
        }

        if ((this.bitField0 & 131072) == 131072) {
            output.writeBytes(18, this.getExtraBytes());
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
                // Example: with bitField0 = 3, localId = 300 and title "Hi", field 1 costs a
                // one-byte tag plus a two-byte varint (300 needs nine bits), which is 3. Field 2
                // costs tag 1 + length 1 + 2 bytes, which is 4, so the size is 7. Fields 1 to 15
                // fit in one-byte tags; fields 16 to 18 need two.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.getTitleBytes());
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.startTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.endTime);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.updateTime);
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(6, this.getDescriptionBytes());
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeBytesSize(7, this.getLocationBytes());
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeBytesSize(8, this.getTimeZoneBytes());
            }

            if ((this.bitField0 & 256) == 256) {
                size += CodedOutputStream.computeInt32Size(9, this.repeatType);
            }

            if ((this.bitField0 & 512) == 512) {
                size += CodedOutputStream.computeInt32Size(10, this.repeatCount);
            }

            if ((this.bitField0 & 1024) == 1024) {
                size += CodedOutputStream.computeInt32Size(11, this.color);
            }

            if ((this.bitField0 & 2048) == 2048) {
                size += CodedOutputStream.computeInt32Size(12, this.reminder);
            }

            if ((this.bitField0 & 4096) == 4096) {
                size += CodedOutputStream.computeBytesSize(13, this.getRemarkBytes());
            }

            if ((this.bitField0 & 8192) == 8192) {
                size += CodedOutputStream.computeInt32Size(14, this.priority);
            }

            if ((this.bitField0 & 16384) == 16384) {
                size += CodedOutputStream.computeBytesSize(15, this.getCategoryBytes());
            }

            if ((this.bitField0 & 32768) == 32768) {
                size += CodedOutputStream.computeInt32Size(16, this.status);
            }

            if ((this.bitField0 & 65536) == 65536) {
                size += CodedOutputStream.computeBytesSize(17, this.getOwnerBytes());
            }

            if ((this.bitField0 & 131072) == 131072) {
                size += CodedOutputStream.computeBytesSize(18, this.getExtraBytes());
            }

            // Stored so that repeated calls, including the one at the top of writeTo, skip the
            // recount.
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

    public boolean hasTitle() {
        return (this.bitField0 & 2) == 2;
    }

    public String getTitle() {
        Object ref = this.title;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.title = value;
            }
        }

        return value;
    }

    public boolean hasStartTime() {
        return (this.bitField0 & 4) == 4;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasEndTime() {
        return (this.bitField0 & 8) == 8;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean hasUpdateTime() {
        return (this.bitField0 & 16) == 16;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean hasDescription() {
        return (this.bitField0 & 32) == 32;
    }

    public String getDescription() {
        Object ref = this.description;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.description = value;
            }
        }

        return value;
    }

    public boolean hasLocation() {
        return (this.bitField0 & 64) == 64;
    }

    public String getLocation() {
        Object ref = this.location;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.location = value;
            }
        }

        return value;
    }

    public boolean hasTimeZone() {
        return (this.bitField0 & 128) == 128;
    }

    public String getTimeZone() {
        Object ref = this.timeZone;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.timeZone = value;
            }
        }

        return value;
    }

    public boolean hasRepeatType() {
        return (this.bitField0 & 256) == 256;
    }

    public int getRepeatType() {
        return this.repeatType;
    }

    public boolean hasRepeatCount() {
        return (this.bitField0 & 512) == 512;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * Java serialization calls writeReplace, so serializing this object goes through the base
     * class's replacement object instead of writing these fields directly.
     */
    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public boolean hasColor() {
        return (this.bitField0 & 1024) == 1024;
    }

    public int getColor() {
        return this.color;
    }

    public boolean hasReminder() {
        return (this.bitField0 & 2048) == 2048;
    }

    @Override
    public ProtoCalendarBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoCalendarBuilder toBuilder() {
        // Creates a fresh builder and merges this message into it, so the builder starts from this
        // message's values.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoCalendar getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned above and fills its null text fields. Class
        // initialization finishes this before getDefaultInstance can hand the instance out.
        DEFAULT_INSTANCE.initFields();
    }
}
