/*
 * Holds the fields of a calendar message and builds immutable messages from them, filled by
 * setters, by merging another message, or by parsing the protobuf wire format. Each field has a
 * typed slot and one bit in bitField0 that records it was set; field n uses bit 1 << (n - 1).
 * buildPartial hands both the slots and the mask to the message, whose has methods and
 * isInitialized read that mask. build, buildParsed, isInitialized and clone all go through
 * buildPartial.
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
 * Builder of RiliProtos$ProtoCalendar (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoCalendar reads it.
 */
public final class ProtoCalendarBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoCalendar, ProtoCalendarBuilder> {
    /**
     * Presence mask: bit 1 for localId up to bit 131072 (1 << 17) for extra, in field order; clear
     * resets it to zero.
     */
    private int bitField0;
    private long localId = 0L;
    /**
     * String fields are typed Object so they can hold either a String from a setter or the
     * ByteString the parser reads; buildPartial passes on whichever one is held.
     */
    private Object title = "";
    private long startTime = 0L;
    private long endTime = 0L;
    private long updateTime = 0L;
    private Object description = "";
    private Object location = "";
    private Object timeZone = "";
    private int repeatType = 0;
    private int repeatCount = 0;
    private int color = 0;
    private int reminder = 0;
    private Object remark = "";
    private int priority = 0;
    private Object category = "";
    private int status = 0;
    private Object owner = "";
    private Object extra = "";

    /**
     * Construction goes only through the package-private create.
     */
    private ProtoCalendarBuilder() {
    }

    static ProtoCalendarBuilder create() {
        return new ProtoCalendarBuilder();
    }

    @Override
    public ProtoCalendarBuilder clear() {
        // Zeroing the mask as well as the values makes every has method report its field as absent
        // again.
        super.clear();
        this.bitField0 = 0;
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
        return this;
    }

