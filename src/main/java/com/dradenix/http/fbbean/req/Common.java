/*
 * Reads and writes the common request header as a FlatBuffers table. The header holds install
 * time, app and OS versions, device, platform, language, session, user ids, package, network,
 * token, brand, city and a VIP flag. Readers wrap a little-endian buffer and look up each field
 * through the table's vtable, returning 0, false or null when a field is absent. Writers must
 * first create every string on the builder, then call startCommon, the add methods and endCommon,
 * or call createCommon, which performs those three steps.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Common extends Table {
  public static void ValidateVersion() { }
  /**
   * Allocates a new Common on each call; pass an existing object to the other overload to reuse it
   * across buffers.
   */
  public static Common getRootAsCommon(ByteBuffer _bb) { return getRootAsCommon(_bb, new Common()); }
  /**
   * The root begins with a 32-bit offset relative to the buffer's position, so position 0 holding
   * 12 puts the table at byte 12. The caller's buffer is switched to little-endian as a side
   * effect.
   */
  public static Common getRootAsCommon(ByteBuffer _bb, Common obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Re-points this object at the table starting at _i, so a single instance can read many tables
   * in turn.
   */
  public Common __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * 安装时间
   */
  public long installTime() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * 版本信息, build
   */
  public String identifier() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Returns a buffer positioned over the identifier's UTF-8 bytes, or null when the field is
   * absent. The element size is 1 because strings are byte vectors.
   */
  public ByteBuffer identifierAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  /**
   * Same bytes, but positioned within the caller-supplied _bb instead of a new buffer object.
   */
  public ByteBuffer identifierInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 6, 1); }
  /**
   * 版本号
   */
  public long appVersion() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * 系统版本，如androidV13.2
   */
  public String osVersion() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Vtable offset 10 is field slot 3; in general slot n sits at 4 + 2n.
   */
  public ByteBuffer osVersionAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public ByteBuffer osVersionInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 10, 1); }
  /**
   * 设备，IphoneXX/VivoX5等
   */
  public String device() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer deviceAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public ByteBuffer deviceInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 12, 1); }
  /**
   * 平台 android、ios
   */
  public String platform() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer platformAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public ByteBuffer platformInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 14, 1); }
  /**
   * 设备发起请求的语言环境
   */
  public String language() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer languageAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public ByteBuffer languageInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 16, 1); }
  /**
   * Read from vtable offset 18 (slot 7); null when the field was not written.
   */
  public String mcc() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mccAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public ByteBuffer mccInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 18, 1); }
  /**
   * Read from vtable offset 20 (slot 8); null when the field was not written.
   */
  public String mnc() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mncAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public ByteBuffer mncInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 20, 1); }
  /**
   * 会话id
   */
  public String sessionId() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer sessionIdAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public ByteBuffer sessionIdInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 22, 1); }
  /**
   * 用户ID
   */
  public long uid() { int o = __offset(24); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * SNS ID
   */
  public long snsid() { int o = __offset(26); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * pid
   */
  public String pid() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer pidAsByteBuffer() { return __vector_as_bytebuffer(28, 1); }
  public ByteBuffer pidInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 28, 1); }
  /**
   * 安装包pid
   */
  public String instlPid() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer instlPidAsByteBuffer() { return __vector_as_bytebuffer(30, 1); }
  public ByteBuffer instlPidInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 30, 1); }
  /**
   * 包名
   */
  public String packageName() { int o = __offset(32); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer packageNameAsByteBuffer() { return __vector_as_bytebuffer(32, 1); }
  public ByteBuffer packageNameInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 32, 1); }
  /**
   * android do not have it
   */
  public String idfv() { int o = __offset(34); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer idfvAsByteBuffer() { return __vector_as_bytebuffer(34, 1); }
  public ByteBuffer idfvInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 34, 1); }
  /**
   * Stored as one byte in which any non-zero value reads as true; an absent field reads as false.
   */
  public boolean vip() { int o = __offset(36); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * 网络
   */
  public String net() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer netAsByteBuffer() { return __vector_as_bytebuffer(38, 1); }
  public ByteBuffer netInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 38, 1); }
  /**
   * 用户token
   */
  public String token() { int o = __offset(40); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer tokenAsByteBuffer() { return __vector_as_bytebuffer(40, 1); }
  public ByteBuffer tokenInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 40, 1); }
  /**
   * brand
   */
  public String brand() { int o = __offset(42); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer brandAsByteBuffer() { return __vector_as_bytebuffer(42, 1); }
  public ByteBuffer brandInByteBuffer(ByteBuffer _bb) { return __vector_in_bytebuffer(_bb, 42, 1); }
  /**
   * 当前城市id
   */
  public long cityId() { int o = __offset(44); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }

  /**
   * Builds the whole table in one call. Every string offset must already exist on the same
   * builder, because nested objects cannot be created while a table is open. An offset of 0 leaves
   * that string absent.
   */
  public static int createCommon(FlatBufferBuilder builder,
      long installTime,
      int identifierOffset,
      long appVersion,
      int osVersionOffset,
      int deviceOffset,
      int platformOffset,
      int languageOffset,
      int mccOffset,
      int mncOffset,
      int sessionIdOffset,
      long uid,
      long snsid,
      int pidOffset,
      int instlPidOffset,
      int packageNameOffset,
      int idfvOffset,
      boolean vip,
      int netOffset,
      int tokenOffset,
      int brandOffset,
      long cityId) {
    // 21 slots, one per field, matching ids 0 to 20 in the add methods.
    builder.startTable(21);
    // Fields are added largest first (8-byte longs, then 4-byte offsets, then the 1-byte flag) to
    // limit alignment padding. The order does not change which slot a value lands in.
    Common.addCityId(builder, cityId);
    Common.addSnsid(builder, snsid);
    Common.addUid(builder, uid);
    Common.addAppVersion(builder, appVersion);
    Common.addInstallTime(builder, installTime);
    // Offset fields go after all longs; like them, each is written only when it differs from its
    // default.
    Common.addBrand(builder, brandOffset);
    Common.addToken(builder, tokenOffset);
    Common.addNet(builder, netOffset);
    Common.addIdfv(builder, idfvOffset);
    Common.addPackageName(builder, packageNameOffset);
    Common.addInstlPid(builder, instlPidOffset);
    Common.addPid(builder, pidOffset);
    Common.addSessionId(builder, sessionIdOffset);
    Common.addMnc(builder, mncOffset);
    Common.addMcc(builder, mccOffset);
    Common.addLanguage(builder, languageOffset);
    Common.addPlatform(builder, platformOffset);
    Common.addDevice(builder, deviceOffset);
    Common.addOsVersion(builder, osVersionOffset);
    Common.addIdentifier(builder, identifierOffset);
    // Added last because it is the only 1-byte field.
    Common.addVip(builder, vip);
    return Common.endCommon(builder);
  }

  /**
   * Opens the table for manual building; follow with add calls in any order and close with
   * endCommon before starting another object.
   */
  public static void startCommon(FlatBufferBuilder builder) { builder.startTable(21); }
  /**
   * Slot 0 is read back through vtable offset 4; a value equal to the default 0 is not stored
   * unless the builder forces defaults.
   */
  public static void addInstallTime(FlatBufferBuilder builder, long installTime) { builder.addLong(0, installTime, 0L); }
  /**
   * Offset 0 is the default, so passing 0 leaves identifier absent and it reads back as null.
   */
  public static void addIdentifier(FlatBufferBuilder builder, int identifierOffset) { builder.addOffset(1, identifierOffset, 0); }
  public static void addAppVersion(FlatBufferBuilder builder, long appVersion) { builder.addLong(2, appVersion, 0L); }
  public static void addOsVersion(FlatBufferBuilder builder, int osVersionOffset) { builder.addOffset(3, osVersionOffset, 0); }
  public static void addDevice(FlatBufferBuilder builder, int deviceOffset) { builder.addOffset(4, deviceOffset, 0); }
  public static void addPlatform(FlatBufferBuilder builder, int platformOffset) { builder.addOffset(5, platformOffset, 0); }
  public static void addLanguage(FlatBufferBuilder builder, int languageOffset) { builder.addOffset(6, languageOffset, 0); }
  public static void addMcc(FlatBufferBuilder builder, int mccOffset) { builder.addOffset(7, mccOffset, 0); }
  public static void addMnc(FlatBufferBuilder builder, int mncOffset) { builder.addOffset(8, mncOffset, 0); }
  public static void addSessionId(FlatBufferBuilder builder, int sessionIdOffset) { builder.addOffset(9, sessionIdOffset, 0); }
  /**
   * Slot 10 maps to vtable offset 24, where uid() reads it.
   */
  public static void addUid(FlatBufferBuilder builder, long uid) { builder.addLong(10, uid, 0L); }
  public static void addSnsid(FlatBufferBuilder builder, long snsid) { builder.addLong(11, snsid, 0L); }
  public static void addPid(FlatBufferBuilder builder, int pidOffset) { builder.addOffset(12, pidOffset, 0); }
  public static void addInstlPid(FlatBufferBuilder builder, int instlPidOffset) { builder.addOffset(13, instlPidOffset, 0); }
  public static void addPackageName(FlatBufferBuilder builder, int packageNameOffset) { builder.addOffset(14, packageNameOffset, 0); }
  public static void addIdfv(FlatBufferBuilder builder, int idfvOffset) { builder.addOffset(15, idfvOffset, 0); }
  public static void addVip(FlatBufferBuilder builder, boolean vip) {
    // only written when true (false is the default)
    builder.addBoolean(16, vip, false);
  }
  public static void addNet(FlatBufferBuilder builder, int netOffset) { builder.addOffset(17, netOffset, 0); }
  public static void addToken(FlatBufferBuilder builder, int tokenOffset) { builder.addOffset(18, tokenOffset, 0); }
  public static void addBrand(FlatBufferBuilder builder, int brandOffset) { builder.addOffset(19, brandOffset, 0); }
  /**
   * Slot 20 maps to vtable offset 44, the highest one cityId() reads.
   */
  public static void addCityId(FlatBufferBuilder builder, long cityId) { builder.addLong(20, cityId, 0L); }
  /**
   * Closes the open table and returns its offset, which a parent table or the builder's finish
   * call uses to refer to it.
   */
  public static int endCommon(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  /**
   * Typed access to a vector whose elements are offsets to Common tables.
   */
  @SuppressWarnings("unchecked")
  public static final class Vector extends BaseVector {
    public Common get(int j) { return get(new Common(), j); }
    /**
     * Each element holds a relative offset; __indirect resolves it to the table's absolute
     * position before obj is assigned there, so one obj can be reused across elements.
     */
    public Common get(Common obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
    /**
     * Points this view at a vector in _bb with the given element size.
     */
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }
}
