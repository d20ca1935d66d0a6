/*
 * Defines one wire message for a to-do with thirteen optional fields, four of them strings and the
 * rest numbers. Values live in package-private fields filled through a ProtoNoteBuilder, and
 * bitField0 records which of them were set. The has-methods test those bits, and writeTo and
 * getSerializedSize emit and size only the set fields, in field-number order. String fields hold a
 * String or a ByteString and are converted on access. getSerializedSize caches its total for
 * writeTo and for callers, and parseFrom turns bytes back into a message through a new builder.
 */
package com.sollerix.android.calendar365.calendar.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf-lite message of the note sync. Every field is optional.
 */
public final class NoteProto {
    private NoteProto() {
    }

    /**
     * A to-do (a row of the note table) as the note sync sends it ("text/protobuf"). guid is the
     * note uuid and state its sync state (n, u, d).
     */
    public static final class ProtoNote extends GeneratedMessageLite {
        private static final long serialVersionUID = 0L;
        /**
         * All defaults with no bits set; returned by getDefaultInstance and
         * getDefaultInstanceForType.
         */
        private static final ProtoNote DEFAULT_INSTANCE = new ProtoNote();
        /**
         * Bit 1 << (n - 1) stands for field n: 1 id, 2 guid, 4 title, 8 state, up to 4096 for seq.
         */
        int bitField0;
        /**
         * id is int64 here (field 1, tag 8), so values beyond the int range survive the wire.
         */
        long id;
        /**
         * Holds either a String or a ByteString; getGuid and getGuidBytes accept both.
         */
        Object guid = "";
        Object title = "";
        Object state = "";
        long created;
        long modified;
        long ownerId;
        int status;
        int priority;
        long finishTime;
        long deadline;
        Object tags = "";
        int seq;
        /**
         * -1 until getSerializedSize runs; a message with no fields caches 0.
         */
        private int memoizedSerializedSize = -1;

        private ProtoNote() {
        }

        ProtoNote(ProtoNoteBuilder builder) {
            super(builder);
        }

        public static ProtoNote getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ProtoNoteBuilder newBuilder() {
            return ProtoNoteBuilder.create();
        }

        public static ProtoNote parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Hands the bytes to a new builder's mergeFrom and then returns that builder's
            // buildParsed result.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        @Override
        public ProtoNoteBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public ProtoNoteBuilder toBuilder() {
            // Seeds a new builder with this message through the builder's mergeFrom.
            return newBuilder().mergeFrom(this);
        }

        @Override
        public ProtoNote getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public boolean hasId() {
            // Tests presence: a note sent with id 0 still reports true.
            return (bitField0 & 1) == 1;
        }

        public long getId() {
            return id;
        }

        public boolean hasGuid() {
            return (bitField0 & 2) == 2;
        }

