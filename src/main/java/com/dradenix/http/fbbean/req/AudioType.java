/*
 * Integer codes for audio types; names maps each code to its constant's name by index.
 */
package com.dradenix.http.fbbean.req;

public final class AudioType {
  private AudioType() { }
  /**
   * 自然音
   */
  public static final int N = 0;
  /**
   * 高斯白噪音
   */
  public static final int R = 1;
  /**
   * 粉红噪音
   */
  public static final int W = 2;

  public static final String[] names = { "N", "R", "W" };

  /**
   * Codes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
   */
  public static String name(int e) { return names[e]; }
}
