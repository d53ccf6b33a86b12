/*
 * A single static helper that turns header bytes into an int, read in either byte order.
 */
package shared.compat;

/**
 * Byte-order helpers for parsing binary headers (the camera's Exif reader).
 */
public class ApiChecks {

    /**
     * The unsigned value of length bytes (at most 4) of data from offset, in the given byte order.
     * For example, the bytes 0x4D 0x4D read big-endian give 0x4D4D.
     */
    public static int readInt(byte[] data, int offset, int length, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            // Little-endian reads from the last byte back, so the bytes 01 02 give 0x0201.
            int b = data[littleEndian ? offset + length - 1 - i : offset + i] & 0xFF;
            value = (value << 8) | b;
        }
        // A length of 0 returns 0 without reading data.
        return value;
    }
}
