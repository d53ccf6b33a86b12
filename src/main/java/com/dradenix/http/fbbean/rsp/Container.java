/*
 * Describes a FlatBuffers table grouping a vector of Block tables under an id, a name and two
 * unsigned byte settings, form and style. Building goes bottom-up: Blocks and strings first, then
 * the infos vector through createInfosVector or startInfosVector, then the Container itself
 * through createContainer or the start, add and end methods. On reading, infos(index) bounded by
 * infosLength() walks the Blocks one by one, while infosVector returns them as a Block.Vector;
 * both read slot 4 at vtable offset 12.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Container extends Table {
    public static void ValidateVersion() {
    }

    public static Container getRootAsContainer(ByteBuffer byteBuffer) {
        return getRootAsContainer(byteBuffer, new Container());
    }

    public static Container getRootAsContainer(ByteBuffer byteBuffer, Container container) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (container.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startContainer(FlatBufferBuilder builder) {
        builder.startTable(5);
    }

    public static void addId(FlatBufferBuilder builder, int idOffset) {
        builder.addOffset(0, idOffset, 0);
    }

    public static void addName(FlatBufferBuilder builder, int nameOffset) {
        builder.addOffset(1, nameOffset, 0);
    }

    public static void addForm(FlatBufferBuilder builder, int form) {
        // The cast keeps the low eight bits; form() masks with 255 to read them back unsigned, in
        // 0 to 255.
        builder.addByte(2, (byte) form, 0);
    }

    public static void addStyle(FlatBufferBuilder builder, int style) {
        builder.addByte(3, (byte) style, 0);
    }

    public static void addInfos(FlatBufferBuilder builder, int infosOffset) {
        builder.addOffset(4, infosOffset, 0);
    }

    public static int createInfosVector(FlatBufferBuilder builder, int[] data) {
        // Element size and alignment are 4 because each element is a 32-bit offset to a Block;
        // data[0] ends up as element 0, and an empty array gives an empty vector.
        builder.startVector(4, data.length, 4);
        // Vectors are built back to front.
        for (int length = data.length - 1; length >= 0; length--) {
            builder.addOffset(data[length]);
        }
        return builder.endVector();
    }

    public static void startInfosVector(FlatBufferBuilder builder, int numElems) {
        // After this the caller must add numElems Block offsets, last element first, then call
        // endVector on the builder to get the offset for addInfos.
        builder.startVector(4, numElems, 4);
    }

    public static int endContainer(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public Container __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public String id() {
        int __offset = __offset(4);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer idAsByteBuffer() {
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer idInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 4, 1);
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

    public int form() {
        int __offset = __offset(8);
        if (__offset != 0) {
            return this.bb.get(__offset + this.bb_pos) & 255;
        }
        return 0;
    }

    public int style() {
        int __offset = __offset(10);
        if (__offset != 0) {
            return this.bb.get(__offset + this.bb_pos) & 255;
        }
        return 0;
    }

    public Block infos(int index) {
        return infos(new Block(), index);
    }

    public Block infos(Block block, int index) {
        int __offset = __offset(12);
        if (__offset != 0) {
            // For index 2 the element is read at the vector's start plus 8, and __indirect follows
            // its stored offset to the Block; index must be below infosLength().
            return block.__assign(__indirect(__vector(__offset) + (index * 4)), this.bb);
        }
        return null;
    }

    public int infosLength() {
        int __offset = __offset(12);
        if (__offset != 0) {
            // An absent vector reads as length 0, so a loop bounded by this does nothing when
            // infos was never written.
            return __vector_len(__offset);
        }
        return 0;
    }

    public Block.Vector infosVector() {
        return infosVector(new Block.Vector());
    }

    public Block.Vector infosVector(Block.Vector vector) {
        int __offset = __offset(12);
        if (__offset != 0) {
            // Element size 4 matches the offset width that createInfosVector writes.
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    public static int createContainer(FlatBufferBuilder builder, int idOffset, int nameOffset, int form, int style, int infosOffset) {
        builder.startTable(5);
        // The offsets are added before the two byte fields so the wider values come first.
        addInfos(builder, infosOffset);
        addName(builder, nameOffset);
        addId(builder, idOffset);
        addStyle(builder, style);
        addForm(builder, form);
        return endContainer(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Container get(int index) {
            return get(new Container(), index);
        }

        public Container get(Container container, int index) {
            return container.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
