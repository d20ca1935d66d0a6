/*
 * Assembles and parses schedule-share messages with nine optional fields, each tracked by one bit
 * in bitField0. The setters and the stream parser fill the builder's fields and bits. buildPartial
 * hands them to a new message, and build or buildParsed add the required-field check with
 * different exception types. mergeFrom(message) copies only the fields the source reports present
 * by calling the setters, and clone uses buildPartial plus that merge.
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
 * Builder of RiliProtos$ProtoScheduleShare (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoScheduleShare reads it.
 */
public final class ProtoScheduleShareBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoScheduleShare, ProtoScheduleShareBuilder> {
    /**
     * Presence mask: 1 localId, 2 createdTime, 4 updateTime, 8 shareWith, 16 permission, 32
     * expireTime, 64 remark, 128 email, 256 nickname. A field is present only when its bit is on,
     * whatever its value.
     */
    private int bitField0;
    private long localId = 0L;
    private long createdTime = 0L;
    private long updateTime = 0L;
    /**
     * Typed Object because the setters store a String while the parser stores the bytes object
     * from readBytes; remark, email and nickname are handled the same way.
     */
    private Object shareWith = "";
    /**
     * permission is a 64-bit value here, set through a long setter and read with readInt64.
     */
    private long permission = 0L;
    private long expireTime = 0L;
    private Object remark = "";
    private Object email = "";
    private Object nickname = "";

    private ProtoScheduleShareBuilder() {
    }

    static ProtoScheduleShareBuilder create() {
        return new ProtoScheduleShareBuilder();
    }

    @Override
    public ProtoScheduleShareBuilder clear() {
        super.clear();
        // Clearing the mask is what makes every field absent again; the value resets below only
        // restore the defaults.
        this.bitField0 = 0;
        this.localId = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.shareWith = "";
        this.permission = 0L;
        this.expireTime = 0L;
        this.remark = "";
        this.email = "";
        this.nickname = "";
        return this;
    }

    @Override
    public ProtoScheduleShareBuilder clone() {
        // Copies by building a partial message and merging it into a fresh builder, so only fields
        // whose bits are set are carried over.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoScheduleShare getDefaultInstanceForType() {
        return RiliProtos$ProtoScheduleShare.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoScheduleShare build() {
        // Required fields are judged by the message's own isInitialized, not by this builder.
        RiliProtos$ProtoScheduleShare result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoScheduleShare buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoScheduleShare result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoScheduleShare buildPartial() {
        // Fields are assigned by reference, so string or bytes objects are shared between this
        // builder and the message.
        RiliProtos$ProtoScheduleShare result = new RiliProtos$ProtoScheduleShare(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.createdTime = this.createdTime;
        result.updateTime = this.updateTime;
        result.shareWith = this.shareWith;
        result.permission = this.permission;
        result.expireTime = this.expireTime;
        result.remark = this.remark;
        result.email = this.email;
        result.nickname = this.nickname;
        return result;
    }

    @Override
    public boolean isInitialized() {
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoScheduleShareBuilder mergeFrom(RiliProtos$ProtoScheduleShare other) {
        // The shared default instance has no field present, so it is recognized by identity and
        // merging it is skipped.
        if (other == RiliProtos$ProtoScheduleShare.getDefaultInstance()) {
            return this;
        }
        // A present field overwrites this builder's value and sets its bit, while an absent field
        // leaves both untouched, so merging two partial shares combines their fields.
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasCreatedTime()) {
            setCreatedTime(other.getCreatedTime());
        }
        if (other.hasUpdateTime()) {
            setUpdateTime(other.getUpdateTime());
        }
        if (other.hasShareWith()) {
            setShareWith(other.getShareWith());
        }
        if (other.hasPermission()) {
            setPermission(other.getPermission());
        }
        if (other.hasExpireTime()) {
            setExpireTime(other.getExpireTime());
        }
        if (other.hasRemark()) {
            setRemark(other.getRemark());
        }
        if (other.hasEmail()) {
            setEmail(other.getEmail());
        }
        if (other.hasNickname()) {
            setNickname(other.getNickname());
        }
        return this;
    }

    @Override
    public ProtoScheduleShareBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Loops until readTag returns 0 at end of input; a field that appears more than once keeps
        // the last value read.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number times 8 plus the wire type, so 8, 16 and 24 are fields
                // 1, 2 and 3 as varints (wire type 0), each read as a 64-bit value.
                case 8:
                    this.bitField0 |= 1;
                    this.localId = input.readInt64();
                    break;
                case 16:
                    this.bitField0 |= 2;
                    this.createdTime = input.readInt64();
                    break;
                case 24:
                    this.bitField0 |= 4;
                    this.updateTime = input.readInt64();
                    break;
                // 34 is field 4 with wire type 2 (4*8+2), a length-delimited string; 58, 66 and 74
                // are fields 7, 8 and 9 encoded the same way.
                case 34:
                    this.bitField0 |= 8;
                    this.shareWith = input.readBytes();
                    break;
                // 40 and 48 are fields 5 and 6 as varints (5*8, 6*8), both read as 64-bit values.
                case 40:
                    this.bitField0 |= 16;
                    this.permission = input.readInt64();
                    break;
                case 48:
                    this.bitField0 |= 32;
                    this.expireTime = input.readInt64();
                    break;
                case 58:
                    this.bitField0 |= 64;
                    this.remark = input.readBytes();
                    break;
                case 66:
                    this.bitField0 |= 128;
                    this.email = input.readBytes();
                    break;
                case 74:
                    this.bitField0 |= 256;
                    this.nickname = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and dropped; skipField returns false on an
                    // end-group tag, which stops parsing this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public ProtoScheduleShareBuilder setLocalId(long value) {
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoScheduleShareBuilder setCreatedTime(long value) {
        this.bitField0 |= 2;
        this.createdTime = value;
        return this;
    }

    public ProtoScheduleShareBuilder setUpdateTime(long value) {
        this.bitField0 |= 4;
        this.updateTime = value;
        return this;
    }

    public ProtoScheduleShareBuilder setShareWith(String value) {
        this.bitField0 |= 8;
        this.shareWith = value;
        return this;
    }

    public ProtoScheduleShareBuilder setPermission(long value) {
        this.bitField0 |= 16;
        this.permission = value;
        return this;
    }

    public ProtoScheduleShareBuilder setExpireTime(long value) {
        this.bitField0 |= 32;
        this.expireTime = value;
        return this;
    }

    public ProtoScheduleShareBuilder setRemark(String value) {
        this.bitField0 |= 64;
        this.remark = value;
        return this;
    }

    public ProtoScheduleShareBuilder setEmail(String value) {
        this.bitField0 |= 128;
        this.email = value;
        return this;
    }

    public ProtoScheduleShareBuilder setNickname(String value) {
        this.bitField0 |= 256;
        this.nickname = value;
        return this;
    }
}
