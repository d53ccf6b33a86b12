/*
 * Builds a WebP file from a series of bitmaps. addFrame has Android compress each bitmap to WebP
 * in memory, then walks that stream's RIFF chunks until one carries image data. It hands that
 * payload to processFrame, which writes it through the shared WriterState and ChunkWriter into the
 * FileSink. The first frame fixes the canvas size, and the first payload written also emits the
 * RIFF header, VP8X and, when frameTracker.loops is at least 0 and duration is above 0, an ANIM
 * chunk; the same test chooses ANMF frames over bare VP8 or VP8L chunks. stop must come last,
 * once, to patch the RIFF size and close the file.
 */
package app.webp.encoder;

import android.graphics.Bitmap;

import com.dradenix.camerax.webp.muxer.WebpChunkType;

import app.chunk.ChunkWriter;
import app.chunk.StreamReader;
import app.chunk.WebpChunk;
import app.chunk.WriterState;
import app.chunk.io.FileSink;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class WebpEncoder {
    /**
     * Cleared by the first addFrame, which alone sets the canvas size in frameTracker.
     */
    public boolean firstFrame = true;
    public final FileSink fileOutput;
    public final ChunkWriter chunkWriter;
    public final WriterState frameTracker;

    public WebpEncoder(File filePath) throws FileNotFoundException {
        this.fileOutput = new FileSink(filePath);
        this.chunkWriter = new ChunkWriter(fileOutput);
        this.frameTracker = new WriterState(chunkWriter);
    }

    public void addFrame(Bitmap frame, int quality) throws IOException {
        if (firstFrame) {
            firstFrame = false;
            // Later frames do not change this size, and every VP8X and ANMF chunk is written with
            // it.
            frameTracker.width = frame.getWidth();
            frameTracker.height = frame.getHeight();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.WEBP, quality, byteArrayOutputStream);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        StreamReader reader = new StreamReader(byteArrayInputStream, false);
        byte[] fourCc = new byte[4];
        reader.read(fourCc, 4);
        if (!reader.isFourCc(fourCc, 'R', 'I', 'F', 'F')) {
            throw new IOException("Expected RIFF file.");
        }
        // The RIFF size field leaves out the 8 bytes of RIFF tag and size, so adding 8 gives the
        // total length that the end-of-stream check expects.
        reader.fileSize = reader.readUInt32() + 8;
        reader.read(fourCc, 4);
        if (!reader.isFourCc(fourCc, 'W', 'E', 'B', 'P')) {
            throw new IOException("Expected Webp file.");
        }
        // Read chunks until one carries image data
        WebpChunk chunk;
        byte[] payload;
        // The loop repeats while the chunk just read carries no payload; only the VP8, VP8L and
        // ANMF branches set one.
        do {
            byte[] chunkFourCc = new byte[4];
            if (reader.read(chunkFourCc, 4) > 0) {
                if (reader.isFourCc(chunkFourCc, 'V', 'P', '8', ' ')) {
                    int size = reader.readUInt32();
                    chunk = new WebpChunk(WebpChunkType.VP8);
                    chunk.lossless = false;
                    chunk.payload = reader.readPayload(size);
                    reader.debug(String.format("VP8: bytes = %d", size));
                } else if (reader.isFourCc(chunkFourCc, 'V', 'P', '8', 'L')) {
                    int size = reader.readUInt32();
                    chunk = new WebpChunk(WebpChunkType.VP8L);
                    chunk.lossless = true;
                    chunk.payload = reader.readPayload(size);
                    reader.debug(String.format("VP8L: bytes = %d", size));
                } else if (reader.isFourCc(chunkFourCc, 'V', 'P', '8', 'X')) {
                    // VP8X must hold 10 bytes: 4 flag bytes, then a 3-byte width and a 3-byte
                    // height.
                    if (reader.readUInt32() != 10) {
                        throw new IOException("Expected 10 bytes for VP8X.");
                    }
                    chunk = new WebpChunk(WebpChunkType.VP8X);
                    byte[] flags = new byte[4];
                    reader.read(flags, 4);
                    // BitSet.valueOf numbers bits from the lowest bit of the first byte, so index
                    // 1 is that byte's second-lowest bit.
                    BitSet flagBits = BitSet.valueOf(flags);
                    chunk.reserved = flagBits.get(0);
                    chunk.animated = flagBits.get(1);
                    chunk.xmp = flagBits.get(2);
                    chunk.exif = flagBits.get(3);
                    chunk.alpha = flagBits.get(4);
                    chunk.width = reader.readUInt24();
                    chunk.height = reader.readUInt24();
                    reader.debug(String.format("", chunk.width, chunk.height));
                } else if (reader.isFourCc(chunkFourCc, 'A', 'N', 'I', 'M')) {
                    // ANIM holds 6 bytes: a 4-byte background colour and a 2-byte loop count.
                    if (reader.readUInt32() != 6) {
                        throw new IOException("Expected 6 bytes for ANIM.");
                    }
                    chunk = new WebpChunk(WebpChunkType.ANIM);
                    chunk.backgroundColor = reader.readUInt32();
                    chunk.loops = reader.readUInt(2);
                    reader.debug(String.format("ANIM: loops = %d", chunk.loops));
                } else if (reader.isFourCc(chunkFourCc, 'A', 'N', 'M', 'F')) {
                    int size = reader.readUInt32();
                    chunk = new WebpChunk(WebpChunkType.ANMF);
                    // Five 3-byte fields and one flag byte make 16 bytes before the nested frame
                    // header.
                    chunk.offsetX = reader.readUInt24();
                    chunk.offsetY = reader.readUInt24();
                    chunk.width = reader.readUInt24();
                    chunk.height = reader.readUInt24();
                    chunk.duration = reader.readUInt24();
                    byte[] flags = new byte[1];
                    reader.read(flags, 1);
                    BitSet flagBits = BitSet.valueOf(flags);
                    chunk.blend = flagBits.get(1);
                    chunk.dispose = flagBits.get(0);
                    byte[] frameFourCc = new byte[4];
                    reader.read(frameFourCc, 4);
                    if (reader.isFourCc(frameFourCc, 'V', 'P', '8', 'L')) {
                        chunk.lossless = true;
                    } else {
                        if (!reader.isFourCc(frameFourCc, 'V', 'P', '8', ' ')) {
                            throw new IOException("Not supported ANMF payload.");
                        }
                        chunk.lossless = false;
                    }
                    // The nested frame's own size is skipped; the payload length comes from the
                    // ANMF size instead.
                    reader.readUInt32();
                    // 24 is the 16 header bytes plus the nested tag and size; an ANMF size of 1024
                    // gives a 1000-byte payload.
                    int frameSize = size - 24;
                    chunk.payload = reader.readPayload(frameSize);
                    reader.debug(String.format("ANMF: size = %dx%d, offset = %dx%d, duration = %d, bytes = %d",
                            chunk.width, chunk.height, chunk.offsetX, chunk.offsetY,
                            chunk.duration, frameSize));
                } else {
                    int size = reader.readUInt32();
                    chunk = new WebpChunk(WebpChunkType.OTHER);
                    // Unknown chunks are skipped, with odd sizes padded by one byte, so a size of
                    // 5 skips 6.
                    reader.readPayload(size + (size & 1));
                }
            } else {
                // The stream ended without image data: a mismatch with the declared size is
                // reported first, otherwise no payload chunk was found.
                if (reader.fileSize != reader.position) {
                    throw new IOException(String.format("Header has wrong file size: %d, expected: %d",
                            reader.fileSize, reader.position));
                }
                chunk = null;
            }
            if (chunk == null) {
                throw new IOException("Can not find chunk with payload.");
            }
            payload = chunk.payload;
        } while (payload == null);
        this.processFrame(payload, chunk.lossless);
        byteArrayOutputStream.close();
        byteArrayInputStream.close();
    }

    /**
     * Ends the file: the RIFF size left at 0 by writeRiffHeader becomes the size of all that
     * follows it, and the file is closed.
     */
    public void stop() throws IOException {
        // The RIFF size counts everything after the size field, so 5000 bytes written store 4992,
        // little-endian, at offset 4; the positional channel write leaves the stream position
        // alone.
        ByteBuffer size = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chunkWriter.bytesWritten - 8);
        size.flip();
        fileOutput.out.getChannel().write(size, 4);
        fileOutput.out.close();
    }

    private void processFrame(final byte[] frame, final boolean isLossless) throws IOException {
        // writeHeader is cleared before writing, so the file header goes out once, ahead of the
        // first frame's chunk.
        if (frameTracker.writeHeader) {
            frameTracker.writeHeader = false;
            writeRiffHeader();
            writeVP8x();
            if (frameTracker.loops >= 0 && frameTracker.duration > 0) {
                writeANIM();
            }
        }

        if (frameTracker.loops >= 0 && frameTracker.duration > 0) {
            writeANMF(frame, isLossless);
        } else {
            writeVP8OrVP8L(frame, isLossless);
        }
    }

    private void writeRiffHeader() throws IOException {
        frameTracker.writer.writeBytes(new byte[]{'R', 'I', 'F', 'F'}, 4);
        frameTracker.writer.writeInt(0, 4);
        frameTracker.writer.writeBytes(new byte[]{'W', 'E', 'B', 'P'}, 4);
    }

    private void writeVP8x() throws IOException {
        WebpChunk VP8X = new WebpChunk(WebpChunkType.VP8X);
        VP8X.animated = frameTracker.loops >= 0 && frameTracker.duration > 0;
        VP8X.alpha = false;
        VP8X.exif = false;
        VP8X.xmp = false;
        VP8X.reserved = false;
        // Canvas sizes are stored minus one, as WebP encodes them: a 480-pixel width is written as
        // 479.
        VP8X.width = frameTracker.width - 1;
        VP8X.height = frameTracker.height - 1;
        frameTracker.writer.writeChunk(VP8X);
    }

    private void writeANIM() throws IOException {
        WebpChunk ANIM = new WebpChunk(WebpChunkType.ANIM);
        // Background colour with every byte set to 0xFF.
        ANIM.backgroundColor = 0xFFFFFFFF;
        ANIM.loops = frameTracker.loops;
        frameTracker.writer.writeChunk(ANIM);
    }

    private void writeANMF(byte[] frame, boolean isLossless) throws IOException {
        WebpChunk ANMF = new WebpChunk(WebpChunkType.ANMF);
        // Each frame covers the whole canvas from the top-left corner and lasts
        // frameTracker.duration.
        ANMF.offsetX = 0;
        ANMF.offsetY = 0;
        ANMF.width = frameTracker.width - 1;
        ANMF.height = frameTracker.height - 1;
        ANMF.duration = frameTracker.duration;
        ANMF.lossless = isLossless;
        ANMF.payload = frame;
        ANMF.blend = false;   // Frame does not blend with the background
        ANMF.dispose = false; // Do not clear/dispose frame after decoding.
        frameTracker.writer.writeChunk(ANMF);
    }

    private void writeVP8OrVP8L(byte[] pixels, boolean isLossless) throws IOException {
        // The chunk type follows the flag read from the compressed frame: VP8L for lossless, VP8
        // otherwise.
        WebpChunk VP8_or_VP8 = new WebpChunk(isLossless ? WebpChunkType.VP8L : WebpChunkType.VP8);
        VP8_or_VP8.lossless = isLossless;
        VP8_or_VP8.payload = pixels;
        frameTracker.writer.writeChunk(VP8_or_VP8);
    }
}
