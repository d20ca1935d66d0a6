/*
 * Assembles and parses schedule-exception messages. The setters and the stream parser both write
 * builder-held fields and set one bit per field in bitField0. buildPartial copies those fields and
 * the mask into a new message. build and buildParsed then run the message's required-field check
 * and differ only in the exception they throw. mergeFrom(message) copies just the fields the other
 * message reports present, through the same setters, and clone is buildPartial followed by that
 * merge.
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
 * Builder of RiliProtos$ProtoScheduleException (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoScheduleException reads it.
 */
public final class ProtoScheduleExceptionBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoScheduleException, ProtoScheduleExceptionBuilder> {
    /**
     * Presence mask with one bit per field: 1 localId, 2 type, 4 exceptionDate, 8 reason. A field
     * counts as present only when its bit is on, so a value set to 0 or to an empty string still
     * counts as present.
     */
    private int bitField0;
    private long localId = 0L;
    private int type = 0;
    /**
     * Typed Object rather than String because setExceptionDate stores a String while the stream
     * parser stores the bytes object that readBytes returns; reason works the same way.
     */
    private Object exceptionDate = "";
    private Object reason = "";

    private ProtoScheduleExceptionBuilder() {
    }

    static ProtoScheduleExceptionBuilder create() {
        return new ProtoScheduleExceptionBuilder();
    }

    @Override
    public ProtoScheduleExceptionBuilder clear() {
        super.clear();
        // Zeroing the mask is what makes every field read as absent again; the value resets below
        // only restore the defaults.
        this.bitField0 = 0;
        this.localId = 0L;
        this.type = 0;
        this.exceptionDate = "";
        this.reason = "";
        return this;
    }

    @Override
    public ProtoScheduleExceptionBuilder clone() {
        // Round trip through a partial message: only fields whose bits are set get merged into the
        // fresh builder, which already holds defaults for the rest.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoScheduleException getDefaultInstanceForType() {
        return RiliProtos$ProtoScheduleException.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoScheduleException build() {
        // Which fields are required is decided by the message's own isInitialized, not by this
        // builder.
        RiliProtos$ProtoScheduleException result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoScheduleException buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoScheduleException result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoScheduleException buildPartial() {
        // Fields are assigned by reference, so the message shares its string or bytes objects with
        // this builder.
        RiliProtos$ProtoScheduleException result = new RiliProtos$ProtoScheduleException(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.type = this.type;
        result.exceptionDate = this.exceptionDate;
        result.reason = this.reason;
        return result;
    }

    @Override
    public boolean isInitialized() {
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoScheduleExceptionBuilder mergeFrom(RiliProtos$ProtoScheduleException other) {
        // Identity test against the shared default instance, which has no field present, so
        // merging it would change nothing and is skipped.
        if (other == RiliProtos$ProtoScheduleException.getDefaultInstance()) {
            return this;
        }
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasExceptionDate()) {
            setExceptionDate(other.getExceptionDate());
        }
        if (other.hasReason()) {
            setReason(other.getReason());
        }
        return this;
    }

    @Override
    public ProtoScheduleExceptionBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at end of input, which ends the parse normally.
                case 0:
                    return this;
                // A tag is the field number times 8 plus the wire type. So 8 is field 1 as a
                // varint (1*8+0), 16 is field 2 as a varint, 26 is field 3 length-delimited
                // (3*8+2), and 34 is field 4 length-delimited. A tag that appears again overwrites
                // the earlier value.
                case 8:
                    this.bitField0 |= 1;
                    this.localId = input.readInt64();
                    break;
                case 16:
                    this.bitField0 |= 2;
                    this.type = input.readInt32();
                    break;
                case 26:
                    this.bitField0 |= 4;
                    this.exceptionDate = input.readBytes();
                    break;
                case 34:
                    this.bitField0 |= 8;
                    this.reason = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and not kept; skipField returns false on an
                    // end-group tag, which also ends this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public ProtoScheduleExceptionBuilder setLocalId(long value) {
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoScheduleExceptionBuilder setType(int value) {
        this.bitField0 |= 2;
        this.type = value;
        return this;
    }

    public ProtoScheduleExceptionBuilder setExceptionDate(String value) {
        this.bitField0 |= 4;
        this.exceptionDate = value;
        return this;
    }

    public ProtoScheduleExceptionBuilder setReason(String value) {
        this.bitField0 |= 8;
        this.reason = value;
        return this;
    }
}
