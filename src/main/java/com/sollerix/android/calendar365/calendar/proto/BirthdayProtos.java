/*
 * Defines the two wire messages for birthdays: a birthday with sixteen optional scalar fields plus
 * a repeated list of alarm sub-messages, and the alarm itself with four fields. Each message keeps
 * its values in package-private fields that its builder fills in buildPartial, plus a bitField0
 * whose bits the has-methods test. writeTo and getSerializedSize both walk the set fields in
 * field-number order, and the size is cached after the first computation. String fields hold
 * either a String or a ByteString and are converted on access. parseFrom goes the other way,
 * feeding bytes through a fresh builder.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf-lite messages of the birthday sync: ProtoBirthday and ProtoBirthdayAlarm. Every field is
 * optional.
 */
public final class BirthdayProtos {
    private BirthdayProtos() {
    }

    /**
     * A birthday with its reminders, as BirthdayDataStore maps the birthday table to it and the sync
     * sends it ("text/protobuf").
     */
    public static final class ProtoBirthday extends GeneratedMessageLite {
        /**
         * Fixed version id for Java serialization of the message.
         */
        private static final long serialVersionUID = 0L;
        /**
         * Built by the private constructor, so all fields hold defaults and bitField0 is 0.
         * Builders compare against this very object to skip merges that would do nothing.
         */
        private static final ProtoBirthday DEFAULT_INSTANCE = new ProtoBirthday();
        /**
         * Bit 1 << (n - 1) marks field n as present: 1 for id, 8 for birthdaytime, 32768 for day.
         */
        int bitField0;
        int id;
        /**
         * Holds a String when set through the builder and a ByteString when parsed; the same holds
         * for the other Object fields.
         */
        Object uuid = "";
        Object name = "";
        long birthdaytime;
        Object islunar = "";
        int isignoreyear;
        Object mobile = "";
        Object note = "";
        long ownerid;
        Object syncstate = "";
        long created;
        long modified;
        int sex;
        int year;
        int month;
        int day;
        /**
         * Empty immutable list on the default instance; built messages get an unmodifiable copy
         * from the builder.
         */
        List<ProtoBirthdayAlarm> alarms = Collections.emptyList();
        /**
         * -1 marks the size as not yet computed. The message offers no setters once built, so the
         * first computed size stays valid.
         */
        private int memoizedSerializedSize = -1;

        private ProtoBirthday() {
        }

        /**
         * Called from BirthdayProtoBuilder.buildPartial, which assigns the fields right after this
         * returns.
         */
        ProtoBirthday(BirthdayProtoBuilder builder) {
            super(builder);
        }

        public static ProtoBirthday getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BirthdayProtoBuilder newBuilder() {
            return BirthdayProtoBuilder.create();
        }

        public static ProtoBirthday parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Runs the bytes through a new builder's stream mergeFrom. An empty array yields a
            // message with no bits set and no alarms: equal in content to the default instance,
            // but a distinct object.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public BirthdayProtoBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public BirthdayProtoBuilder toBuilder() {
            // Copies set fields and the alarm list into a new builder; changing that builder
            // leaves this message as it is.
            return newBuilder().mergeFrom(this);
        }

        @Override
        public ProtoBirthday getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public boolean hasId() {
            // Tests presence, not value: a birthday explicitly given id 0 reports true, while the
            // default instance reports false.
            return (bitField0 & 1) == 1;
        }

        public int getId() {
            return id;
        }

        public boolean hasUuid() {
            return (bitField0 & 2) == 2;
        }

