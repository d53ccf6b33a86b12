/*
 * Reads and writes a FlatBuffers table for a playback event. Audio type and action are unsigned
 * bytes, audio id is an int, and play time is an unsigned 32-bit value. Absent fields read as 0.
 * Writers use startPlay, the add methods and endPlay, or createPlay for all three.
 */
package com.dradenix.http.fbbean.req;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Play extends Table {
  public static void ValidateVersion() { }
  public static Play getRootAsPlay(ByteBuffer _bb) { return getRootAsPlay(_bb, new Play()); }
  public static Play getRootAsPlay(ByteBuffer _bb, Play obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public Play __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  /**
   * Masked with 0xFF so the byte reads as unsigned; a stored 200 reads as 200 rather than -56.
   */
  public int audioType() { int o = __offset(4); return o != 0 ? (int)bb.get(o + bb_pos) & 0xFF : 0; }
  public int audioId() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int action() { int o = __offset(8); return o != 0 ? (int)bb.get(o + bb_pos) & 0xFF : 0; }
  /**
   * Stored in 4 bytes and widened with a mask, so the full 0 to 4294967295 range reads back;
   * stored bits 0xFFFFFFFF read as 4294967295.
   */
  public long playTime() { int o = __offset(10); return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }

  public static int createPlay(FlatBufferBuilder builder,
      int audioType,
      int audioId,
      int action,
      long playTime) {
    // Four slots: audioType 0, audioId 1, action 2, playTime 3.
    builder.startTable(4);
    // The 4-byte fields are added before the two single bytes to limit padding.
    Play.addPlayTime(builder, playTime);
    Play.addAudioId(builder, audioId);
    Play.addAction(builder, action);
    Play.addAudioType(builder, audioType);
    return Play.endPlay(builder);
  }

  public static void startPlay(FlatBufferBuilder builder) { builder.startTable(4); }
  /**
   * Only the low 8 bits are kept, so 256 is written as 0 and then dropped as the default.
   */
  public static void addAudioType(FlatBufferBuilder builder, int audioType) { builder.addByte(0, (byte)audioType, 0); }
  public static void addAudioId(FlatBufferBuilder builder, int audioId) { builder.addInt(1, audioId, 0); }
  public static void addAction(FlatBufferBuilder builder, int action) { builder.addByte(2, (byte)action, 0); }
  /**
   * The cast keeps the low 32 bits, so 4294967296 becomes 0 and is dropped as the default.
   */
  public static void addPlayTime(FlatBufferBuilder builder, long playTime) { builder.addInt(3, (int)playTime, 0); }
  public static int endPlay(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
  @SuppressWarnings("unchecked")
  public static final class Vector extends BaseVector {
    public Play get(int j) { return get(new Play(), j); }
    /**
     * Resolves the element's relative offset to the table position and reuses obj to read it.
     */
    public Play get(Play obj, int j) {  return obj.__assign(Table.__indirect(__element(j), bb), bb); }
    public Vector __assign(int _vector, int _element_size, ByteBuffer _bb) { __reset(_vector, _element_size, _bb); return this; }
  }
}
