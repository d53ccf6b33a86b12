// Stand-in for com.tencent.mmkv.MMKVRecoverStrategic of Tencent MMKV, whose native library
// cannot load on a JVM (see MMKV.java in this folder): what to do with a damaged store.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard,
    OnErrorRecover
}
