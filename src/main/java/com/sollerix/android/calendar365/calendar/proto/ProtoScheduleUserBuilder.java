/*
 * Assembles and parses schedule-user messages holding ten optional fields, each with a presence
 * bit in bitField0. Values enter through the setters, through mergeFrom on another message (only
 * fields it reports present), or through the stream parser. buildPartial moves the fields and mask
 * into a new message, and build or buildParsed then reject it if the message's required-field
 * check fails, with an unchecked or a parse exception respectively.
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
 * Builder of RiliProtos$ProtoScheduleUser (protobuf-lite 2.6.1), under the name the message gives it. Each setter sets the
 * field's presence bit, as RiliProtos$ProtoScheduleUser reads it.
 */
public final class ProtoScheduleUserBuilder extends GeneratedMessageLite.Builder<RiliProtos$ProtoScheduleUser, ProtoScheduleUserBuilder> {
    /**
     * Presence mask: 1 localId, 2 createdTime, 4 updateTime, 8 role, 16 status, 32 permission, 64
     * colorIndex, 128 visibility, 256 nickname, 512 email. Only a set bit makes a field present,
     * even when its value equals the default.
     */
    private int bitField0;
    private long localId = 0L;
    private long createdTime = 0L;
    private long updateTime = 0L;
    /**
     * role, status, permission, colorIndex and visibility are 32-bit values, set through int
     * setters and read with readInt32, unlike the three long time and id fields.
     */
    private int role = 0;
    private int status = 0;
    private int permission = 0;
    private int colorIndex = 0;
    private int visibility = 0;
    /**
     * Typed Object because a setter stores a String while the parser stores the bytes object from
     * readBytes; email behaves the same way.
     */
    private Object nickname = "";
    private Object email = "";

    private ProtoScheduleUserBuilder() {
    }

    static ProtoScheduleUserBuilder create() {
        return new ProtoScheduleUserBuilder();
    }

    @Override
    public ProtoScheduleUserBuilder clear() {
        // Zeroing the mask is what makes every field read as absent; the value resets below only
        // restore the defaults.
        super.clear();
        this.bitField0 = 0;
        this.localId = 0L;
        this.createdTime = 0L;
        this.updateTime = 0L;
        this.role = 0;
        this.status = 0;
        this.permission = 0;
        this.colorIndex = 0;
        this.visibility = 0;
        this.nickname = "";
        this.email = "";
        return this;
    }

    @Override
    public ProtoScheduleUserBuilder clone() {
        // Copies through a partial message merged into a new builder, so only fields with their
        // bits set are transferred.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public RiliProtos$ProtoScheduleUser getDefaultInstanceForType() {
        return RiliProtos$ProtoScheduleUser.getDefaultInstance();
    }

