/*
 * Holds the nine fields of one schedule alarm (seven 64-bit values, a 32-bit type and a note
 * string) and produces RiliProtos$ProtoScheduleAlarm messages from them. Values arrive through the
 * setters, through mergeFrom of an existing message, or by decoding wire data, and all three
 * routes set the same bit of bitField0 for each field. buildPartial copies that mask into the
 * message together with the values. ProtoScheduleBuilder creates one of these builders per
 * embedded alarm when it decodes a schedule, so the wire parser here also runs nested inside that
 * parse.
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
 * Builder of RiliProtos$ProtoScheduleAlarm (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoScheduleAlarm reads it.
 */
public final class ProtoScheduleAlarmBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoScheduleAlarm, ProtoScheduleAlarmBuilder> {
    /**
     * Presence mask with one bit per field in field order: localId 1, remindTime 2, and so on up
     * to dismissTime 128 and note 256, nine bits in all. Only clear resets it.
     */
    private int bitField0;
    private long localId = 0L;
    private long remindTime = 0L;
    private long createdTime = 0L;
    private long updateTime = 0L;
    private long snoozeTime = 0L;
    private long repeatTime = 0L;
    private int type = 0;
    private long dismissTime = 0L;
    /**
     * Object because it holds a String from setNote or a ByteString from the parser; it is passed
     * to the message unconverted.
     */
    private Object note = "";

    private ProtoScheduleAlarmBuilder() {
    }

    static ProtoScheduleAlarmBuilder create() {
        return new ProtoScheduleAlarmBuilder();
    }

    @Override
    public ProtoScheduleAlarmBuilder clear() {
        super.clear();
        // After super.clear, the mask and all nine values return to their declared defaults.
        this.bitField0 = 0;
        this.localId = 0L;
        this.remindTime = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.snoozeTime = 0L;
        this.repeatTime = 0L;
        this.type = 0;
        this.dismissTime = 0L;
        this.note = "";
        return this;
    }

    @Override
    public ProtoScheduleAlarmBuilder clone() {
        // Round trip through buildPartial and mergeFrom; only fields reported present are carried
        // over, so the copy has the same presence bits.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoScheduleAlarm getDefaultInstanceForType() {
        return RiliProtos$ProtoScheduleAlarm.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoScheduleAlarm build() {
        // The check runs on the built message, not on the builder; a failure is an unchecked
        // UninitializedMessageException.
        RiliProtos$ProtoScheduleAlarm result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoScheduleAlarm buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoScheduleAlarm result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoScheduleAlarm buildPartial() {
        // No check here; the result gets copies of the mask and values, all primitive or
        // immutable, so the builder can keep changing without affecting it.
        RiliProtos$ProtoScheduleAlarm result = new RiliProtos$ProtoScheduleAlarm(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.remindTime = this.remindTime;
        result.createdTime = this.createdTime;
        result.updateTime = this.updateTime;
        result.snoozeTime = this.snoozeTime;
        result.repeatTime = this.repeatTime;
        result.type = this.type;
        result.dismissTime = this.dismissTime;
        result.note = this.note;
        return result;
    }

    @Override
    public boolean isInitialized() {
        // Answers by building a throwaway message and asking it, so the initialization rule lives
        // in the message class alone.
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoScheduleAlarmBuilder mergeFrom(RiliProtos$ProtoScheduleAlarm other) {
        // Merging the default instance returns at once, by reference comparison.
        if (other == RiliProtos$ProtoScheduleAlarm.getDefaultInstance()) {
            return this;
        }
        // Each present field overwrites this builder's value through its setter, which also sets
        // the presence bit; absent fields are left untouched.
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasRemindTime()) {
            setRemindTime(other.getRemindTime());
        }
        if (other.hasCreatedTime()) {
            setCreatedTime(other.getCreatedTime());
        }
        if (other.hasUpdateTime()) {
            setUpdateTime(other.getUpdateTime());
        }
        if (other.hasSnoozeTime()) {
            setSnoozeTime(other.getSnoozeTime());
        }
        if (other.hasRepeatTime()) {
            setRepeatTime(other.getRepeatTime());
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasDismissTime()) {
            setDismissTime(other.getDismissTime());
        }
        if (other.hasNote()) {
            setNote(other.getNote());
        }
        return this;
    }

    @Override
    public ProtoScheduleAlarmBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Loops until readTag returns 0. A tag is field number << 3 | wire type: tags 8 through 64
        // are varints for fields 1 to 8 (e.g. 56 = 7 << 3 | 0 is type), and 74 = 9 << 3 | 2 is the
        // length-delimited note. A repeated tag overwrites the earlier value.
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
                    this.remindTime = input.readInt64();
                    break;
                case 24:
                    this.bitField0 |= 4;
                    this.createdTime = input.readInt64();
                    break;
                case 32:
                    this.bitField0 |= 8;
                    this.updateTime = input.readInt64();
                    break;
                case 40:
                    this.bitField0 |= 16;
                    this.snoozeTime = input.readInt64();
                    break;
                case 48:
                    this.bitField0 |= 32;
                    this.repeatTime = input.readInt64();
                    break;
                case 56:
                    this.bitField0 |= 64;
                    this.type = input.readInt32();
                    break;
                case 64:
                    this.bitField0 |= 128;
                    this.dismissTime = input.readInt64();
                    break;
                case 74:
                    this.bitField0 |= 256;
                    this.note = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and not kept; false from skipField means an
                    // end-group tag, which ends the message here.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Setters set the presence bit even for a zero or empty value, so setLocalId(0) still marks
     * localId present.
     */
    public ProtoScheduleAlarmBuilder setLocalId(long value) {
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setRemindTime(long value) {
        this.bitField0 |= 2;
        this.remindTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setCreatedTime(long value) {
        this.bitField0 |= 4;
        this.createdTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setUpdateTime(long value) {
        this.bitField0 |= 8;
        this.updateTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setSnoozeTime(long value) {
        this.bitField0 |= 16;
        this.snoozeTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setRepeatTime(long value) {
        this.bitField0 |= 32;
        this.repeatTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setType(int value) {
        this.bitField0 |= 64;
        this.type = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setDismissTime(long value) {
        this.bitField0 |= 128;
        this.dismissTime = value;
        return this;
    }

    public ProtoScheduleAlarmBuilder setNote(String value) {
        this.bitField0 |= 256;
        this.note = value;
        return this;
    }
}
