/*
 * Holds a birthday's sixteen scalar fields and its list of alarms while a ProtoBirthday is
 * assembled from setters, from another message or from wire bytes. Each setter and each parsed
 * field sets a has-bit in bitField0. buildPartial hands those bits to the message along with the
 * values, and the message serializes only fields whose bit is set. Parsing nests a
 * BirthdayAlarmProtoBuilder for each alarm entry. The built message gets an unmodifiable copy of
 * the alarm list rather than the list itself, so the builder can keep being used after a build.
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
 * Builder of BirthdayProtos.ProtoBirthday (protobuf-lite 2.6.1), under the name its callers give it.
 */
public final class BirthdayProtoBuilder extends GeneratedMessageLite.Builder<BirthdayProtos.ProtoBirthday, BirthdayProtoBuilder> {
    /**
     * Has-bits follow field numbers: bit 1 << (n - 1) belongs to field n, from 1 for id up to
     * 32768 (1 << 15) for day. alarms is repeated and has no bit; its presence is just a non-empty
     * list.
     */
    private int bitField0;
    private int id = 0;
    /**
     * String fields are typed Object because a setter stores a String while parsing stores the raw
     * ByteString. The message's getters decode or encode whichever they find.
     */
    private Object uuid = "";
    private Object name = "";
    private long birthdaytime = 0L;
    private Object islunar = "";
    private int isignoreyear = 0;
    private Object mobile = "";
    private Object note = "";
    private long ownerid = 0L;
    private Object syncstate = "";
    private long created = 0L;
    private long modified = 0L;
    private int sex = 0;
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Appended to by addAlarms, mergeFrom and parsing. Duplicates are kept and order is preserved,
     * and that order is the one written out.
     */
    private List<BirthdayProtos.ProtoBirthdayAlarm> alarms = new ArrayList<BirthdayProtos.ProtoBirthdayAlarm>();

    private BirthdayProtoBuilder() {
    }

    static BirthdayProtoBuilder create() {
        return new BirthdayProtoBuilder();
    }

    @Override
    public BirthdayProtoBuilder clear() {
        super.clear();
        bitField0 = 0;
        id = 0;
        uuid = "";
        name = "";
        birthdaytime = 0L;
        islunar = "";
        isignoreyear = 0;
        mobile = "";
        note = "";
        ownerid = 0L;
        syncstate = "";
        created = 0L;
        modified = 0L;
        sex = 0;
        year = 0;
        month = 0;
        day = 0;
        // A new list rather than clearing the old one; messages built earlier hold their own
        // copies anyway.
        alarms = new ArrayList<BirthdayProtos.ProtoBirthdayAlarm>();
        return this;
    }

    @Override
    public BirthdayProtoBuilder clone() {
        // Round-trips through a message, so the alarm list itself is copied while the alarm
        // messages in it are shared.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public BirthdayProtos.ProtoBirthday getDefaultInstanceForType() {
        return BirthdayProtos.ProtoBirthday.getDefaultInstance();
    }

