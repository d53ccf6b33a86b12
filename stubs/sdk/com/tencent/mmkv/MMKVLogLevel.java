// Stand-in for com.tencent.mmkv.MMKVLogLevel of Tencent MMKV, whose native library cannot load
// on a JVM (see MMKV.java in this folder): the log levels the app's MMKV log handler maps.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone
}