        /**
         * Decodes a parsed ByteString as UTF-8 on every call, because the result is not stored
         * back into the field.
         */
        public String getUuid() {
            Object ref = uuid;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        /**
         * Called by writeTo and getSerializedSize. A String value is encoded afresh on each call,
         * so sizing and writing each encode it once.
         */
        private ByteString getUuidBytes() {
            Object ref = uuid;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasName() {
            return (bitField0 & 4) == 4;
        }

        public String getName() {
            Object ref = name;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getNameBytes() {
            Object ref = name;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasBirthdaytime() {
            return (bitField0 & 8) == 8;
        }

        public long getBirthdaytime() {
            return birthdaytime;
        }

        public boolean hasIslunar() {
            return (bitField0 & 16) == 16;
        }

        public String getIslunar() {
            Object ref = islunar;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getIslunarBytes() {
            Object ref = islunar;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasIsignoreyear() {
            return (bitField0 & 32) == 32;
        }

        public int getIsignoreyear() {
            return isignoreyear;
        }

        public boolean hasMobile() {
            return (bitField0 & 64) == 64;
        }

        public String getMobile() {
            Object ref = mobile;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getMobileBytes() {
            Object ref = mobile;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasNote() {
            return (bitField0 & 128) == 128;
        }

        public String getNote() {
            Object ref = note;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getNoteBytes() {
            Object ref = note;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasOwnerid() {
            return (bitField0 & 256) == 256;
        }

        public long getOwnerid() {
            return ownerid;
        }

        public boolean hasSyncstate() {
            return (bitField0 & 512) == 512;
        }

        public String getSyncstate() {
            Object ref = syncstate;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getSyncstateBytes() {
            Object ref = syncstate;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasCreated() {
            return (bitField0 & 1024) == 1024;
        }

        public long getCreated() {
            return created;
        }

        public boolean hasModified() {
            return (bitField0 & 2048) == 2048;
        }

        public long getModified() {
            return modified;
        }

        public boolean hasSex() {
            return (bitField0 & 4096) == 4096;
        }

        public int getSex() {
            return sex;
        }

        public boolean hasYear() {
            return (bitField0 & 8192) == 8192;
        }

        public int getYear() {
            return year;
        }

        public boolean hasMonth() {
            return (bitField0 & 16384) == 16384;
        }

        public int getMonth() {
            return month;
        }

        public boolean hasDay() {
            return (bitField0 & 32768) == 32768;
        }

        public int getDay() {
            return day;
        }

        /**
         * Unmodifiable for built messages and for the default instance; callers that need to
         * change it go through toBuilder.
         */
        public List<ProtoBirthdayAlarm> getAlarmsList() {
            return alarms;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized size first. The returned value is not used here, but computing it
            // caches each alarm's size, which writeMessage then reads as that alarm's length
            // prefix.
            getSerializedSize();
            // Fields are written in ascending field number, each only when its has-bit is set. A
            // field added here needs the same test and number in getSerializedSize and a matching
            // tag case in the builder's parser.
            if (hasId()) {
                output.writeInt32(1, id);
            }
            if (hasUuid()) {
                output.writeBytes(2, getUuidBytes());
            }
            if (hasName()) {
                output.writeBytes(3, getNameBytes());
            }
            if (hasBirthdaytime()) {
                output.writeInt64(4, birthdaytime);
            }
            if (hasIslunar()) {
                output.writeBytes(5, getIslunarBytes());
            }
            if (hasIsignoreyear()) {
                output.writeInt32(6, isignoreyear);
            }
            if (hasMobile()) {
                output.writeBytes(7, getMobileBytes());
            }
            if (hasNote()) {
                output.writeBytes(8, getNoteBytes());
            }
            if (hasOwnerid()) {
                output.writeInt64(9, ownerid);
            }
            if (hasSyncstate()) {
                output.writeBytes(10, getSyncstateBytes());
            }
            if (hasCreated()) {
                output.writeInt64(11, created);
            }
            if (hasModified()) {
                output.writeInt64(12, modified);
            }
            if (hasSex()) {
                output.writeInt32(13, sex);
            }
            if (hasYear()) {
                output.writeInt32(14, year);
            }
            if (hasMonth()) {
                output.writeInt32(15, month);
            }
            if (hasDay()) {
                output.writeInt32(16, day);
            }
            // Each alarm becomes its own length-delimited field 17 entry, in list order; an empty
            // list writes nothing.
            for (int i = 0; i < alarms.size(); i++) {
                output.writeMessage(17, alarms.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Must sum exactly the fields writeTo emits, since callers that size a buffer or write
            // a length prefix rely on this total. For example, id 300 costs 1 tag byte plus 2
            // varint bytes = 3. A negative int32 such as -1 costs 1 + 10 = 11, because it is
            // sign-extended to 64 bits. Name "Ann" costs 1 tag + 1 length + 3 = 5.
            size = 0;
            if (hasId()) {
                size += CodedOutputStream.computeInt32Size(1, id);
            }
            if (hasUuid()) {
                size += CodedOutputStream.computeBytesSize(2, getUuidBytes());
            }
            if (hasName()) {
                size += CodedOutputStream.computeBytesSize(3, getNameBytes());
            }
            if (hasBirthdaytime()) {
                size += CodedOutputStream.computeInt64Size(4, birthdaytime);
            }
            if (hasIslunar()) {
                size += CodedOutputStream.computeBytesSize(5, getIslunarBytes());
            }
            if (hasIsignoreyear()) {
                size += CodedOutputStream.computeInt32Size(6, isignoreyear);
            }
            if (hasMobile()) {
                size += CodedOutputStream.computeBytesSize(7, getMobileBytes());
            }
            if (hasNote()) {
                size += CodedOutputStream.computeBytesSize(8, getNoteBytes());
            }
            if (hasOwnerid()) {
                size += CodedOutputStream.computeInt64Size(9, ownerid);
            }
            if (hasSyncstate()) {
                size += CodedOutputStream.computeBytesSize(10, getSyncstateBytes());
            }
            if (hasCreated()) {
                size += CodedOutputStream.computeInt64Size(11, created);
            }
            if (hasModified()) {
                size += CodedOutputStream.computeInt64Size(12, modified);
            }
            if (hasSex()) {
                size += CodedOutputStream.computeInt32Size(13, sex);
            }
            if (hasYear()) {
                size += CodedOutputStream.computeInt32Size(14, year);
            }
            if (hasMonth()) {
                size += CodedOutputStream.computeInt32Size(15, month);
            }
            if (hasDay()) {
                size += CodedOutputStream.computeInt32Size(16, day);
            }
            // Field 17 has a two-byte tag. An alarm with id 1 and beforeMinutes 10 is 4 bytes
            // inside, so it adds 2 + 1 length byte + 4 = 7.
            for (int i = 0; i < alarms.size(); i++) {
                size += CodedOutputStream.computeMessageSize(17, alarms.get(i));
            }
            // Cached even when 0, which happens for a message with no fields set and no alarms.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Delegates to the superclass, so Java serialization uses the replacement object
            // GeneratedMessageLite provides.
            return super.writeReplace();
        }
    }

    /**
     * A reminder of a birthday (a row of birthday_alarm).
     */
    public static final class ProtoBirthdayAlarm extends GeneratedMessageLite {
        private static final long serialVersionUID = 0L;
        /**
         * Empty alarm with no bits set; BirthdayAlarmProtoBuilder.mergeFrom returns early when
         * handed this object.
         */
        private static final ProtoBirthdayAlarm DEFAULT_INSTANCE = new ProtoBirthdayAlarm();
        /**
         * Same layout as the builder's bits: field n at 1 << (n - 1), so 8 marks birthdayId.
         */
        int bitField0;
        int id;
        long alarmId;
        int beforeMinutes;
        long birthdayId;
        private int memoizedSerializedSize = -1;

        private ProtoBirthdayAlarm() {
        }

        ProtoBirthdayAlarm(BirthdayAlarmProtoBuilder builder) {
            super(builder);
        }

        public static ProtoBirthdayAlarm getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BirthdayAlarmProtoBuilder newBuilder() {
            return BirthdayAlarmProtoBuilder.create();
        }

        public static ProtoBirthdayAlarm parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // An empty array gives an alarm whose four has-methods all return false.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public BirthdayAlarmProtoBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public BirthdayAlarmProtoBuilder toBuilder() {
            return newBuilder().mergeFrom(this);
        }

        @Override
        public ProtoBirthdayAlarm getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public boolean hasId() {
            return (bitField0 & 1) == 1;
        }

        public int getId() {
            return id;
        }

        /**
         * alarmId travels as int64 (field 2, tag 16), unlike id, which is int32.
         */
        public boolean hasAlarmId() {
            return (bitField0 & 2) == 2;
        }

        public long getAlarmId() {
            return alarmId;
        }

        public boolean hasBeforeMinutes() {
            return (bitField0 & 4) == 4;
        }

        public int getBeforeMinutes() {
            return beforeMinutes;
        }

        public boolean hasBirthdayId() {
            return (bitField0 & 8) == 8;
        }

        public long getBirthdayId() {
            return birthdayId;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the size before writing, in the same order as
            // ProtoBirthday.writeTo; nothing nested depends on it here.
            getSerializedSize();
            if (hasId()) {
                output.writeInt32(1, id);
            }
            if (hasAlarmId()) {
                output.writeInt64(2, alarmId);
            }
            if (hasBeforeMinutes()) {
                output.writeInt32(3, beforeMinutes);
            }
            if (hasBirthdayId()) {
                output.writeInt64(4, birthdayId);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: with alarmId 1 and birthdayId 5 and nothing else set, the size is tag 16 +
            // 1 varint byte plus tag 32 + 1 varint byte = 4.
            size = 0;
            if (hasId()) {
                size += CodedOutputStream.computeInt32Size(1, id);
            }
            if (hasAlarmId()) {
                size += CodedOutputStream.computeInt64Size(2, alarmId);
            }
            if (hasBeforeMinutes()) {
                size += CodedOutputStream.computeInt32Size(3, beforeMinutes);
            }
            if (hasBirthdayId()) {
                size += CodedOutputStream.computeInt64Size(4, birthdayId);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }
    }
}
