package com.dradenix.http.fbbean.req;

import g.i.c.a;
import g.i.c.b;
import g.i.c.c;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Page extends c {
  public static void ValidateVersion() { }
  public static Page getRootAsPage(ByteBuffer _bb) { return getRootAsPage(_bb, new Page()); }
  public static Page getRootAsPage(ByteBuffer _bb, Page obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Page __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * The short is read unsigned, giving 0 to 65535. A stored -1 reads back as 65535.
   */
  public int pageId() { int o = __offset(4); return o != 0 ? (int)bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public String md5() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer md5AsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public ByteBuffer md5InByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }

  /**
   * md5Offset must already exist in the builder before this call.
   */
  public static int createPage(b builder,
      int pageId,
      int md5Offset) {
    // 2 matches field slots 0 and 1.
    builder.o(2);
    // The 4-byte offset is added before the 2-byte pageId, following the largest-first order.
    Page.addMd5(builder, md5Offset);
    Page.addPageId(builder, pageId);
    return Page.endPage(builder);
  }

  public static void startPage(b builder) { builder.o(2); }
  /**
   * Only the low 16 bits are kept. For example, 65536 becomes 0 and is skipped, so it reads back
   * as 0.
   */
  public static void addPageId(b builder, int pageId) {
    // skipped when 0 (the default); otherwise store the short and record the field's vtable slot
    short value = (short)pageId;
    if (value != 0) { builder.g(value); builder.d[0] = builder.l(); }
  }
  public static void addMd5(b builder, int md5Offset) { builder.f(1, md5Offset, 0); }
  public static int endPage(b builder) {
    int o = builder.i();
    return o;
  }
  @SuppressWarnings("unchecked")
  public static final class Vector extends a {
    public Page get(int j) { return get(new Page(), j); }
    public Page get(Page obj, int j) {  return obj.__assign(c.__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }
}
