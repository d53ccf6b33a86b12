package com.valbelix.lj;

/**
 * 统计库的版本信息
 */
public class LibInfo {

    /**
     * 统计库版本号，随上报一起发送
     */
    public static final int VERSION = 1;
}
