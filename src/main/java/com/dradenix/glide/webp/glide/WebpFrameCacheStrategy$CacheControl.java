package com.dradenix.glide.webp.glide;

/**
 * 缓存策略类型
 *
 */
public enum WebpFrameCacheStrategy$CacheControl {
    /**
     * 不缓存所有帧
     */
    CACHE_NONE,
    /**
     * 仅缓存部分帧
     */
    CACHE_LIMITED,
    /**
     * 由算法自动决策，全部缓存或部分缓存
     */
    CACHE_AUTO,
    /**
     * 缓存所有帧
     */
    CACHE_ALL;

}