    @Override
    public BirthdayProtos.ProtoBirthday build() {
        // ProtoBirthday.isInitialized returns true without condition, so this returns what
        // buildPartial produced.
        BirthdayProtos.ProtoBirthday result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Same as build, except that the failure would surface as InvalidProtocolBufferException, the
     * type parseFrom declares.
     */
    BirthdayProtos.ProtoBirthday buildParsed() throws InvalidProtocolBufferException {
        BirthdayProtos.ProtoBirthday result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public BirthdayProtos.ProtoBirthday buildPartial() {
        BirthdayProtos.ProtoBirthday result = new BirthdayProtos.ProtoBirthday(this);
        result.bitField0 = bitField0;
        result.id = id;
        // The String or ByteString objects are shared, not copied; both types are immutable.
        result.uuid = uuid;
        result.name = name;
        result.birthdaytime = birthdaytime;
        result.islunar = islunar;
        result.isignoreyear = isignoreyear;
        result.mobile = mobile;
        result.note = note;
        result.ownerid = ownerid;
        result.syncstate = syncstate;
        result.created = created;
        result.modified = modified;
        result.sex = sex;
        result.year = year;
        result.month = month;
        result.day = day;
        // Defensive copy wrapped as unmodifiable. Later addAlarms calls on this builder do not
        // reach the built message, and callers of getAlarmsList cannot change it.
        result.alarms = Collections.unmodifiableList(new ArrayList<BirthdayProtos.ProtoBirthdayAlarm>(alarms));
        return result;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public BirthdayProtoBuilder mergeFrom(BirthdayProtos.ProtoBirthday other) {
        // The shared empty instance has no bits and no alarms, so merging it is skipped by
        // identity.
        if (other == BirthdayProtos.ProtoBirthday.getDefaultInstance()) {
            return this;
        }
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasUuid()) {
            setUuid(other.getUuid());
        }
        if (other.hasName()) {
            setName(other.getName());
        }
        if (other.hasBirthdaytime()) {
            setBirthdaytime(other.getBirthdaytime());
        }
        if (other.hasIslunar()) {
            setIslunar(other.getIslunar());
        }
        if (other.hasIsignoreyear()) {
            setIsignoreyear(other.getIsignoreyear());
        }
        if (other.hasMobile()) {
            setMobile(other.getMobile());
        }
        if (other.hasNote()) {
            setNote(other.getNote());
        }
        if (other.hasOwnerid()) {
            setOwnerid(other.getOwnerid());
        }
        if (other.hasSyncstate()) {
            setSyncstate(other.getSyncstate());
        }
        if (other.hasCreated()) {
            setCreated(other.getCreated());
        }
        if (other.hasModified()) {
            setModified(other.getModified());
        }
        if (other.hasSex()) {
            setSex(other.getSex());
        }
        if (other.hasYear()) {
            setYear(other.getYear());
        }
        if (other.hasMonth()) {
            setMonth(other.getMonth());
        }
        if (other.hasDay()) {
            setDay(other.getDay());
        }
        // Unlike the scalar fields, alarms append: merging a message with two alarms into a
        // builder that already has one leaves three.
        alarms.addAll(other.alarms);
        return this;
    }

    @Override
    public BirthdayProtoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        while (true) {
            // Tags are (field << 3) | wire type. Varint fields use type 0 (8 is field 1), and
            // string fields use type 2 (18 is field 2, 26 field 3). A repeated scalar tag simply
            // overwrites, so the last value wins.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    bitField0 |= 1;
                    id = input.readInt32();
                    break;
                case 18:
                    bitField0 |= 2;
                    // Kept as raw bytes; UTF-8 decoding is deferred to the message's getUuid.
                    uuid = input.readBytes();
                    break;
                case 26:
                    bitField0 |= 4;
                    name = input.readBytes();
                    break;
                case 32:
                    bitField0 |= 8;
                    birthdaytime = input.readInt64();
                    break;
                case 42:
                    bitField0 |= 16;
                    islunar = input.readBytes();
                    break;
                case 48:
                    bitField0 |= 32;
                    isignoreyear = input.readInt32();
                    break;
                case 58:
                    bitField0 |= 64;
                    mobile = input.readBytes();
                    break;
                case 66:
                    bitField0 |= 128;
                    note = input.readBytes();
                    break;
                case 72:
                    bitField0 |= 256;
                    ownerid = input.readInt64();
                    break;
                case 82:
                    bitField0 |= 512;
                    syncstate = input.readBytes();
                    break;
                case 88:
                    bitField0 |= 1024;
                    created = input.readInt64();
                    break;
                case 96:
                    bitField0 |= 2048;
                    modified = input.readInt64();
                    break;
                case 104:
                    bitField0 |= 4096;
                    sex = input.readInt32();
                    break;
                case 112:
                    bitField0 |= 8192;
                    year = input.readInt32();
                    break;
                case 120:
                    bitField0 |= 16384;
                    month = input.readInt32();
                    break;
                // Field 16 needs a two-byte tag, because 16 << 3 = 128 no longer fits in one
                // varint byte.
                case 128:
                    bitField0 |= 32768;
                    day = input.readInt32();
                    break;
                // Tag 138 is field 17, length-delimited: (17 << 3) | 2. Each occurrence parses one
                // alarm through its own builder, so an empty entry still adds an alarm with
                // default values and no bits set.
                case 138: {
                    BirthdayAlarmProtoBuilder sub = BirthdayProtos.ProtoBirthdayAlarm.newBuilder();
                    input.readMessage(sub, extensionRegistry);
                    alarms.add(sub.buildPartial());
                    break;
                }
                default:
                    // Unknown fields are dropped, not kept for re-serialization. A false from
                    // skipField means an end-group tag closed the message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Returns the builder's current value, which is 0 if nothing has set it; it does not consult
     * the has-bit.
     */
    public int getId() {
        return id;
    }

    public BirthdayProtoBuilder setId(int value) {
        bitField0 |= 1;
        id = value;
        return this;
    }

    /**
     * Stores the String as given. getUuid on the built message returns it without conversion, and
     * serialization encodes it to UTF-8 each time it is needed.
     */
    public BirthdayProtoBuilder setUuid(String value) {
        bitField0 |= 2;
        uuid = value;
        return this;
    }

    public BirthdayProtoBuilder setName(String value) {
        bitField0 |= 4;
        name = value;
        return this;
    }

    public BirthdayProtoBuilder setBirthdaytime(long value) {
        bitField0 |= 8;
        birthdaytime = value;
        return this;
    }

    public BirthdayProtoBuilder setIslunar(String value) {
        bitField0 |= 16;
        islunar = value;
        return this;
    }

    public BirthdayProtoBuilder setIsignoreyear(int value) {
        bitField0 |= 32;
        isignoreyear = value;
        return this;
    }

    public BirthdayProtoBuilder setMobile(String value) {
        bitField0 |= 64;
        mobile = value;
        return this;
    }

    public BirthdayProtoBuilder setNote(String value) {
        bitField0 |= 128;
        note = value;
        return this;
    }

    public BirthdayProtoBuilder setOwnerid(long value) {
        bitField0 |= 256;
        ownerid = value;
        return this;
    }

    public BirthdayProtoBuilder setSyncstate(String value) {
        bitField0 |= 512;
        syncstate = value;
        return this;
    }

    public BirthdayProtoBuilder setCreated(long value) {
        bitField0 |= 1024;
        created = value;
        return this;
    }

    public BirthdayProtoBuilder setModified(long value) {
        bitField0 |= 2048;
        modified = value;
        return this;
    }

    public BirthdayProtoBuilder setSex(int value) {
        bitField0 |= 4096;
        sex = value;
        return this;
    }

    public BirthdayProtoBuilder setYear(int value) {
        bitField0 |= 8192;
        year = value;
        return this;
    }

    public BirthdayProtoBuilder setMonth(int value) {
        bitField0 |= 16384;
        month = value;
        return this;
    }

    public BirthdayProtoBuilder setDay(int value) {
        bitField0 |= 32768;
        day = value;
        return this;
    }

    /**
     * Appends without any has-bit; the value goes into the list as is.
     */
    public BirthdayProtoBuilder addAlarms(BirthdayProtos.ProtoBirthdayAlarm value) {
        alarms.add(value);
        return this;
    }
}
