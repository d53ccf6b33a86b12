/*
 * Reads and writes the response root table: a BaseRsp status, a one-byte tag from RspData, and a
 * data union whose table type that tag names. Writers build the BaseRsp and the data table first,
 * then call createRsp or startRsp, the add methods and endRsp, and finally finishRspBuffer.
 * Readers call getRootAsRsp, check dataType(), and pass a matching table object to data().
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Rsp extends Table {
    public static void ValidateVersion() {
    }

    public static Rsp getRootAsRsp(ByteBuffer byteBuffer) {
        return getRootAsRsp(byteBuffer, new Rsp());
    }

    public static Rsp getRootAsRsp(ByteBuffer byteBuffer, Rsp rsp) {
        // Sets the buffer to little-endian for good; for a buffer from
        // finishSizePrefixedRspBuffer, move the position past the four-byte length first.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (rsp.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startRsp(FlatBufferBuilder builder) {
        builder.startTable(3);
    }

    public static void addBase(FlatBufferBuilder builder, int baseOffset) {
        builder.addOffset(0, baseOffset, 0);
    }

    public static void addDataType(FlatBufferBuilder builder, byte dataType) {
        // A tag of 0, RspData.NONE, equals the default and is not stored, so dataType() reads 0.
        builder.addByte(1, dataType, 0);
    }

    public static void addData(FlatBufferBuilder builder, int dataOffset) {
        builder.addOffset(2, dataOffset, 0);
    }

    public static int endRsp(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishRspBuffer(FlatBufferBuilder builder, int rootOffset) {
        builder.finish(rootOffset);
    }

    public static void finishSizePrefixedRspBuffer(FlatBufferBuilder builder, int rootOffset) {
        builder.finishSizePrefixed(rootOffset);
    }

    public Rsp __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public BaseRsp base() {
        return base(new BaseRsp());
    }

    public BaseRsp base(BaseRsp baseRsp) {
        int __offset = __offset(4);
        if (__offset != 0) {
            return baseRsp.__assign(__indirect(__offset + this.bb_pos), this.bb);
        }
        return null;
    }

    public byte dataType() {
        int __offset = __offset(6);
        if (__offset != 0) {
            // Read as a signed byte with no mask; the RspData values 0 and 1 come out the same
            // either way.
            return this.bb.get(__offset + this.bb_pos);
        }
        return 0;
    }

    public Table data(Table table) {
        int __offset = __offset(8);
        if (__offset != 0) {
            // When dataType() is RspData.Layer, pass a Layer here; the object given is
            // repositioned and returned, or null comes back if data is absent.
            return __union(table, __offset + this.bb_pos);
        }
        return null;
    }

    public static int createRsp(FlatBufferBuilder builder, int baseOffset, byte dataType, int dataOffset) {
        builder.startTable(3);
        // Both offsets go in before the byte tag so the four-byte fields come first.
        addData(builder, dataOffset);
        addBase(builder, baseOffset);
        addDataType(builder, dataType);
        return endRsp(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Rsp get(int index) {
            return get(new Rsp(), index);
        }

        public Rsp get(Rsp rsp, int index) {
            return rsp.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
