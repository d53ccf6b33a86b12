/*
 * A mutable record whose only fixed field is type; the commented groups mark the VP8X header flags
 * and the ANMF per-frame flags, while the other fields carry sizes, offsets, timing, looping and a
 * byte payload.
 */
package app.chunk;

import com.dradenix.camerax.webp.muxer.WebpChunkType;

/**
 * One chunk of a WebP file, as WebpEncoder reads it from a compressed frame and hands it to
 * ChunkWriter.writeChunk.
 */
public class WebpChunk {
    public final WebpChunkType type;

    // VP8X flags
    public boolean reserved;
    public boolean animated;
    public boolean xmp;
    public boolean exif;
    public boolean alpha;

    // ANMF frame flags
    public boolean blend;
    public boolean dispose;

    public boolean lossless;
    public byte[] payload;

    public int width;
    public int height;
    public int backgroundColor;
    public int loops;
    public int offsetX;
    public int offsetY;
    public int duration;

    public WebpChunk(WebpChunkType type) {
        this.type = type;
    }
}
