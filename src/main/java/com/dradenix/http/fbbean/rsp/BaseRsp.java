/*
 * Holds a response status: an int code and a message string, stored as a FlatBuffers table that
 * Rsp reaches through its base field. Build the message string first, then call createBaseRsp, or
 * startBaseRsp, addCode, addMsg and endBaseRsp, before the enclosing Rsp is started, since no
 * other object may be built while a table is open.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class BaseRsp extends Table {
    public static void ValidateVersion() {
    }

    public static BaseRsp getRootAsBaseRsp(ByteBuffer byteBuffer) {
        return getRootAsBaseRsp(byteBuffer, new BaseRsp());
    }

    public static BaseRsp getRootAsBaseRsp(ByteBuffer byteBuffer, BaseRsp baseRsp) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (baseRsp.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startBaseRsp(FlatBufferBuilder builder) {
        builder.startTable(2);
    }

    public static void addCode(FlatBufferBuilder builder, int code) {
        // A code of 0 equals the default and is not written, yet code() still returns 0 through
        // its absent-field path.
        builder.addInt(0, code, 0);
    }

    public static void addMsg(FlatBufferBuilder builder, int msgOffset) {
        builder.addOffset(1, msgOffset, 0);
    }

    public static int endBaseRsp(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public BaseRsp __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public int code() {
        int __offset = __offset(4);
        if (__offset != 0) {
            // code sits in slot 0, read at vtable offset 4; msg is slot 1 at 6.
            return this.bb.getInt(__offset + this.bb_pos);
        }
        return 0;
    }

    public String msg() {
        int __offset = __offset(6);
        if (__offset != 0) {
            // __string decodes the stored UTF-8 bytes into a new String on every call.
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer msgAsByteBuffer() {
        // Gives the undecoded bytes of msg with element size 1, or null when msg is absent.
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer msgInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    public static int createBaseRsp(FlatBufferBuilder builder, int code, int msgOffset) {
        builder.startTable(2);
        // Both values are four bytes wide, so their add order makes no difference to padding.
        addMsg(builder, msgOffset);
        addCode(builder, code);
        return endBaseRsp(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public BaseRsp get(int index) {
            return get(new BaseRsp(), index);
        }

        public BaseRsp get(BaseRsp baseRsp, int index) {
            return baseRsp.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
