/*
 * Describes one FlatBuffers table holding an item's id, name, icon, description, volume, url,
 * secret and author strings, an unsigned byte type and a 64-bit play count. Writers must create
 * every string first, then call startBlock, the add methods and endBlock, or pass all offsets to
 * createBlock, since a table cannot be opened while another object is being built. Readers get a
 * Block from Container.infos or from Block.Vector, and each accessor returns null, or 0 for
 * numbers, when its field was not written.
 */
package com.dradenix.http.fbbean.rsp;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Block extends Table {
    public static void ValidateVersion() {
    }

    public static Block getRootAsBlock(ByteBuffer byteBuffer) {
        return getRootAsBlock(byteBuffer, new Block());
    }

    public static Block getRootAsBlock(ByteBuffer byteBuffer, Block block) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root table offset is stored at the buffer's current position.
        return (block.__assign(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer));
    }

    public static void startBlock(FlatBufferBuilder builder) {
        builder.startTable(10);
    }

    public static void addId(FlatBufferBuilder builder, int idOffset) {
        builder.addOffset(0, idOffset, 0);
    }

    public static void addName(FlatBufferBuilder builder, int nameOffset) {
        builder.addOffset(1, nameOffset, 0);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        // The int is cast to a byte, so only its low eight bits are kept: 300 is stored as 44. A
        // value of 0 equals the default and is not written.
        builder.addByte(2, (byte) type, 0);
    }

    public static void addIcon(FlatBufferBuilder builder, int iconOffset) {
        builder.addOffset(3, iconOffset, 0);
    }

    public static void addDesc(FlatBufferBuilder builder, int descOffset) {
        builder.addOffset(4, descOffset, 0);
    }

    public static void addPlayCount(FlatBufferBuilder builder, long playCount) {
        // A play count of 0L equals the default, so it is left out and playCount() still reads 0.
        builder.addLong(5, playCount, 0L);
    }

    public static void addVolume(FlatBufferBuilder builder, int volumeOffset) {
        builder.addOffset(6, volumeOffset, 0);
    }

    public static void addUrl(FlatBufferBuilder builder, int urlOffset) {
        builder.addOffset(7, urlOffset, 0);
    }

    public static void addSecret(FlatBufferBuilder builder, int secretOffset) {
        builder.addOffset(8, secretOffset, 0);
    }

    public static void addAuthor(FlatBufferBuilder builder, int authorOffset) {
        builder.addOffset(9, authorOffset, 0);
    }

    public static int endBlock(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public Block __assign(int position, ByteBuffer byteBuffer) {
        __init(position, byteBuffer);
        return this;
    }

    public void __init(int position, ByteBuffer byteBuffer) {
        __reset(position, byteBuffer);
    }

    public String id() {
        // Slot n is found at vtable offset 4 + 2n, so id in slot 0 is read at 4 and author in slot
        // 9 at 22.
        int __offset = __offset(4);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer idAsByteBuffer() {
        // Returns a view of the string's UTF-8 bytes without decoding them, or null when id is
        // absent.
        return __vector_as_bytebuffer(4, 1);
    }

    public ByteBuffer idInByteBuffer(ByteBuffer byteBuffer) {
        // Same bytes as idAsByteBuffer, but placed in the given buffer rather than a new one.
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

    public int type() {
        int __offset = __offset(8);
        if (__offset != 0) {
            // Masking with 255 reads the stored byte as unsigned, so a stored -1 comes back as
            // 255.
            return this.bb.get(__offset + this.bb_pos) & 255;
        }
        return 0;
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

    public String desc() {
        int __offset = __offset(12);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer descAsByteBuffer() {
        return __vector_as_bytebuffer(12, 1);
    }

    public ByteBuffer descInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 12, 1);
    }

    public long playCount() {
        int __offset = __offset(14);
        if (__offset != 0) {
            return this.bb.getLong(__offset + this.bb_pos);
        }
        return 0;
    }

    public String volume() {
        int __offset = __offset(16);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer volumeAsByteBuffer() {
        return __vector_as_bytebuffer(16, 1);
    }

    public ByteBuffer volumeInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 16, 1);
    }

    public String url() {
        int __offset = __offset(18);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer urlAsByteBuffer() {
        return __vector_as_bytebuffer(18, 1);
    }

    public ByteBuffer urlInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 18, 1);
    }

    public String author() {
        // Author is slot 9 and secret slot 8, so these accessors use 22 and 20 even though they
        // appear in the opposite order.
        int __offset = __offset(22);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer authorAsByteBuffer() {
        return __vector_as_bytebuffer(22, 1);
    }

    public ByteBuffer authorInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 22, 1);
    }

    public String secret() {
        int __offset = __offset(20);
        if (__offset != 0) {
            return __string(__offset + this.bb_pos);
        }
        return null;
    }

    public ByteBuffer secretAsByteBuffer() {
        return __vector_as_bytebuffer(20, 1);
    }

    public ByteBuffer secretInByteBuffer(ByteBuffer byteBuffer) {
        return __vector_in_bytebuffer(byteBuffer, 20, 1);
    }

    public static int createBlock(FlatBufferBuilder builder, int idOffset, int nameOffset, int type, int iconOffset, int descOffset, long playCount, int volumeOffset, int urlOffset, int secretOffset, int authorOffset) {
        builder.startTable(10);
        // The 8-byte play count goes in first, then the 4-byte offsets, then the 1-byte type,
        // which keeps alignment padding small; reordering these calls changes the layout, not the
        // slot each field lands in.
        addPlayCount(builder, playCount);
        addAuthor(builder, authorOffset);
        addSecret(builder, secretOffset);
        addUrl(builder, urlOffset);
        addVolume(builder, volumeOffset);
        addDesc(builder, descOffset);
        addIcon(builder, iconOffset);
        addName(builder, nameOffset);
        addId(builder, idOffset);
        addType(builder, type);
        return endBlock(builder);
    }

    public static final class Vector extends BaseVector {
        public Vector __assign(int vectorPosition, int elementSize, ByteBuffer byteBuffer) {
            __reset(vectorPosition, elementSize, byteBuffer);
            return this;
        }

        public Block get(int index) {
            // Allocates a new Block on every call; in a loop, pass one reused Block to the other
            // overload instead.
            return get(new Block(), index);
        }

        public Block get(Block block, int index) {
            // __element gives the vector start plus index × 4, and __indirect follows the relative
            // offset stored there to the Block table; index must be less than the vector's length.
            return block.__assign(Table.__indirect(__element(index), this.bb), this.bb);
        }
    }
}
