/*
 * Reads and writes a FlatBuffers request table with three fields: a nested Common table, a
 * one-byte union tag, and the union value that tag names. Writers build the nested tables first,
 * then call startReq, the add methods and endReq in turn, or createReq, and pass the result to a
 * finish method. Readers wrap a finished buffer with getRootAsReq and call the accessors, which
 * return null or 0 for absent fields.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Req extends Table {
    public static void ValidateVersion() {
    }

    public static Req getRootAsReq(ByteBuffer byteBuffer) {
        return getRootAsReq(byteBuffer, new Req());
    }

    public static Req getRootAsReq(ByteBuffer byteBuffer, Req req) {
        // Sets the caller's buffer to little-endian, the byte order FlatBuffers uses, and the
        // change stays on the buffer after return.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (req.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startReq(FlatBufferBuilder builder) {
        builder.startTable(3);
    }

    public static void addCommon(FlatBufferBuilder builder, int commonOffset) {
        // Slot 0; an offset equal to the default 0 is not written, so common() then returns null.
        builder.addOffset(0, commonOffset, 0);
    }

    public static void addParamType(FlatBufferBuilder builder, byte paramType) {
        builder.addByte(1, paramType, 0);
    }

    public static void addParam(FlatBufferBuilder builder, int paramOffset) {
        builder.addOffset(2, paramOffset, 0);
    }

    public static int endReq(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishReqBuffer(FlatBufferBuilder builder, int rootOffset) {
        // Writes the root offset at the front of the finished bytes; the size-prefixed form puts a
        // four-byte length before it, which a reader must skip before calling getRootAsReq.
        builder.finish(rootOffset);
    }

    public static void finishSizePrefixedReqBuffer(FlatBufferBuilder builder, int rootOffset) {
        builder.finishSizePrefixed(rootOffset);
    }

    public Req __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public Common common() {
        return common(new Common());
    }

    public Common common(Common common) {
        // Slot n is found at vtable offset 4 + 2n, so slot 0 is read at 4; __offset gives 0 when
        // the field is absent.
        int __offset = __offset(4);
        if (__offset != 0) {
            return common.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public byte paramType() {
        int __offset = __offset(6);
        if (__offset != 0) {
            return this.bb.get(__offset + this.bb_pos);
        }
        return 0;
    }

    /**
     * The caller passes a table of the type paramType names; it is pointed at the stored value, or
     * null comes back if none is stored.
     */
    public Table param(Table table) {
        int __offset = __offset(8);
        if (__offset != 0) {
            return __union(table, __offset + this.bb_pos);
        }
        return null;
    }

    public static int createReq(FlatBufferBuilder builder, int commonOffset, byte paramType, int paramOffset) {
        builder.startTable(3);
        // Offsets go in before the one-byte tag, wider values first, so the builder pads less; add
        // order does not change which slot a field lands in.
        addParam(builder, paramOffset);
        addCommon(builder, commonOffset);
        addParamType(builder, paramType);
        return endReq(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Req get(int index) {
            return get(new Req(), index);
        }

        public Req get(Req req, int index) {
            return req.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
