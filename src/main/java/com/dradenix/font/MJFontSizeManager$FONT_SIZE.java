package com.dradenix.font;

/**
 * 字体大小类型
 *
 */

public enum MJFontSizeManager$FONT_SIZE {
    /**
     * 标准化字体
     */
    NORMAL,
    /**
     * 大字体
     */
    BIG,

}
