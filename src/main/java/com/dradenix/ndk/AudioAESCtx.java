/*
 * Two public 16-byte arrays, a key and an initial vector, that callers fill in place.
 */
package com.dradenix.ndk;

/**
 * 音频AES解密所用的密钥与初始向量
 */

public class AudioAESCtx {
    public byte[] keyBytes = new byte[16];
    public byte[] ivBytes = new byte[16];
}
