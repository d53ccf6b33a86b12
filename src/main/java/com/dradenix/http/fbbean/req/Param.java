/*
 * Byte codes for which table a union field holds (none, a Page or a Play); names is indexed by the
 * same code.
 */
package com.dradenix.http.fbbean.req;

public final class Param {
  private Param() { }
  public static final byte NONE = 0;
  public static final byte Page = 1;
  public static final byte Play = 2;

  public static final String[] names = { "NONE", "Page", "Play" };

  public static String name(int e) { return names[e]; }
}
