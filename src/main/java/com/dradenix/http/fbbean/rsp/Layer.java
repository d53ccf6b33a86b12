/*
 * Describes a FlatBuffers table that holds a vector of Container tables with name, description and
 * icon strings, the level above Container, which in turn holds Blocks. It is the table Rsp carries
 * in its data union when dataType is RspData.Layer. Build order runs from the inside out:
 * Containers and strings, then the infos vector, then the Layer; readers walk infos(index) up to
 * infosLength() or take a Container.Vector.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Layer extends Table {
    public static void ValidateVersion() {
    }

    public static Layer getRootAsLayer(ByteBuffer byteBuffer) {
        return getRootAsLayer(byteBuffer, new Layer());
    }

    public static Layer getRootAsLayer(ByteBuffer byteBuffer, Layer layer) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (layer.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startLayer(FlatBufferBuilder builder) {
        builder.startTable(4);
    }

    public static void addInfos(FlatBufferBuilder builder, int infosOffset) {
        // Slot 0, so infos is read at vtable offset 4, with name, desc and icon following at 6, 8
        // and 10.
        builder.addOffset(0, infosOffset, 0);
    }

    public static void addName(FlatBufferBuilder builder, int nameOffset) {
        builder.addOffset(1, nameOffset, 0);
    }

    public static void addDesc(FlatBufferBuilder builder, int descOffset) {
        builder.addOffset(2, descOffset, 0);
    }

    public static void addIcon(FlatBufferBuilder builder, int iconOffset) {
        builder.addOffset(3, iconOffset, 0);
    }

    public static int createInfosVector(FlatBufferBuilder builder, int[] data) {
        // Each element is a 4-byte offset to a Container; data[0] becomes element 0 because
        // offsets are prepended starting from the last.
        builder.startVector(4, data.length, 4);
        // Vectors are built back to front.
        for (int length = data.length - 1; length >= 0; length--) {
            builder.addOffset(data[length]);
        }
        return builder.endVector();
    }

    public static void startInfosVector(FlatBufferBuilder builder, int numElems) {
        // The caller adds numElems Container offsets in reverse order, then calls endVector on the
        // builder, all before startLayer, since no table may be open while a vector is built.
        builder.startVector(4, numElems, 4);
    }

    public static int endLayer(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public Layer __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public Container infos(int index) {
        return infos(new Container(), index);
    }

    public Container infos(Container container, int index) {
        int __offset = __offset(4);
        if (__offset != 0) {
            // Element i lies i × 4 bytes past the vector start, and __indirect follows the offset
            // stored there; when infos is absent nothing is read and null is returned.
            return container.__assign(__indirect(__vector(__offset) + (index * 4)), this.bb);
        }
        return null;
    }

    public int infosLength() {
        int __offset = __offset(4);
        if (__offset != 0) {
            // Returns 0 when infos was never written, so a loop bounded by it needs no separate
            // null check.
            return __vector_len(__offset);
        }
        return 0;
    }

    public Container.Vector infosVector() {
        // Allocates a new Container.Vector on every call; reuse one through the other overload in
        // hot paths.
        return infosVector(new Container.Vector());
    }

    public Container.Vector infosVector(Container.Vector vector) {
        int __offset = __offset(4);
        if (__offset != 0) {
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    public String name() {
        int __offset = __offset(6);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer nameAsByteBuffer() {
        return __vector_as_bytebuffer(6, 1);
    }

    public ByteBuffer nameInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 6, 1);
    }

    public String desc() {
        int __offset = __offset(8);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer descAsByteBuffer() {
        return __vector_as_bytebuffer(8, 1);
    }

    public ByteBuffer descInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 8, 1);
    }

    public String icon() {
        int __offset = __offset(10);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer iconAsByteBuffer() {
        return __vector_as_bytebuffer(10, 1);
    }

    public ByteBuffer iconInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 10, 1);
    }

    public static int createLayer(FlatBufferBuilder builder, int infosOffset, int nameOffset, int descOffset, int iconOffset) {
        builder.startTable(4);
        // Adding in reverse slot order has no effect on reading, because each add records its own
        // slot in the vtable.
        addIcon(builder, iconOffset);
        addDesc(builder, descOffset);
        addName(builder, nameOffset);
        addInfos(builder, infosOffset);
        return endLayer(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Layer get(int index) {
            return get(new Layer(), index);
        }

        public Layer get(Layer layer, int index) {
            return layer.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
