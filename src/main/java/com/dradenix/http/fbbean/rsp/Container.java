package com.dradenix.http.fbbean.rsp;

import g.i.c.a;
import g.i.c.b;
import g.i.c.c;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Container extends c {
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

    public static void startContainer(b builder) {
        builder.o(5);
    }

    public static void addId(b builder, int idOffset) {
        builder.f(0, idOffset, 0);
    }

    public static void addName(b builder, int nameOffset) {
        builder.f(1, nameOffset, 0);
    }

    /**
     * form and style each keep only their low byte and read back as 0..255.
     */
    public static void addForm(b builder, int form) {
        builder.a(2, (byte) form, 0);
    }

    public static void addStyle(b builder, int style) {
        builder.a(3, (byte) style, 0);
    }

    public static void addInfos(b builder, int infosOffset) {
        builder.f(4, infosOffset, 0);
    }

    /**
     * Offsets to Block tables go in a vector with 4-byte elements and 4-byte alignment. Pushing
     * from the last index down makes data[0] the first element when read; the loop must not be
     * reversed.
     */
    public static int createInfosVector(b builder, int[] data) {
        builder.p(4, data.length, 4);
        // Vectors are built back to front.
        for (int length = data.length - 1; length >= 0; length--) {
            builder.e(data[length]);
        }
        return builder.j();
    }

    /**
     * The caller must then push numElems offsets, last first, and close the vector before adding
     * infos to a table.
     */
    public static void startInfosVector(b builder, int numElems) {
        builder.p(4, numElems, 4);
    }

    public static int endContainer(b builder) {
        return builder.i();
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

    /**
     * No bounds check is made here; index must be below infosLength(), because each element is a
     * 4-byte offset.
     */
    public Block infos(Block block, int index) {
        int __offset = __offset(12);
        if (__offset != 0) {
            return block.__assign(__indirect(__vector(__offset) + (index * 4)), this.bb);
        }
        return null;
    }

    /**
     * Absent infos reads as length 0, the same as an empty vector.
     */
    public int infosLength() {
        int __offset = __offset(12);
        if (__offset != 0) {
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
            return vector.__assign(__vector(__offset), 4, this.bb);
        }
        return null;
    }

    /**
     * The 4-byte offsets go first and the 1-byte style and form last.
     */
    public static int createContainer(b builder, int idOffset, int nameOffset, int form, int style, int infosOffset) {
        builder.o(5);
        addInfos(builder, infosOffset);
        addName(builder, nameOffset);
        addId(builder, idOffset);
        addStyle(builder, style);
        addForm(builder, form);
        return endContainer(builder);
    }

    public static final class Vector extends a {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Container get(int index) {
            return get(new Container(), index);
        }

        public Container get(Container container, int index) {
            return container.__assign(c.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
