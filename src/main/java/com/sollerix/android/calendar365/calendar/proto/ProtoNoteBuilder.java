/*
 * Collects the thirteen scalar and string fields of a NoteProto.ProtoNote and turns them into a
 * message through buildPartial. Values arrive in one of three ways: one setter at a time, by
 * mergeFrom of an existing message, or by decoding protobuf wire data. All three routes set the
 * same bit of bitField0 for each field, and that mask is copied into the message alongside the
 * values. clear resets values and mask together, while clone and both mergeFrom overloads only
 * ever set bits, never clear them.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder of NoteProto.ProtoNote (protobuf-lite 2.6.1), under the name its callers give it.
 */
public final class ProtoNoteBuilder extends GeneratedMessageLite.Builder<NoteProto.ProtoNote, ProtoNoteBuilder> {
    /**
     * Presence mask with one bit per field in field order, from id at bit value 1 to seq at 4096
     * (1 << 12, field 13); only clear resets it.
     */
    private int bitField0;
    private long id = 0L;
    /**
     * Typed Object because a string field holds either a String from a setter or a ByteString from
     * the wire parser; buildPartial hands over whichever is present without converting it.
     */
    private Object guid = "";
    private Object title = "";
    private Object state = "";
    private long created = 0L;
    private long modified = 0L;
    private long ownerId = 0L;
    private int status = 0;
    private int priority = 0;
    private long finishTime = 0L;
    private long deadline = 0L;
    private Object tags = "";
    private int seq = 0;

    /**
     * Private, so create is the only way this class offers to obtain a builder.
     */
    private ProtoNoteBuilder() {
    }

    static ProtoNoteBuilder create() {
        return new ProtoNoteBuilder();
    }

    @Override
    public ProtoNoteBuilder clear() {
        // super.clear runs first, then every value and the presence mask go back to their declared
        // defaults, so a cleared builder builds the same values as a new one.
        super.clear();
        bitField0 = 0;
        id = 0L;
        guid = "";
        title = "";
        state = "";
        created = 0L;
        modified = 0L;
        ownerId = 0L;
        status = 0;
        priority = 0;
        finishTime = 0L;
        deadline = 0L;
        tags = "";
        seq = 0;
        return this;
    }

    @Override
    public ProtoNoteBuilder clone() {
        // Copies through a message: buildPartial snapshots the current values, and mergeFrom
        // replays into a fresh builder each field the message reports as present, so unset fields
        // stay unset in the copy.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public NoteProto.ProtoNote getDefaultInstanceForType() {
        return NoteProto.ProtoNote.getDefaultInstance();
    }