    @Override
    public ProtoCalendarBuilder clone() {
        // Copies by building a partial message and merging it into a fresh builder; only fields
        // whose bit is set are copied, and the rest already hold the defaults clear would give.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoCalendar getDefaultInstanceForType() {
        // Serves the base builder as the empty message of this type.
        return RiliProtos$ProtoCalendar.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoCalendar build() {
        // A message missing required fields makes build throw an unchecked exception, while
        // buildPartial alone never checks.
        RiliProtos$ProtoCalendar result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoCalendar buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoCalendar result = buildPartial();
        if (!result.isInitialized()) {
            // Same check as build, turned into the checked exception a parser is expected to
            // throw.
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoCalendar buildPartial() {
        // Values are copied as references, and the builder is not reset afterwards; later setters
        // reassign the builder's own fields, so a message already returned does not change.
        RiliProtos$ProtoCalendar result = new RiliProtos$ProtoCalendar(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.title = this.title;
        result.startTime = this.startTime;
        result.endTime = this.endTime;
        result.updateTime = this.updateTime;
        result.description = this.description;
        result.location = this.location;
        result.timeZone = this.timeZone;
        result.repeatType = this.repeatType;
        result.repeatCount = this.repeatCount;
        result.color = this.color;
        result.reminder = this.reminder;
        result.remark = this.remark;
        result.priority = this.priority;
        result.category = this.category;
        result.status = this.status;
        result.owner = this.owner;
        result.extra = this.extra;
        return result;
    }

    @Override
    public boolean isInitialized() {
        // Builds a whole partial message just to ask it, so each call allocates one.
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoCalendarBuilder mergeFrom(RiliProtos$ProtoCalendar other) {
        // The default instance has no fields set, so merging it would change nothing and is
        // skipped by an identity check.
        if (other == RiliProtos$ProtoCalendar.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other are taken, and they overwrite this builder's values: if
        // other has only a title, just title and its bit change.
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasTitle()) {
            setTitle(other.getTitle());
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
        if (other.hasDescription()) {
            setDescription(other.getDescription());
        }
        if (other.hasLocation()) {
            setLocation(other.getLocation());
        }
        if (other.hasTimeZone()) {
            setTimeZone(other.getTimeZone());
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
        if (other.hasRemark()) {
            setRemark(other.getRemark());
        }
        if (other.hasPriority()) {
            setPriority(other.getPriority());
        }
        if (other.hasCategory()) {
            setCategory(other.getCategory());
        }
        if (other.hasStatus()) {
            setStatus(other.getStatus());
        }
        if (other.hasOwner()) {
            setOwner(other.getOwner());
        }
        if (other.hasExtra()) {
            setExtra(other.getExtra());
        }
        return this;
    }

    @Override
    public ProtoCalendarBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Each tag is the field number shifted left by 3, OR'd with the wire type: 8 is field 1 as
        // a varint, 18 is field 2 length-delimited, and 146 = 18 << 3 | 2 is field 18, extra. A
        // field that appears twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the merge normally.
                case 0:
                    return this;
                case 8:
                    this.bitField0 |= 1;
                    this.localId = input.readInt64();
                    break;
                case 18:
                    this.bitField0 |= 2;
                    this.title = input.readBytes();
                    break;
                case 24:
                    this.bitField0 |= 4;
                    this.startTime = input.readInt64();
                    break;
                case 32:
                    this.bitField0 |= 8;
                    this.endTime = input.readInt64();
                    break;
                case 40:
                    this.bitField0 |= 16;
                    this.updateTime = input.readInt64();
                    break;
                case 50:
                    this.bitField0 |= 32;
                    this.description = input.readBytes();
                    break;
                case 58:
                    this.bitField0 |= 64;
                    this.location = input.readBytes();
                    break;
                case 66:
                    this.bitField0 |= 128;
                    this.timeZone = input.readBytes();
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
                    this.remark = input.readBytes();
                    break;
                case 112:
                    this.bitField0 |= 8192;
                    this.priority = input.readInt32();
                    break;
                case 122:
                    this.bitField0 |= 16384;
                    this.category = input.readBytes();
                    break;
                // Field 16 is the first that needs a two-byte tag, 128 = 16 << 3; its bit is 32768
                // = 1 << 15.
                case 128:
                    this.bitField0 |= 32768;
                    this.status = input.readInt32();
                    break;
                case 138:
                    this.bitField0 |= 65536;
                    this.owner = input.readBytes();
                    break;
                case 146:
                    this.bitField0 |= 131072;
                    this.extra = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and not kept; skipField returns false on an
                    // end-group tag, which ends this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public ProtoCalendarBuilder setLocalId(long value) {
        // The bit is set whatever the value, so a field set to 0 or an empty string still counts
        // as present and is reported by hasLocalId and the other has methods.
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoCalendarBuilder setTitle(String value) {
        this.bitField0 |= 2;
        this.title = value;
        return this;
    }

    public ProtoCalendarBuilder setStartTime(long value) {
        this.bitField0 |= 4;
        this.startTime = value;
        return this;
    }

    public ProtoCalendarBuilder setEndTime(long value) {
        this.bitField0 |= 8;
        this.endTime = value;
        return this;
    }

    public ProtoCalendarBuilder setUpdateTime(long value) {
        this.bitField0 |= 16;
        this.updateTime = value;
        return this;
    }

    public ProtoCalendarBuilder setDescription(String value) {
        this.bitField0 |= 32;
        this.description = value;
        return this;
    }

    public ProtoCalendarBuilder setLocation(String value) {
        this.bitField0 |= 64;
        this.location = value;
        return this;
    }

    public ProtoCalendarBuilder setTimeZone(String value) {
        this.bitField0 |= 128;
        this.timeZone = value;
        return this;
    }

    public ProtoCalendarBuilder setRepeatType(int value) {
        this.bitField0 |= 256;
        this.repeatType = value;
        return this;
    }

    public ProtoCalendarBuilder setRepeatCount(int value) {
        this.bitField0 |= 512;
        this.repeatCount = value;
        return this;
    }

    public ProtoCalendarBuilder setColor(int value) {
        this.bitField0 |= 1024;
        this.color = value;
        return this;
    }

    public ProtoCalendarBuilder setReminder(int value) {
        this.bitField0 |= 2048;
        this.reminder = value;
        return this;
    }

    public ProtoCalendarBuilder setRemark(String value) {
        this.bitField0 |= 4096;
        this.remark = value;
        return this;
    }

    public ProtoCalendarBuilder setPriority(int value) {
        this.bitField0 |= 8192;
        this.priority = value;
        return this;
    }

    public ProtoCalendarBuilder setCategory(String value) {
        this.bitField0 |= 16384;
        this.category = value;
        return this;
    }

    public ProtoCalendarBuilder setStatus(int value) {
        this.bitField0 |= 32768;
        this.status = value;
        return this;
    }

    public ProtoCalendarBuilder setOwner(String value) {
        this.bitField0 |= 65536;
        this.owner = value;
        return this;
    }

    /**
     * Bit 131072 is the same one case 146 sets, so an extra set here and an extra parsed from the
     * wire both report as present.
     */
    public ProtoCalendarBuilder setExtra(String value) {
        this.bitField0 |= 131072;
        this.extra = value;
        return this;
    }
}
