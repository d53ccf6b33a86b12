// Stand-in for com.tencent.mmkv.MMKVHandler of Tencent MMKV, whose native library cannot load on
// a JVM (see MMKV.java in this folder): the callbacks the app's MMKV log handler implements.
package com.tencent.mmkv;

public interface MMKVHandler {
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message);
}
