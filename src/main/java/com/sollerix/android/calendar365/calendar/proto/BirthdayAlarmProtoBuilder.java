/*
 * Collects the four ProtoBirthdayAlarm fields in mutable form and turns them into a message.
 * Values arrive three ways: through the setters, through mergeFrom of another message, or through
 * mergeFrom of wire bytes. Each way also sets that field's bit in bitField0. buildPartial copies
 * both the values and the bits into a new message, whose has-methods read those bits. clone and
 * the message's toBuilder both round-trip through buildPartial and mergeFrom.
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
 * Builder of BirthdayProtos.ProtoBirthdayAlarm (protobuf-lite 2.6.1), under the name its callers give it.
 */
public final class BirthdayAlarmProtoBuilder extends GeneratedMessageLite.Builder<BirthdayProtos.ProtoBirthdayAlarm, BirthdayAlarmProtoBuilder> {
    /**
     * Has-bits: 1 id, 2 alarmId, 4 beforeMinutes, 8 birthdayId. The message writes a field only
     * when its bit is set, so a 0 given to a setter is still sent, while an untouched 0 is not.
     */
    private int bitField0;
    private int id = 0;
    private long alarmId = 0L;
    private int beforeMinutes = 0;
    private long birthdayId = 0L;

    private BirthdayAlarmProtoBuilder() {
    }

    static BirthdayAlarmProtoBuilder create() {
        return new BirthdayAlarmProtoBuilder();
    }

    @Override
    public BirthdayAlarmProtoBuilder clear() {
        super.clear();
        bitField0 = 0;
        id = 0;
        alarmId = 0L;
        beforeMinutes = 0;
        birthdayId = 0L;
        return this;
    }

    @Override
    public BirthdayAlarmProtoBuilder clone() {
        // Snapshots the current state into a message and merges it into a fresh builder, so later
        // changes to either builder leave the other alone. Only set fields carry over; unset ones
        // already hold the same defaults in both builders.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public BirthdayProtos.ProtoBirthdayAlarm getDefaultInstanceForType() {
        return BirthdayProtos.ProtoBirthdayAlarm.getDefaultInstance();
    }

    @Override
    public BirthdayProtos.ProtoBirthdayAlarm build() {
        BirthdayProtos.ProtoBirthdayAlarm result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    BirthdayProtos.ProtoBirthdayAlarm buildParsed() throws InvalidProtocolBufferException {
        BirthdayProtos.ProtoBirthdayAlarm result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public BirthdayProtos.ProtoBirthdayAlarm buildPartial() {
        BirthdayProtos.ProtoBirthdayAlarm result = new BirthdayProtos.ProtoBirthdayAlarm(this);
        result.bitField0 = bitField0;
        result.id = id;
        result.alarmId = alarmId;
        result.beforeMinutes = beforeMinutes;
        result.birthdayId = birthdayId;
        return result;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public BirthdayAlarmProtoBuilder mergeFrom(BirthdayProtos.ProtoBirthdayAlarm other) {
        // Identity check against the shared empty instance. None of its bits are set, so merging
        // it would change nothing.
        if (other == BirthdayProtos.ProtoBirthdayAlarm.getDefaultInstance()) {
            return this;
        }
        // Only fields that other has set overwrite this builder; fields other lacks keep their
        // current values here.
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasAlarmId()) {
            setAlarmId(other.getAlarmId());
        }
        if (other.hasBeforeMinutes()) {
            setBeforeMinutes(other.getBeforeMinutes());
        }
        if (other.hasBirthdayId()) {
            setBirthdayId(other.getBirthdayId());
        }
        return this;
    }

    @Override
    public BirthdayAlarmProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        while (true) {
            // A tag packs field number and wire type as (number << 3) | type, so 8 is field 1
            // varint, 16 field 2, 24 field 3 and 32 field 4. A tag of 0 means the input is
            // exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    bitField0 |= 1;
                    id = input.readInt32();
                    break;
                case 16:
                    bitField0 |= 2;
                    alarmId = input.readInt64();
                    break;
                case 24:
                    bitField0 |= 4;
                    beforeMinutes = input.readInt32();
                    break;
                case 32:
                    bitField0 |= 8;
                    birthdayId = input.readInt64();
                    break;
                // Unknown tags are skipped and dropped. So is a known field arriving under another
                // wire type, for example 10, which is field 1 length-delimited. skipField returns
                // false on an end-group tag, which ends this message.
                default:
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public BirthdayAlarmProtoBuilder setId(int value) {
        bitField0 |= 1;
        id = value;
        return this;
    }

    public BirthdayAlarmProtoBuilder setAlarmId(long value) {
        bitField0 |= 2;
        alarmId = value;
        return this;
    }

    public BirthdayAlarmProtoBuilder setBeforeMinutes(int value) {
        bitField0 |= 4;
        beforeMinutes = value;
        return this;
    }

    public BirthdayAlarmProtoBuilder setBirthdayId(long value) {
        bitField0 |= 8;
        birthdayId = value;
        return this;
    }
}