    @Override
    public NoteProto.ProtoNote build() {
        // buildPartial checks nothing; the check happens here on the finished message, and a
        // failure throws the unchecked UninitializedMessageException.
        NoteProto.ProtoNote result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Same check as build, except the failure surfaces as the checked
     * InvalidProtocolBufferException, the type a parse method declares.
     */
    NoteProto.ProtoNote buildParsed() throws InvalidProtocolBufferException {
        NoteProto.ProtoNote result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return result;
    }

    @Override
    public NoteProto.ProtoNote buildPartial() {
        // Copies values and the presence mask into a new message with no initialization check;
        // since only primitives and immutable String or ByteString values are copied, later setter
        // calls on this builder do not reach the returned message.
        NoteProto.ProtoNote result = new NoteProto.ProtoNote(this);
        result.bitField0 = bitField0;
        result.id = id;
        result.guid = guid;
        result.title = title;
        result.state = state;
        result.created = created;
        result.modified = modified;
        result.ownerId = ownerId;
        result.status = status;
        result.priority = priority;
        result.finishTime = finishTime;
        result.deadline = deadline;
        result.tags = tags;
        result.seq = seq;
        return result;
    }

    @Override
    public boolean isInitialized() {
        // The builder reports itself initialized without consulting any field; build still asks
        // the built message.
        return true;
    }

    @Override
    public ProtoNoteBuilder mergeFrom(NoteProto.ProtoNote other) {
        // Reference comparison: merging the shared default instance returns at once, skipping all
        // thirteen presence tests.
        if (other == NoteProto.ProtoNote.getDefaultInstance()) {
            return this;
        }
        // Only fields the other message reports as present are copied, each through its setter so
        // the matching presence bit is set; a present field overwrites this builder's value and an
        // absent one leaves it as is.
        if (other.hasId()) {
            setId(other.getId());
        }
        if (other.hasGuid()) {
            setGuid(other.getGuid());
        }
        if (other.hasTitle()) {
            setTitle(other.getTitle());
        }
        if (other.hasState()) {
            setState(other.getState());
        }
        if (other.hasCreated()) {
            setCreated(other.getCreated());
        }
        if (other.hasModified()) {
            setModified(other.getModified());
        }
        if (other.hasOwnerId()) {
            setOwnerId(other.getOwnerId());
        }
        if (other.hasStatus()) {
            setStatus(other.getStatus());
        }
        if (other.hasPriority()) {
            setPriority(other.getPriority());
        }
        if (other.hasFinishTime()) {
            setFinishTime(other.getFinishTime());
        }
        if (other.hasDeadline()) {
            setDeadline(other.getDeadline());
        }
        if (other.hasTags()) {
            setTags(other.getTags());
        }
        if (other.hasSeq()) {
            setSeq(other.getSeq());
        }
        return this;
    }

    @Override
    public ProtoNoteBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // Reads tag after tag until readTag returns 0 at end of input. A tag is field number << 3
        // | wire type: 98 = 12 << 3 | 2 is field 12 (tags) as length-delimited bytes, and 104 = 13
        // << 3 | 0 is field 13 (seq) as a varint. A field seen twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    bitField0 |= 1;
                    id = input.readInt64();
                    break;
                case 18:
                    bitField0 |= 2;
                    guid = input.readBytes();
                    break;
                case 26:
                    bitField0 |= 4;
                    title = input.readBytes();
                    break;
                case 34:
                    bitField0 |= 8;
                    state = input.readBytes();
                    break;
                case 40:
                    bitField0 |= 16;
                    created = input.readInt64();
                    break;
                case 48:
                    bitField0 |= 32;
                    modified = input.readInt64();
                    break;
                case 56:
                    bitField0 |= 64;
                    ownerId = input.readInt64();
                    break;
                case 64:
                    bitField0 |= 128;
                    status = input.readInt32();
                    break;
                case 72:
                    bitField0 |= 256;
                    priority = input.readInt32();
                    break;
                case 80:
                    bitField0 |= 512;
                    finishTime = input.readInt64();
                    break;
                case 88:
                    bitField0 |= 1024;
                    deadline = input.readInt64();
                    break;
                case 98:
                    bitField0 |= 2048;
                    tags = input.readBytes();
                    break;
                case 104:
                    bitField0 |= 4096;
                    seq = input.readInt32();
                    break;
                default:
                    // Unknown tags are skipped and their data dropped; skipField returns false on
                    // an end-group tag, which ends this message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Each setter ORs in its field's presence bit before storing, so a field counts as set even
     * when given its default value, e.g. setId(0).
     */
    public ProtoNoteBuilder setId(long value) {
        bitField0 |= 1;
        id = value;
        return this;
    }

    public ProtoNoteBuilder setGuid(String value) {
        bitField0 |= 2;
        guid = value;
        return this;
    }

    public ProtoNoteBuilder setTitle(String value) {
        bitField0 |= 4;
        title = value;
        return this;
    }

    public ProtoNoteBuilder setState(String value) {
        bitField0 |= 8;
        state = value;
        return this;
    }

    public ProtoNoteBuilder setCreated(long value) {
        bitField0 |= 16;
        created = value;
        return this;
    }

    public ProtoNoteBuilder setModified(long value) {
        bitField0 |= 32;
        modified = value;
        return this;
    }

    public ProtoNoteBuilder setOwnerId(long value) {
        bitField0 |= 64;
        ownerId = value;
        return this;
    }

    public ProtoNoteBuilder setStatus(int value) {
        bitField0 |= 128;
        status = value;
        return this;
    }

    public ProtoNoteBuilder setPriority(int value) {
        bitField0 |= 256;
        priority = value;
        return this;
    }

    public ProtoNoteBuilder setFinishTime(long value) {
        bitField0 |= 512;
        finishTime = value;
        return this;
    }

    public ProtoNoteBuilder setDeadline(long value) {
        bitField0 |= 1024;
        deadline = value;
        return this;
    }

    public ProtoNoteBuilder setTags(String value) {
        bitField0 |= 2048;
        tags = value;
        return this;
    }

    public ProtoNoteBuilder setSeq(int value) {
        bitField0 |= 4096;
        seq = value;
        return this;
    }
}
