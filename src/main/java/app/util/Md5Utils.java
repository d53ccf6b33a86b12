/*
 * Computes MD5 digests of files and UTF-8 strings and turns byte arrays into hex text. File
 * digests come out as lowercase hex through the lookup table, and string digests as uppercase hex.
 * A 16-byte digest gives 32 characters either way.
 */
package app.util;

import app.log.LogReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Utils {
    public final static char[] hexDigits = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};

    public static String toHexString(byte[] hash) {

        int size = hash.length;
        // Each byte becomes two hex characters, so the buffer is sized to exactly size * 2.
        StringBuffer sb = new StringBuffer(size * 2);

        int start_index = 0;
        int end_index = start_index + size;
        for (int i = start_index; i < end_index; ++i) {
            // Masking before the shift keeps negative bytes in the range 0..15. For example, byte
            // 0xAF (-81) gives 0xA0 >> 4 = 10, which is 'a', and 0xF, which is 'f', so the output
            // is "af".
            char c0 = hexDigits[(hash[i] & 0xf0) >> 4];
            char c1 = hexDigits[hash[i] & 0xf];
            sb.append(c0);
            sb.append(c1);
        }
        return sb.toString();
    }

    public static String toUpperHexString(byte[] mByte) {
        StringBuffer sb = new StringBuffer("");
        for (byte b : mByte) {
            // b & 0xFF widens the byte to 0..255, so negative bytes print correctly. Values below
            // 16 get a leading zero: for example, 0x0A gives "0a", which becomes "0A" after
            // upper-casing.
            String tmp = Integer.toHexString(b & 0xFF);
            if (tmp.length() == 1)
                sb.append("0" + tmp);
            else
                sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }

    public static String md5OfFile(File file) {
        MessageDigest md = null;
        FileInputStream fin = null;
        try {
            md = MessageDigest.getInstance("MD5");
            fin = new FileInputStream(file);
            // Reads in 8 KB chunks, so a large file never sits whole in memory; only the len bytes
            // actually read are fed to the digest.
            byte[] buffer = new byte[8 * 1024];
            int len = 0;
            while ((len = fin.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHexString(md.digest());
        } catch (Exception e) {
            LogReporter.errorWithStack("MD5Util", e);
            // Any failure, such as a missing file, is logged and gives null instead of a hash.
            return null;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    LogReporter.errorWithStack("MD5Util", e);
                }
            }
        }

    }

    /**
     * 计算字符串的MD5值
     */
    public static String md5OfString(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed, so the same text gives the same digest on every device.
            md.update(string.getBytes(Charset.forName("UTF-8")));

            hash = md.digest();
        } catch (Exception ex) {

            LogReporter.errorWithStack("MD5Util", ex);
            hash = null;
        }
        return toUpperHexString(hash);
    }
}
