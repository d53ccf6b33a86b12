package com.dradenix.camerax.webp.muxer;

/** Enum for WEBP chunk types. */
public enum WebpChunkType {
    /** VP8X header. */
    VP8X,

    /** VP8 header. */
    VP8,

    /** VP8L header (lossless). */
    VP8L,

    /** Animation header. */
    ANIM,

    /** Animation frame header. */
    ANMF,

    /** Other headers. */
    OTHER
}