    @Override
    public RiliProtos$ProtoScheduleUser build() {
        // Which fields are required is decided by the message's isInitialized, not by this
        // builder.
        RiliProtos$ProtoScheduleUser result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Like build, but a missing required field is reported as a parse failure.
     */
    RiliProtos$ProtoScheduleUser buildParsed() throws InvalidProtocolBufferException {
        RiliProtos$ProtoScheduleUser result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public RiliProtos$ProtoScheduleUser buildPartial() {
        // Fields are assigned by reference, so the message and this builder share the same string
        // or bytes objects.
        RiliProtos$ProtoScheduleUser result = new RiliProtos$ProtoScheduleUser(this);
        result.bitField0 = this.bitField0;
        result.localId = this.localId;
        result.createdTime = this.createdTime;
        result.updateTime = this.updateTime;
        result.role = this.role;
        result.status = this.status;
        result.permission = this.permission;
        result.colorIndex = this.colorIndex;
        result.visibility = this.visibility;
        result.nickname = this.nickname;
        result.email = this.email;
        return result;
    }

    @Override
    public boolean isInitialized() {
        return buildPartial().isInitialized();
    }

    @Override
    public ProtoScheduleUserBuilder mergeFrom(RiliProtos$ProtoScheduleUser other) {
        // The default instance has no field present, so it is caught by identity and the merge
        // returns at once.
        if (other == RiliProtos$ProtoScheduleUser.getDefaultInstance()) {
            return this;
        }
        // Each present field overwrites this builder's value through its setter and turns its bit
        // on; absent fields keep both value and bit.
        if (other.hasLocalId()) {
            setLocalId(other.getLocalId());
        }
        if (other.hasCreatedTime()) {
            setCreatedTime(other.getCreatedTime());
        }
        if (other.hasUpdateTime()) {
            setUpdateTime(other.getUpdateTime());
        }
        if (other.hasRole()) {
            setRole(other.getRole());
        }
        if (other.hasStatus()) {
            setStatus(other.getStatus());
        }
        if (other.hasPermission()) {
            setPermission(other.getPermission());
        }
        if (other.hasColorIndex()) {
            setColorIndex(other.getColorIndex());
        }
        if (other.hasVisibility()) {
            setVisibility(other.getVisibility());
        }
        if (other.hasNickname()) {
            setNickname(other.getNickname());
        }
        if (other.hasEmail()) {
            setEmail(other.getEmail());
        }
        return this;
    }

    @Override
    public ProtoScheduleUserBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Loops until readTag returns 0 at end of input; when a field appears more than once, the
        // last value read wins.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number times 8 plus the wire type, so 8, 16 and 24 are fields
                // 1 to 3 as varints, each read as 64-bit.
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
                // 32 through 64 are fields 4 to 8 as varints read as 32-bit; for example 56 is
                // 7*8+0, colorIndex.
                case 32:
                    this.bitField0 |= 8;
                    this.role = input.readInt32();
                    break;
                case 40:
                    this.bitField0 |= 16;
                    this.status = input.readInt32();
                    break;
                case 48:
                    this.bitField0 |= 32;
                    this.permission = input.readInt32();
                    break;
                case 56:
                    this.bitField0 |= 64;
                    this.colorIndex = input.readInt32();
                    break;
                case 64:
                    this.bitField0 |= 128;
                    this.visibility = input.readInt32();
                    break;
                // 74 is field 9 length-delimited (9*8+2) and 82 is field 10 (10*8+2), both stored
                // as raw bytes.
                case 74:
                    this.bitField0 |= 256;
                    this.nickname = input.readBytes();
                    break;
                case 82:
                    this.bitField0 |= 512;
                    this.email = input.readBytes();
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

    public ProtoScheduleUserBuilder setLocalId(long value) {
        this.bitField0 |= 1;
        this.localId = value;
        return this;
    }

    public ProtoScheduleUserBuilder setCreatedTime(long value) {
        this.bitField0 |= 2;
        this.createdTime = value;
        return this;
    }

    public ProtoScheduleUserBuilder setUpdateTime(long value) {
        this.bitField0 |= 4;
        this.updateTime = value;
        return this;
    }

    public ProtoScheduleUserBuilder setRole(int value) {
        this.bitField0 |= 8;
        this.role = value;
        return this;
    }

    public ProtoScheduleUserBuilder setStatus(int value) {
        this.bitField0 |= 16;
        this.status = value;
        return this;
    }

    public ProtoScheduleUserBuilder setPermission(int value) {
        this.bitField0 |= 32;
        this.permission = value;
        return this;
    }

    public ProtoScheduleUserBuilder setColorIndex(int value) {
        this.bitField0 |= 64;
        this.colorIndex = value;
        return this;
    }

    public ProtoScheduleUserBuilder setVisibility(int value) {
        this.bitField0 |= 128;
        this.visibility = value;
        return this;
    }

    public ProtoScheduleUserBuilder setNickname(String value) {
        this.bitField0 |= 256;
        this.nickname = value;
        return this;
    }

    public ProtoScheduleUserBuilder setEmail(String value) {
        this.bitField0 |= 512;
        this.email = value;
        return this;
    }
}
