/*
 * Collects the thirty-two singular fields of a schedule and four repeated lists of nested messages
 * (exceptions, alarms, users, shares), and builds RiliProtos$ProtoSchedule messages from them.
 * Each singular field owns one bit of bitField0 and is replaced on every write. The lists carry no
 * presence bit and only grow, through mergeFrom, the wire parser, addAlarm and addUser, until
 * clear swaps in empty lists. buildPartial is the single exit point: build, buildParsed,
 * isInitialized and clone all go through it, and it hands the message copies of the lists so the
 * builder stays free to change. Nested entries are decoded with the builders of their own message
 * types.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of RiliProtos$ProtoSchedule (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoSchedule reads it.
 */
public final class ProtoScheduleBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoSchedule, ProtoScheduleBuilder> {
    /**
     * Presence mask for the 32 singular fields in declaration order, from localId at bit value 1
     * to extra at Integer.MIN_VALUE, the sign bit. Every bit of the int is taken, so another
     * singular field would need a second mask. The four lists have no bit.
     */
    private int bitField0;
    private long localId = 0L;
    private long startTime = 0L;
    private long endTime = 0L;
    private long updateTime = 0L;
    /**
     * String fields are Object: a String when set through a setter, a ByteString when read by the
     * parser; buildPartial copies either one unchanged.
     */
    private Object title = "";
    private Object description = "";
    private long remindTime = 0L;
    private long repeatEndTime = 0L;
    private int repeatType = 0;
    private int repeatCount = 0;
    private int color = 0;
    private int reminder = 0;
    private Object location = "";
    private Object remark = "";
    private Object category = "";
    private Object timeZone = "";
    private int priority = 0;
    private int status = 0;
    private int importance = 0;
    private long createdTime = 0L;
    private int flag = 0;
    private int visibility = 0;
    private Object subject = "";
    private Object note = "";
    private Object attachment = "";
    private Object url = "";
    private Object mood = "";
    private Object tag = "";
    private Object owner = "";
    private Object shareKey = "";
    /**
     * Builder-owned mutable lists; entries are appended in arrival order and duplicates are kept.
     */
    private List<RiliProtos$ProtoScheduleException> exceptions = new ArrayList<RiliProtos$ProtoScheduleException>();
    private List<RiliProtos$ProtoScheduleAlarm> alarms = new ArrayList<RiliProtos$ProtoScheduleAlarm>();
    private List<RiliProtos$ProtoScheduleUser> users = new ArrayList<RiliProtos$ProtoScheduleUser>();
    private List<RiliProtos$ProtoScheduleShare> shares = new ArrayList<RiliProtos$ProtoScheduleShare>();
    private int version = 0;
    private Object extra = "";

    private ProtoScheduleBuilder() {
    }

    static ProtoScheduleBuilder create() {
        return new ProtoScheduleBuilder();
    }

    @Override
    public ProtoScheduleBuilder clear() {
        // After super.clear, every value returns to its declared default, the mask to 0, and each
        // list is replaced by a new empty one.
        super.clear();
        this.bitField0 = 0;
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
        this.exceptions = new ArrayList<RiliProtos$ProtoScheduleException>();
        this.alarms = new ArrayList<RiliProtos$ProtoScheduleAlarm>();
        this.users = new ArrayList<RiliProtos$ProtoScheduleUser>();
        this.shares = new ArrayList<RiliProtos$ProtoScheduleShare>();
        this.version = 0;
        this.extra = "";
        return this;
    }

