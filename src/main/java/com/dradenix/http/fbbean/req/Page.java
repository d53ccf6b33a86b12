/*
 * Reads and writes a small FlatBuffers table holding a page id as an unsigned 16-bit value and an
 * md5 string. Readers return 0 or null for absent fields. Writers create the md5 string first,
 * then call startPage, the add methods and endPage, or call createPage for all three steps.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Page extends Table {
  public static void ValidateVersion() { }
  public static Page getRootAsPage(ByteBuffer _bb) { return getRootAsPage(_bb, new Page()); }
  public static Page getRootAsPage(ByteBuffer _bb, Page obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Page __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Stored as a signed short and masked with 0xFFFF, so it reads back in 0 to 65535; stored -1
   * reads as 65535.
   */
  public int pageId() { int o = __offset(4); return o != 0 ? (int)bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public String md5() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer md5AsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer md5InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  public static int createPage(FlatBufferBuilder builder,
      int pageId,
      int md5Offset) {
    // Two slots: pageId at 0 and md5 at 1.
    builder.startTable(2);
    // The 4-byte offset is added before the 2-byte short to limit padding.
    Page.addMd5(builder, md5Offset);
    Page.addPageId(builder, pageId);
    return Page.endPage(builder);
  }

  public static void startPage(FlatBufferBuilder builder) { builder.startTable(2); }
  /**
   * The cast keeps only the low 16 bits, so 65536 becomes 0 and is then dropped as the default.
   */
  public static void addPageId(FlatBufferBuilder builder, int pageId) {
    // skipped when 0 (the default)
    builder.addShort(0, (short)pageId, 0);
  }
  public static void addMd5(FlatBufferBuilder builder, int md5Offset) { builder.addOffset(1, md5Offset, 0); }
  public static int endPage(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  @SuppressWarnings("unchecked")
  public static final class Vector extends BaseVector {
    public Page get(int j) { return get(new Page(), j); }
    public Page get(Page obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }
}