        /**
         * Decodes UTF-8 on each call when the field holds a ByteString; the decoded String is not
         * stored back.
         */
        public String getGuid() {
            Object ref = guid;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        /**
         * Called by writeTo and getSerializedSize; a String is UTF-8 encoded again on every call.
         */
        private ByteString getGuidBytes() {
            Object ref = guid;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasTitle() {
            return (bitField0 & 4) == 4;
        }

        public String getTitle() {
            Object ref = title;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getTitleBytes() {
            Object ref = title;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasState() {
            return (bitField0 & 8) == 8;
        }

        public String getState() {
            Object ref = state;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getStateBytes() {
            Object ref = state;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasCreated() {
            return (bitField0 & 16) == 16;
        }

        public long getCreated() {
            return created;
        }

        public boolean hasModified() {
            return (bitField0 & 32) == 32;
        }

        public long getModified() {
            return modified;
        }

        public boolean hasOwnerId() {
            return (bitField0 & 64) == 64;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public boolean hasStatus() {
            return (bitField0 & 128) == 128;
        }

        /**
         * status and priority are int32, so a negative value costs 10 varint bytes on the wire.
         */
        public int getStatus() {
            return status;
        }

        public boolean hasPriority() {
            return (bitField0 & 256) == 256;
        }

        public int getPriority() {
            return priority;
        }

        public boolean hasFinishTime() {
            return (bitField0 & 512) == 512;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public boolean hasDeadline() {
            return (bitField0 & 1024) == 1024;
        }

        public long getDeadline() {
            return deadline;
        }

        public boolean hasTags() {
            return (bitField0 & 2048) == 2048;
        }

        public String getTags() {
            Object ref = tags;
            if (ref instanceof String) {
                return (String) ref;
            }
            return ((ByteString) ref).toStringUtf8();
        }

        private ByteString getTagsBytes() {
            Object ref = tags;
            if (ref instanceof String) {
                return ByteString.copyFromUtf8((String) ref);
            }
            return (ByteString) ref;
        }

        public boolean hasSeq() {
            return (bitField0 & 4096) == 4096;
        }

        public int getSeq() {
            return seq;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoized size first; the value is not used here.
            getSerializedSize();
            // Ascending field numbers, each field only when its has-bit is set: a 0 that was set
            // is written, an unset 0 is not.
            if (hasId()) {
                output.writeInt64(1, id);
            }
            if (hasGuid()) {
                output.writeBytes(2, getGuidBytes());
            }
            if (hasTitle()) {
                output.writeBytes(3, getTitleBytes());
            }
            if (hasState()) {
                output.writeBytes(4, getStateBytes());
            }
            if (hasCreated()) {
                output.writeInt64(5, created);
            }
            if (hasModified()) {
                output.writeInt64(6, modified);
            }
            if (hasOwnerId()) {
                output.writeInt64(7, ownerId);
            }
            if (hasStatus()) {
                output.writeInt32(8, status);
            }
            if (hasPriority()) {
                output.writeInt32(9, priority);
            }
            // finishTime and deadline are int64 fields 10 and 11; a set 0 is still sent.
            if (hasFinishTime()) {
                output.writeInt64(10, finishTime);
            }
            if (hasDeadline()) {
                output.writeInt64(11, deadline);
            }
            // tags is a single string field (12), not a repeated one.
            if (hasTags()) {
                output.writeBytes(12, getTagsBytes());
            }
            if (hasSeq()) {
                output.writeInt32(13, seq);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Must count the same fields writeTo emits. Example: with only id 42 and title "Buy
            // milk" set, id costs tag 1 + varint 1 = 2 and the title costs tag 1 + length 1 + 8
            // bytes = 10, for a total of 12.
            size = 0;
            if (hasId()) {
                size += CodedOutputStream.computeInt64Size(1, id);
            }
            if (hasGuid()) {
                size += CodedOutputStream.computeBytesSize(2, getGuidBytes());
            }
            if (hasTitle()) {
                size += CodedOutputStream.computeBytesSize(3, getTitleBytes());
            }
            if (hasState()) {
                size += CodedOutputStream.computeBytesSize(4, getStateBytes());
            }
            if (hasCreated()) {
                size += CodedOutputStream.computeInt64Size(5, created);
            }
            if (hasModified()) {
                size += CodedOutputStream.computeInt64Size(6, modified);
            }
            if (hasOwnerId()) {
                size += CodedOutputStream.computeInt64Size(7, ownerId);
            }
            if (hasStatus()) {
                size += CodedOutputStream.computeInt32Size(8, status);
            }
            if (hasPriority()) {
                size += CodedOutputStream.computeInt32Size(9, priority);
            }
            if (hasFinishTime()) {
                size += CodedOutputStream.computeInt64Size(10, finishTime);
            }
            if (hasDeadline()) {
                size += CodedOutputStream.computeInt64Size(11, deadline);
            }
            if (hasTags()) {
                size += CodedOutputStream.computeBytesSize(12, getTagsBytes());
            }
            // seq is field 13 with tag 104, still a one-byte tag since 104 < 128.
            if (hasSeq()) {
                size += CodedOutputStream.computeInt32Size(13, seq);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            // Java serialization uses the replacement object the superclass provides.
            return super.writeReplace();
        }
    }
}