    @Override
    public ProtoScheduleBuilder clone() {
        // Copy by round trip: buildPartial snapshots the state, and mergeFrom on a fresh builder
        // re-applies the present singular fields and appends all list entries into that builder's
        // own new ArrayLists.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoSchedule getDefaultInstanceForType() {
        return RiliProtos$ProtoSchedule.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoSchedule build() {
        // Checks the finished message rather than the builder; a failure throws the unchecked
        // UninitializedMessageException.
        RiliProtos$ProtoSchedule result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoSchedule buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoSchedule result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoSchedule buildPartial() {
        // Copies the mask and values into a new message without any initialization check.
        RiliProtos$ProtoSchedule result = new RiliProtos$ProtoSchedule(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.startTime = this.startTime;
        result.endTime = this.endTime;
        result.updateTime = this.updateTime;
        result.title = this.title;
        result.description = this.description;
        result.remindTime = this.remindTime;
        result.repeatEndTime = this.repeatEndTime;
        result.repeatType = this.repeatType;
        result.repeatCount = this.repeatCount;
        result.color = this.color;
        result.reminder = this.reminder;
        result.location = this.location;
        result.remark = this.remark;
        result.category = this.category;
        result.timeZone = this.timeZone;
        result.priority = this.priority;
        result.status = this.status;
        result.importance = this.importance;
        result.createdTime = this.createdTime;
        result.flag = this.flag;
        result.visibility = this.visibility;
        result.subject = this.subject;
        result.note = this.note;
        result.attachment = this.attachment;
        result.url = this.url;
        result.mood = this.mood;
        result.tag = this.tag;
        result.owner = this.owner;
        result.shareKey = this.shareKey;
        // Each list is copied and wrapped unmodifiable, so the message cannot be changed through
        // it, and later adds on this builder (e.g. addAlarm) do not show up in messages already
        // built. The list elements themselves are shared, not copied.
        result.exceptions = Collections.unmodifiableList(new ArrayList<RiliProtos$ProtoScheduleException>(this.exceptions));
        result.alarms = Collections.unmodifiableList(new ArrayList<RiliProtos$ProtoScheduleAlarm>(this.alarms));
        result.users = Collections.unmodifiableList(new ArrayList<RiliProtos$ProtoScheduleUser>(this.users));
        result.shares = Collections.unmodifiableList(new ArrayList<RiliProtos$ProtoScheduleShare>(this.shares));
        result.version = this.version;
        result.extra = this.extra;
        return result;
    }

    @Override
    public boolean isInitialized() {
        // Builds a complete throwaway message, including copies of all four lists, just to ask it;
        // the rule lives only in the message class, at the cost of that copy on every call.
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoScheduleBuilder mergeFrom(RiliProtos$ProtoSchedule other) {
        // Merging the default instance returns at once, by reference comparison.
        if (other == RiliProtos$ProtoSchedule.getDefaultInstance()) {
            return this;
        }
        // Singular fields present in other replace this builder's values through the setters,
        // which also set their presence bits; absent ones are left alone.
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasStartTime()) {
            setStartTime(other.getStartTime());
        }
        if (other.hasEndTime()) {
            setEndTime(other.getEndTime());
        }
        if (other.hasUpdateTime()) {
            setUpdateTime(other.getUpdateTime());
        }
        if (other.hasTitle()) {
            setTitle(other.getTitle());
        }
        if (other.hasDescription()) {
            setDescription(other.getDescription());
        }
        if (other.hasRemindTime()) {
            setRemindTime(other.getRemindTime());
        }
        if (other.hasRepeatEndTime()) {
            setRepeatEndTime(other.getRepeatEndTime());
        }
        if (other.hasRepeatType()) {
            setRepeatType(other.getRepeatType());
        }
        if (other.hasRepeatCount()) {
            setRepeatCount(other.getRepeatCount());
        }
        if (other.hasColor()) {
            setColor(other.getColor());
        }
        if (other.hasReminder()) {
            setReminder(other.getReminder());
        }
        if (other.hasLocation()) {
            setLocation(other.getLocation());
        }
        if (other.hasRemark()) {
            setRemark(other.getRemark());
        }
        if (other.hasCategory()) {
            setCategory(other.getCategory());
        }
        if (other.hasTimeZone()) {
            setTimeZone(other.getTimeZone());
        }
        if (other.hasPriority()) {
            setPriority(other.getPriority());
        }
        if (other.hasStatus()) {
            setStatus(other.getStatus());
        }
        if (other.hasImportance()) {
            setImportance(other.getImportance());
        }
        if (other.hasCreatedTime()) {
            setCreatedTime(other.getCreatedTime());
        }
        if (other.hasFlag()) {
            setFlag(other.getFlag());
        }
        if (other.hasVisibility()) {
            setVisibility(other.getVisibility());
        }
        if (other.hasSubject()) {
            setSubject(other.getSubject());
        }
        if (other.hasNote()) {
            setNote(other.getNote());
        }
        if (other.hasAttachment()) {
            setAttachment(other.getAttachment());
        }
        if (other.hasUrl()) {
            setUrl(other.getUrl());
        }
        if (other.hasMood()) {
            setMood(other.getMood());
        }
        if (other.hasTag()) {
            setTag(other.getTag());
        }
        if (other.hasOwner()) {
            setOwner(other.getOwner());
        }
        if (other.hasShareKey()) {
            setShareKey(other.getShareKey());
        }
        // Repeated fields are appended rather than replaced, read directly from other's list
        // fields. Merging a message with 2 alarms into a builder holding 1 leaves 3, and merging
        // the same message twice doubles its entries.
        this.exceptions.addAll(other.exceptions);
        this.alarms.addAll(other.alarms);
        this.users.addAll(other.users);
        this.shares.addAll(other.shares);
        if (other.hasVersion()) {
            setVersion(other.getVersion());
        }
        if (other.hasExtra()) {
            setExtra(other.getExtra());
        }
        return this;
    }

    @Override
    public ProtoScheduleBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Reads tags until readTag returns 0 at end of input. A tag is field number << 3 | wire
        // type, with 0 marking a varint and 2 a length-delimited value: 8 = 1 << 3 | 0 is localId
        // and 42 = 5 << 3 | 2 is title. From field 16 on, a tag needs two varint bytes, but
        // readTag returns the decoded value, e.g. 130 = 16 << 3 | 2 for timeZone. A singular field
        // seen twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.bitField0 |= 1;
                    this.localId = input.readInt64();
                    break;
                case 16:
                    this.bitField0 |= 2;
                    this.startTime = input.readInt64();
                    break;
                case 24:
                    this.bitField0 |= 4;
                    this.endTime = input.readInt64();
                    break;
                case 32:
                    this.bitField0 |= 8;
                    this.updateTime = input.readInt64();
                    break;
                case 42:
                    this.bitField0 |= 16;
                    this.title = input.readBytes();
                    break;
                case 50:
                    this.bitField0 |= 32;
                    this.description = input.readBytes();
                    break;
                case 56:
                    this.bitField0 |= 64;
                    this.remindTime = input.readInt64();
                    break;
                case 64:
                    this.bitField0 |= 128;
                    this.repeatEndTime = input.readInt64();
                    break;
                case 72:
                    this.bitField0 |= 256;
                    this.repeatType = input.readInt32();
                    break;
                case 80:
                    this.bitField0 |= 512;
                    this.repeatCount = input.readInt32();
                    break;
                case 88:
                    this.bitField0 |= 1024;
                    this.color = input.readInt32();
                    break;
                case 96:
                    this.bitField0 |= 2048;
                    this.reminder = input.readInt32();
                    break;
                case 106:
                    this.bitField0 |= 4096;
                    this.location = input.readBytes();
                    break;
                case 114:
                    this.bitField0 |= 8192;
                    this.remark = input.readBytes();
                    break;
                case 122:
                    this.bitField0 |= 16384;
                    this.category = input.readBytes();
                    break;
                case 130:
                    this.bitField0 |= 32768;
                    this.timeZone = input.readBytes();
                    break;
                case 136:
                    this.bitField0 |= 65536;
                    this.priority = input.readInt32();
                    break;
                case 144:
                    this.bitField0 |= 131072;
                    this.status = input.readInt32();
                    break;
                case 152:
                    this.bitField0 |= 262144;
                    this.importance = input.readInt32();
                    break;
                case 160:
                    this.bitField0 |= 524288;
                    this.createdTime = input.readInt64();
                    break;
                case 168:
                    this.bitField0 |= 1048576;
                    this.flag = input.readInt32();
                    break;
                case 176:
                    this.bitField0 |= 2097152;
                    this.visibility = input.readInt32();
                    break;
                case 186:
                    this.bitField0 |= 4194304;
                    this.subject = input.readBytes();
                    break;
                case 194:
                    this.bitField0 |= 8388608;
                    this.note = input.readBytes();
                    break;
                case 202:
                    this.bitField0 |= 16777216;
                    this.attachment = input.readBytes();
                    break;
                case 210:
                    this.bitField0 |= 33554432;
                    this.url = input.readBytes();
                    break;
                case 218:
                    this.bitField0 |= 67108864;
                    this.mood = input.readBytes();
                    break;
                case 226:
                    this.bitField0 |= 134217728;
                    this.tag = input.readBytes();
                    break;
                case 234:
                    this.bitField0 |= 268435456;
                    this.owner = input.readBytes();
                    break;
                case 242:
                    this.bitField0 |= 536870912;
                    this.shareKey = input.readBytes();
                    break;
                case 250: {
                    // Tag 250 = 31 << 3 | 2 carries a length-delimited ProtoScheduleException.
                    // readMessage fills a fresh builder from that slice of input, and buildPartial
                    // adds the entry without an initialization check, so each occurrence of the
                    // tag appends one element.
                    ProtoScheduleExceptionBuilder sub = RiliProtos$ProtoScheduleException.newBuilder();
                    input.readMessage(sub, extensionRegistry);
                    this.exceptions.add(sub.buildPartial());
                    break;
                }
                case 258: {
                    // Tag 258 = 32 << 3 | 2 is one embedded alarm, decoded by
                    // ProtoScheduleAlarmBuilder's own wire parser; 266 (field 33) and 274 (field
                    // 34) below do the same for users and shares.
                    ProtoScheduleAlarmBuilder sub = RiliProtos$ProtoScheduleAlarm.newBuilder();
                    input.readMessage(sub, extensionRegistry);
                    this.alarms.add(sub.buildPartial());
                    break;
                }
                case 266: {
                    ProtoScheduleUserBuilder sub = RiliProtos$ProtoScheduleUser.newBuilder();
                    input.readMessage(sub, extensionRegistry);
                    this.users.add(sub.buildPartial());
                    break;
                }
                case 274: {
                    ProtoScheduleShareBuilder sub = RiliProtos$ProtoScheduleShare.newBuilder();
                    input.readMessage(sub, extensionRegistry);
                    this.shares.add(sub.buildPartial());
                    break;
                }
                case 280:
                    // Tag 280 = 35 << 3 | 0, a varint. Field numbers 31 to 34 belong to the lists,
                    // so version takes bit value 1073741824 (bit 30) rather than a bit matching
                    // its field number.
                    this.bitField0 |= 1073741824;
                    this.version = input.readInt32();
                    break;
                case 290:
                    // Tag 290 = 36 << 3 | 2. extra takes the last free bit, Integer.MIN_VALUE = 1
                    // << 31, which makes the mask negative once set, so code reading the mask
                    // should test bits with & and never compare it as a number.
                    this.bitField0 |= Integer.MIN_VALUE;
                    this.extra = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and discarded; false from skipField marks an
                    // end-group tag and ends this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Setters OR in the presence bit before storing, so setting a field to its default, e.g.
     * setColor(0), still marks it present; a later call overwrites the value and the bit stays
     * set.
     */
    public ProtoScheduleBuilder setLocalId(long value) {
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoScheduleBuilder setStartTime(long value) {
        this.bitField0 |= 2;
        this.startTime = value;
        return this;
    }

    public ProtoScheduleBuilder setEndTime(long value) {
        this.bitField0 |= 4;
        this.endTime = value;
        return this;
    }

    public ProtoScheduleBuilder setUpdateTime(long value) {
        this.bitField0 |= 8;
        this.updateTime = value;
        return this;
    }

    /**
     * String setters store the value as given; title then holds a String until a parse or clear
     * replaces it.
     */
    public ProtoScheduleBuilder setTitle(String value) {
        this.bitField0 |= 16;
        this.title = value;
        return this;
    }

    public ProtoScheduleBuilder setDescription(String value) {
        this.bitField0 |= 32;
        this.description = value;
        return this;
    }

    public ProtoScheduleBuilder setRemindTime(long value) {
        this.bitField0 |= 64;
        this.remindTime = value;
        return this;
    }

    public ProtoScheduleBuilder setRepeatEndTime(long value) {
        this.bitField0 |= 128;
        this.repeatEndTime = value;
        return this;
    }

    public ProtoScheduleBuilder setRepeatType(int value) {
        this.bitField0 |= 256;
        this.repeatType = value;
        return this;
    }

    public ProtoScheduleBuilder setRepeatCount(int value) {
        this.bitField0 |= 512;
        this.repeatCount = value;
        return this;
    }

    public ProtoScheduleBuilder setColor(int value) {
        this.bitField0 |= 1024;
        this.color = value;
        return this;
    }

    public ProtoScheduleBuilder setReminder(int value) {
        this.bitField0 |= 2048;
        this.reminder = value;
        return this;
    }

    public ProtoScheduleBuilder setLocation(String value) {
        this.bitField0 |= 4096;
        this.location = value;
        return this;
    }

    public ProtoScheduleBuilder setRemark(String value) {
        this.bitField0 |= 8192;
        this.remark = value;
        return this;
    }

    public ProtoScheduleBuilder setCategory(String value) {
        this.bitField0 |= 16384;
        this.category = value;
        return this;
    }

    public ProtoScheduleBuilder setTimeZone(String value) {
        this.bitField0 |= 32768;
        this.timeZone = value;
        return this;
    }

    /**
     * Bit values double per field: priority, the 17th singular field, uses 1 << 16 = 65536.
     */
    public ProtoScheduleBuilder setPriority(int value) {
        this.bitField0 |= 65536;
        this.priority = value;
        return this;
    }

    public ProtoScheduleBuilder setStatus(int value) {
        this.bitField0 |= 131072;
        this.status = value;
        return this;
    }

    public ProtoScheduleBuilder setImportance(int value) {
        this.bitField0 |= 262144;
        this.importance = value;
        return this;
    }

    /**
     * createdTime is field 20 (tag 160) and uses bit 1 << 19 = 524288; for fields 1 to 30 the bit
     * index is the field number minus one.
     */
    public ProtoScheduleBuilder setCreatedTime(long value) {
        this.bitField0 |= 524288;
        this.createdTime = value;
        return this;
    }

    public ProtoScheduleBuilder setFlag(int value) {
        this.bitField0 |= 1048576;
        this.flag = value;
        return this;
    }

    public ProtoScheduleBuilder setVisibility(int value) {
        this.bitField0 |= 2097152;
        this.visibility = value;
        return this;
    }

    public ProtoScheduleBuilder setSubject(String value) {
        this.bitField0 |= 4194304;
        this.subject = value;
        return this;
    }

    public ProtoScheduleBuilder setNote(String value) {
        this.bitField0 |= 8388608;
        this.note = value;
        return this;
    }

    public ProtoScheduleBuilder setAttachment(String value) {
        this.bitField0 |= 16777216;
        this.attachment = value;
        return this;
    }

    public ProtoScheduleBuilder setUrl(String value) {
        this.bitField0 |= 33554432;
        this.url = value;
        return this;
    }

    public ProtoScheduleBuilder setMood(String value) {
        this.bitField0 |= 67108864;
        this.mood = value;
        return this;
    }

    public ProtoScheduleBuilder setTag(String value) {
        this.bitField0 |= 134217728;
        this.tag = value;
        return this;
    }

    public ProtoScheduleBuilder setOwner(String value) {
        this.bitField0 |= 268435456;
        this.owner = value;
        return this;
    }

    /**
     * shareKey, field 30, takes bit 1 << 29 = 536870912, the last bit that follows the
     * field-number-minus-one pattern.
     */
    public ProtoScheduleBuilder setShareKey(String value) {
        this.bitField0 |= 536870912;
        this.shareKey = value;
        return this;
    }

    /**
     * addAlarm and addUser append to the builder's list; lists have no presence bit, and no entry
     * is removed except by clear.
     */
    public ProtoScheduleBuilder addAlarm(RiliProtos$ProtoScheduleAlarm value) {
        this.alarms.add(value);
        return this;
    }

    public ProtoScheduleBuilder addUser(RiliProtos$ProtoScheduleUser value) {
        this.users.add(value);
        return this;
    }

    /**
     * Uses bit value 1073741824, matching the parser case for tag 280, while setExtra uses the
     * sign bit as the case for tag 290 does.
     */
    public ProtoScheduleBuilder setVersion(int value) {
        this.bitField0 |= 1073741824;
        this.version = value;
        return this;
    }

    public ProtoScheduleBuilder setExtra(String value) {
        // Integer.MIN_VALUE is 1 << 31, the bit extra shares with no other field.
        this.bitField0 |= Integer.MIN_VALUE;
        this.extra = value;
        return this;
    }
}
