/*
 * Holds public static lookup tables of ARGB color ints and text-size steps; there are no methods
 * or other state.
 */
package com.mibetor.tlwriting.app;

/**
 * 主题数据
 * 
 */
public class ThemeColors {

  /**
   * Ten entries, the first being 0xffffffff.
   */
  public static final int[] paletteColors = new int[] {
	  0xffffffff,
      0xffb2ebf2, 0xffbbdefb, 0xffb2dfdb, 0xffc8e6c9, 0xfffff9c4,
      0xffffecb3,
      0xffffccbc, 0xfff8bbd0, 0xffe1bee7 };

  /**
   * Eleven entries; the trailing comma adds no element.
   */
  public static int[] accentColors = new int[] {
      0xFF000000, 0xFFC00000, 0xFFFF0000, 0xFFFFC000, 0xFFFFFF00,
      0xFF92D050, 0xFF00B050, 0xFF00B0F0, 0xFF0070C0, 0xFF002060,
      0xFF7030A0, };

  /**
   * Thirteen sizes, consecutive integers from 12 to 24.
   */
  public static final int[] textSizes = new int[] { 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };
}
