/*
 * Holds one schedule entry as a protobuf lite message and writes it in protobuf wire format. The
 * entry has thirty-two optional number and text fields plus four repeated lists of nested
 * exception, alarm, user and share messages. All 32 bits of bitField0 track presence of the
 * non-list fields; a list counts as present only by being non-empty. writeTo and getSerializedSize
 * walk fields 1 to 36 in the same order, and both the size and the isInitialized result are
 * memoized. parseFrom builds an instance from bytes through ProtoScheduleBuilder.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class RiliProtos$ProtoSchedule extends GeneratedMessageLite {
    private static final long serialVersionUID = 0L;
    /**
     * Shared empty message returned by getDefaultInstance and getDefaultInstanceForType. It is
     * declared before the static block, so that block sees it already assigned.
     */
    private static final RiliProtos$ProtoSchedule DEFAULT_INSTANCE = new RiliProtos$ProtoSchedule(true);
    /**
     * Text fields hold a String or a ByteString. The get* methods decode bytes to a String and the
     * private *Bytes helpers encode a String to bytes, each storing the converted form back.
     */
    Object attachment;
    Object url;
    Object mood;
    Object tag;
    Object owner;
    Object shareKey;
    /**
     * Repeated nested messages for fields 31 to 34. They start as the immutable
     * Collections.emptyList and carry no presence bit. Each element is written as its own tagged
     * entry, so an empty list writes nothing.
     */
    List<RiliProtos$ProtoScheduleException> exceptions;
    List<RiliProtos$ProtoScheduleAlarm> alarms;
    List<RiliProtos$ProtoScheduleUser> users;
    List<RiliProtos$ProtoScheduleShare> shares;
    int version;
    Object extra;
    /**
     * Presence bits for the 32 non-list fields. Fields 1 to 30 use bit 1 << (n - 1), so localId is
     * 1 and shareKey (field 30) is 536870912. The lists take no bits, so version (field 35) uses 1
     * << 30 and extra (field 36) uses the sign bit, Integer.MIN_VALUE. This mapping differs from
     * the calendar message: here location is field 13 with bit 4096.
     */
    int bitField0;
    long localId;
    long startTime;
    long endTime;
    long updateTime;
    Object title;
    Object description;
    long remindTime;
    long repeatEndTime;
    int repeatType;
    int repeatCount;
    int color;
    int reminder;
    Object location;
    Object remark;
    Object category;
    Object timeZone;
    int priority;
    int status;
    int importance;
    long createdTime;
    int flag;
    int visibility;
    Object subject;
    Object note;
    /**
     * -1 until isInitialized runs; after that, 1 or 0 holds the stored answer.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 until getSerializedSize runs; after that, the byte count it returned.
     */
    private int memoizedSerializedSize = -1;

    RiliProtos$ProtoSchedule(ProtoScheduleBuilder builder) {
        super(builder);
    }

    /**
     * Sets nothing, so the text fields and lists are null until initFields runs. Only
     * DEFAULT_INSTANCE is made this way, and the static block fills it.
     */
    private RiliProtos$ProtoSchedule(boolean noInit) {
    }

    /**
     * Merges the bytes into a new builder and finishes it with buildParsed. Any
     * InvalidProtocolBufferException raised while parsing passes to the caller.
     */
    public static RiliProtos$ProtoSchedule parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return ((ProtoScheduleBuilder) newBuilder().mergeFrom(data)).buildParsed();
    }

    /**
     * Encodes a String remark to UTF-8 once and stores the ByteString back, so the size pass and
     * the write pass reuse it; a later getRemark may swap it back to a String. Every *Bytes helper
     * in this class repeats these steps for its own field.
     */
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

    private ByteString getSubjectBytes() {
        Object ref = this.subject;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.subject = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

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

    private ByteString getAttachmentBytes() {
        Object ref = this.attachment;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.attachment = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getUrlBytes() {
        Object ref = this.url;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.url = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getMoodBytes() {
        Object ref = this.mood;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.mood = bytes;
        } else {
            bytes = (ByteString) ref;
        }

        return bytes;
    }

    private ByteString getTagBytes() {
        Object ref = this.tag;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.tag = bytes;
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

    private ByteString getShareKeyBytes() {
        Object ref = this.shareKey;
        ByteString bytes;
        if (ref instanceof String) {
            bytes = ByteString.copyFromUtf8((String) ref);
            this.shareKey = bytes;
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
     * Sets numbers to 0, text to the empty string and lists to the shared immutable empty list.
     * bitField0 stays 0, so the default instance reports no field present and serializes to zero
     * bytes. Adding to one of these lists directly would throw UnsupportedOperationException.
     */
    private void initFields() {
        this.localId = 0L;
        this.startTime = 0L;
        this.endTime = 0L;
        this.updateTime = 0L;
        this.title = "";
        this.description = "";
        this.remindTime = 0L;
        this.repeatEndTime = 0L;
        this.repeatType = 0;
        this.repeatCount = 0;
        this.color = 0;
        this.reminder = 0;
        this.location = "";
        this.remark = "";
        this.category = "";
        this.timeZone = "";
        this.priority = 0;
        this.status = 0;
        this.importance = 0;
        this.createdTime = 0L;
        this.flag = 0;
        this.visibility = 0;
        this.subject = "";
        this.note = "";
        this.attachment = "";
        this.url = "";
        this.mood = "";
        this.tag = "";
        this.owner = "";
        this.shareKey = "";
        this.exceptions = Collections.emptyList();
        this.alarms = Collections.emptyList();
        this.users = Collections.emptyList();
        this.shares = Collections.emptyList();
        this.version = 0;
        this.extra = "";
    }

    /**
     * Each call returns a new builder from ProtoScheduleBuilder.create(); parseFrom and toBuilder
     * both start from it.
     */
    public static ProtoScheduleBuilder newBuilder() {
        return ProtoScheduleBuilder.create();
    }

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

    /**
     * Returns the shared instance whose fields hold only the defaults set by initFields.
     */
    public static RiliProtos$ProtoSchedule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getReminder() {
        return this.reminder;
    }

    public boolean hasLocation() {
        return (this.bitField0 & 4096) == 4096;
    }

    /**
     * Decodes the stored bytes on each call until valid UTF-8 lets the String be cached. Malformed
     * bytes stay stored, so writeTo still emits them unchanged, while the returned String carries
     * replacement characters. The other text getters here share this logic.
     */
    public String getLocation() {
        Object ref = this.location;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8.
            if (Internal.isValidUtf8(bytes)) {
                this.location = value;
            }
        }

        return value;
    }

    public boolean hasRemark() {
        return (this.bitField0 & 8192) == 8192;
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

    public boolean hasTimeZone() {
        // The char literal widens to an int mask. It is the presence bit for timeZone, field 16,
        // and the same literal guards that field in writeTo and getSerializedSize.
        return (this.bitField0 & '耀') == '耀';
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

    public boolean hasPriority() {
        return (this.bitField0 & 65536) == 65536;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean hasStatus() {
        return (this.bitField0 & 131072) == 131072;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean hasImportance() {
        return (this.bitField0 & 262144) == 262144;
    }

    public int getImportance() {
        return this.importance;
    }

    public boolean hasCreatedTime() {
        return (this.bitField0 & 524288) == 524288;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public boolean hasFlag() {
        return (this.bitField0 & 1048576) == 1048576;
    }

    public int getFlag() {
        return this.flag;
    }

    public boolean hasVisibility() {
        return (this.bitField0 & 2097152) == 2097152;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public boolean hasSubject() {
        return (this.bitField0 & 4194304) == 4194304;
    }

    public String getSubject() {
        Object ref = this.subject;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.subject = value;
            }
        }

        return value;
    }

    public boolean hasNote() {
        return (this.bitField0 & 8388608) == 8388608;
    }

    public String getNote() {
        Object ref = this.note;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.note = value;
            }
        }

        return value;
    }

    public boolean hasAttachment() {
        return (this.bitField0 & 16777216) == 16777216;
    }

    public String getAttachment() {
        Object ref = this.attachment;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.attachment = value;
            }
        }

        return value;
    }

    public boolean hasUrl() {
        return (this.bitField0 & 33554432) == 33554432;
    }

    public String getUrl() {
        Object ref = this.url;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.url = value;
            }
        }

        return value;
    }

    public boolean hasMood() {
        return (this.bitField0 & 67108864) == 67108864;
    }

    public String getMood() {
        Object ref = this.mood;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.mood = value;
            }
        }

        return value;
    }

    public boolean hasTag() {
        return (this.bitField0 & 134217728) == 134217728;
    }

    public String getTag() {
        Object ref = this.tag;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.tag = value;
            }
        }

        return value;
    }

    public boolean hasOwner() {
        return (this.bitField0 & 268435456) == 268435456;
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

    public boolean hasShareKey() {
        return (this.bitField0 & 536870912) == 536870912;
    }

    public String getShareKey() {
        Object ref = this.shareKey;
        String value;
        if (ref instanceof String) {
            value = (String) ref;
        } else {
            ByteString bytes = (ByteString) ref;
            value = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.shareKey = value;
            }
        }

        return value;
    }

    /**
     * Indexes straight into the list, so an index outside 0 to getExceptionCount() - 1 throws
     * IndexOutOfBoundsException. The same holds for getAlarm, getUser and getShare.
     */
    public RiliProtos$ProtoScheduleException getException(int index) {
        return this.exceptions.get(index);
    }

    public int getExceptionCount() {
        return this.exceptions.size();
    }

    public RiliProtos$ProtoScheduleAlarm getAlarm(int index) {
        return this.alarms.get(index);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<RiliProtos$ProtoScheduleAlarm> getAlarmList() {
        return this.alarms;
    }

    public int getAlarmCount() {
        return this.alarms.size();
    }

    public RiliProtos$ProtoScheduleUser getUser(int index) {
        return this.users.get(index);
    }

    public int getUserCount() {
        return this.users.size();
    }

    public RiliProtos$ProtoScheduleShare getShare(int index) {
        return this.shares.get(index);
    }

    public List<RiliProtos$ProtoScheduleShare> getShareList() {
        return this.shares;
    }

    public int getShareCount() {
        return this.shares.size();
    }

    public boolean hasVersion() {
        return (this.bitField0 & 1073741824) == 1073741824;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean hasExtra() {
        // extra is field 36 and uses bit 31, the sign bit, so the test compares against
        // Integer.MIN_VALUE rather than a positive power of two.
        return (this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE;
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
     * Requires localId, startTime, endTime, updateTime and title to be present, then asks every
     * nested exception, alarm, user and share message for its own isInitialized. The first failure
     * stores 0 and returns; 1 is stored only when every check passes. Because the answer is
     * cached, it reflects the nested messages as they were on the first call.
     */
    public final boolean isInitialized() {
        byte state = this.memoizedIsInitialized;
        if (state != -1) {
            return state == 1;
        } else if (!this.hasLocalId()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasStartTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasEndTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasUpdateTime()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (!this.hasTitle()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else {
            // Empty lists skip their loop, so a schedule with no nested messages passes on the
            // five required fields alone.
            for (int index = 0; index < this.getExceptionCount(); ++index) {
                if (!this.getException(index).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for (int index = 0; index < this.getAlarmCount(); ++index) {
                if (!this.getAlarm(index).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for (int index = 0; index < this.getUserCount(); ++index) {
                if (!this.getUser(index).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            for (int index = 0; index < this.getShareCount(); ++index) {
                if (!this.getShare(index).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }

            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Caching the size first also caches each present text field as a ByteString and, through
        // computeMessageSize, each nested message's own size, so the writes below reuse them.
        this.getSerializedSize();
        // Fields are written in ascending field-number order, each only when its presence bit is
        // set, matching getSerializedSize branch for branch.
        if ((this.bitField0 & 1) == 1) {
            output.writeInt64(1, this.localId);
        }

        if ((this.bitField0 & 2) == 2) {
            output.writeInt64(2, this.startTime);
        }

        if ((this.bitField0 & 4) == 4) {
            output.writeInt64(3, this.endTime);
        }

        if ((this.bitField0 & 8) == 8) {
            output.writeInt64(4, this.updateTime);
        }

        if ((this.bitField0 & 16) == 16) {
            output.writeBytes(5, this.getTitleBytes());
        }

        if ((this.bitField0 & 32) == 32) {
            output.writeBytes(6, this.getDescriptionBytes());
        }

        if ((this.bitField0 & 64) == 64) {
            // Times are int64 varints: a value below 2^42 fits in six bytes, and a negative one
            // takes ten.
            output.writeInt64(7, this.remindTime);
        }

        if ((this.bitField0 & 128) == 128) {
            output.writeInt64(8, this.repeatEndTime);
        }

        if ((this.bitField0 & 256) == 256) {
            // int32 values such as repeatType are sign-extended on the wire, so a negative value
            // takes ten varint bytes while 0 to 127 takes one.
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
            output.writeBytes(13, this.getLocationBytes());
        }

        if ((this.bitField0 & 8192) == 8192) {
            output.writeBytes(14, this.getRemarkBytes());
        }

        if ((this.bitField0 & 16384) == 16384) {
            output.writeBytes(15, this.getCategoryBytes());
        }

        // Fields 16 and above need a two-byte tag, which getSerializedSize accounts for;
        // hasTimeZone uses the same mask.
        if ((this.bitField0 & '耀') == '耀') {
            output.writeBytes(16, this.getTimeZoneBytes());
        }

        if ((this.bitField0 & 65536) == 65536) {
            output.writeInt32(17, this.priority);
        }

        if ((this.bitField0 & 131072) == 131072) {
            output.writeInt32(18, this.status);
        }

        if ((this.bitField0 & 262144) == 262144) {
            output.writeInt32(19, this.importance);
        }

        if ((this.bitField0 & 524288) == 524288) {
            output.writeInt64(20, this.createdTime);
        }

        if ((this.bitField0 & 1048576) == 1048576) {
            output.writeInt32(21, this.flag);
        }

        if ((this.bitField0 & 2097152) == 2097152) {
            output.writeInt32(22, this.visibility);
        }

        if ((this.bitField0 & 4194304) == 4194304) {
            output.writeBytes(23, this.getSubjectBytes());
        }

        if ((this.bitField0 & 8388608) == 8388608) {
            output.writeBytes(24, this.getNoteBytes());
        }

        if ((this.bitField0 & 16777216) == 16777216) {
            output.writeBytes(25, this.getAttachmentBytes());
        }

        if ((this.bitField0 & 33554432) == 33554432) {
            output.writeBytes(26, this.getUrlBytes());
        }

        if ((this.bitField0 & 67108864) == 67108864) {
            output.writeBytes(27, this.getMoodBytes());
        }

        if ((this.bitField0 & 134217728) == 134217728) {
            output.writeBytes(28, this.getTagBytes());
        }

        if ((this.bitField0 & 268435456) == 268435456) {
            output.writeBytes(29, this.getOwnerBytes());
        }

        if ((this.bitField0 & 536870912) == 536870912) {
            output.writeBytes(30, this.getShareKeyBytes());
        }

        // One index variable serves all four loops. Each element becomes its own length-delimited
        // entry under the list's field number, so the order within each list is kept on the wire.
        int index;
        for (index = 0; index < this.exceptions.size(); ++index) {
            output.writeMessage(31, this.exceptions.get(index));
        }

        for (index = 0; index < this.alarms.size(); ++index) {
            output.writeMessage(32, this.alarms.get(index));
        }

        for (index = 0; index < this.users.size(); ++index) {
            output.writeMessage(33, this.users.get(index));
        }

        for (index = 0; index < this.shares.size(); ++index) {
            output.writeMessage(34, this.shares.get(index));
        }

        // version and extra come after the lists because their field numbers, 35 and 36, are
        // higher.
        if ((this.bitField0 & 1073741824) == 1073741824) {
            output.writeInt32(35, this.version);
        }

        if ((this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            output.writeBytes(36, this.getExtraBytes());
        }

    }

    @Override
    public int getSerializedSize() {
        // A cached value other than -1 is returned at once, without checking fields or lists.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                // Example: localId = 300 and title "abc" (bitField0 = 17) give field 1 = 1-byte
                // tag + 2-byte varint = 3 and field 5 = tag 1 + length 1 + 3 = 6, so 9 bytes. A
                // timeZone of "abc" would add 2 + 1 + 3 = 6, because field 16 needs a two-byte
                // tag.
                size = 0 + CodedOutputStream.computeInt64Size(1, this.localId);
            }

            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeInt64Size(2, this.startTime);
            }

            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.endTime);
            }

            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeInt64Size(4, this.updateTime);
            }

            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(5, this.getTitleBytes());
            }

            if ((this.bitField0 & 32) == 32) {
                size += CodedOutputStream.computeBytesSize(6, this.getDescriptionBytes());
            }

            if ((this.bitField0 & 64) == 64) {
                size += CodedOutputStream.computeInt64Size(7, this.remindTime);
            }

            if ((this.bitField0 & 128) == 128) {
                size += CodedOutputStream.computeInt64Size(8, this.repeatEndTime);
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
                size += CodedOutputStream.computeBytesSize(13, this.getLocationBytes());
            }

            if ((this.bitField0 & 8192) == 8192) {
                size += CodedOutputStream.computeBytesSize(14, this.getRemarkBytes());
            }

            if ((this.bitField0 & 16384) == 16384) {
                size += CodedOutputStream.computeBytesSize(15, this.getCategoryBytes());
            }

            // Same char-literal mask as hasTimeZone. Field 16's tag needs two bytes because (16 <<
            // 3) | 2 = 130 exceeds 127.
            if ((this.bitField0 & '耀') == '耀') {
                size += CodedOutputStream.computeBytesSize(16, this.getTimeZoneBytes());
            }

            if ((this.bitField0 & 65536) == 65536) {
                size += CodedOutputStream.computeInt32Size(17, this.priority);
            }

            if ((this.bitField0 & 131072) == 131072) {
                size += CodedOutputStream.computeInt32Size(18, this.status);
            }

            if ((this.bitField0 & 262144) == 262144) {
                size += CodedOutputStream.computeInt32Size(19, this.importance);
            }

            if ((this.bitField0 & 524288) == 524288) {
                size += CodedOutputStream.computeInt64Size(20, this.createdTime);
            }

            if ((this.bitField0 & 1048576) == 1048576) {
                size += CodedOutputStream.computeInt32Size(21, this.flag);
            }

            if ((this.bitField0 & 2097152) == 2097152) {
                size += CodedOutputStream.computeInt32Size(22, this.visibility);
            }

            if ((this.bitField0 & 4194304) == 4194304) {
                size += CodedOutputStream.computeBytesSize(23, this.getSubjectBytes());
            }

            if ((this.bitField0 & 8388608) == 8388608) {
                size += CodedOutputStream.computeBytesSize(24, this.getNoteBytes());
            }

            if ((this.bitField0 & 16777216) == 16777216) {
                size += CodedOutputStream.computeBytesSize(25, this.getAttachmentBytes());
            }

            if ((this.bitField0 & 33554432) == 33554432) {
                size += CodedOutputStream.computeBytesSize(26, this.getUrlBytes());
            }

            if ((this.bitField0 & 67108864) == 67108864) {
                size += CodedOutputStream.computeBytesSize(27, this.getMoodBytes());
            }

            if ((this.bitField0 & 134217728) == 134217728) {
                size += CodedOutputStream.computeBytesSize(28, this.getTagBytes());
            }

            if ((this.bitField0 & 268435456) == 268435456) {
                size += CodedOutputStream.computeBytesSize(29, this.getOwnerBytes());
            }

            if ((this.bitField0 & 536870912) == 536870912) {
                size += CodedOutputStream.computeBytesSize(30, this.getShareKeyBytes());
            }

            // Each element adds its tag, a varint of its own serialized size and that size. With
            // one alarm of 10 bytes, field 32 adds 2 + 1 + 10 = 13.
            for (int index = 0; index < this.exceptions.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(31, this.exceptions.get(index));
            }

            for (int index = 0; index < this.alarms.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(32, this.alarms.get(index));
            }

            for (int index = 0; index < this.users.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(33, this.users.get(index));
            }

            for (int index = 0; index < this.shares.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(34, this.shares.get(index));
            }

            if ((this.bitField0 & 1073741824) == 1073741824) {
                size += CodedOutputStream.computeInt32Size(35, this.version);
            }

            if ((this.bitField0 & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                size += CodedOutputStream.computeBytesSize(36, this.getExtraBytes());
            }

            // Stored so the call at the top of writeTo and any enclosing message's length prefix
            // reuse it. Nothing here clears it, so fields and nested lists must not change
            // afterward.
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * localId is bit 1. The required-field checks in isInitialized read these has* methods rather
     * than the values.
     */
    public boolean hasLocalId() {
        return (this.bitField0 & 1) == 1;
    }

    public long getLocalId() {
        return this.localId;
    }

    public boolean hasStartTime() {
        return (this.bitField0 & 2) == 2;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasEndTime() {
        return (this.bitField0 & 4) == 4;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean hasUpdateTime() {
        return (this.bitField0 & 8) == 8;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public boolean hasTitle() {
        return (this.bitField0 & 16) == 16;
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

    public boolean hasRemindTime() {
        return (this.bitField0 & 64) == 64;
    }

    public long getRemindTime() {
        return this.remindTime;
    }

    public boolean hasRepeatEndTime() {
        return (this.bitField0 & 128) == 128;
    }

    public long getRepeatEndTime() {
        return this.repeatEndTime;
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
     * Java serialization calls this hook, so serializing goes through the base class's replacement
     * object rather than these fields.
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
    public ProtoScheduleBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public ProtoScheduleBuilder toBuilder() {
        // Starts a new builder and merges this message into it.
        return newBuilder().mergeFrom(this);
    }

    @Override
    public RiliProtos$ProtoSchedule getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Runs after DEFAULT_INSTANCE is assigned, giving its text fields and lists non-null
        // defaults before getDefaultInstance can hand it out.
        DEFAULT_INSTANCE.initFields();
    }
}
