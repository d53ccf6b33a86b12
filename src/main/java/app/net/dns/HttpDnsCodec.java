/*
 * Encrypts a domain name into uppercase hex for a lookup request and turns the encrypted hex reply
 * back into an HttpDnsPack. Both directions build a DES/ECB/PKCS5Padding cipher from the same
 * UTF-8 key on every call, so encrypt and decrypt must keep that key in step. The shared
 * OkHttpClient is public so that DnsPackFetcher sends its request through it.
 */
package app.net.dns;

import android.text.TextUtils;

import app.net.info.NetworkInfo;
import app.request.ServiceAddress;

import com.dradenix.httpdns.model.HttpDnsPack;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

public class HttpDnsCodec implements DnsCodec {
    public final OkHttpClient client;
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Reassigned by each encrypt call; decrypt uses its own local cipher, so this field only ever
     * holds the last encryption cipher.
     */
    public Cipher cipher;

    public HttpDnsCodec() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Five-second connect, read and write limits bound each blocking lookup.
        builder.connectTimeout(5L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.SECONDS);
        builder.writeTimeout(5L, TimeUnit.SECONDS);
        // Every request made with this client passes through the ServiceAddress interceptor.
        builder.addInterceptor(new ServiceAddress());
        client = builder.build();
    }

    // DES 加密后转为大写十六进制字符串
    public final String encrypt(String plainData) throws Exception {
        SecretKeySpec key = null;
        String key_b = "YOUR_KEY";
        key = new SecretKeySpec(key_b.getBytes(StandardCharsets.UTF_8), "DES");
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] dataBytes = cipher.doFinal(plainData.getBytes(StandardCharsets.UTF_8));
        // PKCS5 padding makes the ciphertext a multiple of 8 bytes, and each byte becomes two hex
        // digits; for example, a 10-byte domain pads to 16 bytes and gives 32 characters.
        char[] chars = new char[dataBytes.length * 2];
        for (int i = 0; i < dataBytes.length; i++) {
            // Masking turns negative signed bytes into 0..255, so both nibbles index HEX_CHARS in
            // range; for example, byte 0xA7 gives 10 -> 'A' and 7 -> '7'.
            int d = dataBytes[i] & 0XFF;
            chars[i * 2] = HEX_CHARS[d >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[d & 0x0F];
        }
        return new String(chars);
    }

    // 十六进制解码后 DES 解密，明文格式为 "ip1;ip2;...,ttl"
    public final HttpDnsPack decrypt(String source, String domain) throws Exception {
        String key_b = "YOUR_KEY";
        SecretKeySpec key = new SecretKeySpec(key_b.getBytes(StandardCharsets.UTF_8), "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data;
        // An odd length cannot split into whole bytes, so it is rejected before any parsing.
        if (source.length() % 2 == 1)
            throw new IllegalArgumentException("Invalid hexadecimal String supplied.");
        data = new byte[source.length() / 2];
        // hexToInt accepts either case, so a lowercase reply decodes too; for example, "3f" gives
        // (3 << 4) + 15 = 63.
        for (int i = 0; i < source.length(); i += 2) {
            String subStr = source.substring(i, i + 2);
            // 每两个十六进制字符组成一个字节
            data[i / 2] = (byte) ((hexToInt(subStr.charAt(0)) << 4) + hexToInt(subStr.charAt(1)));
        }
        // Ciphertext whose length is not a multiple of the 8-byte block makes doFinal throw, and
        // that exception propagates to the caller instead of producing null.
        byte[] origin = cipher.doFinal(data);
        // Decoded with the platform default charset, unlike the explicit UTF-8 used for the key
        // and the plaintext.
        String base = new String(origin);
        if (!TextUtils.isEmpty(base)) {
            HttpDnsPack pack = new HttpDnsPack();
            try {
                // For example, "ipA;ipB,300" gives the list "ipA;ipB" and ttl "300". A reply with
                // no comma, or a ttl that is not a number, throws here and the method returns
                // null.
                String[] temp = base.split(",");
                String[] secondArr = temp[0].split(";");
                String lifetime = temp[1];
                pack.rawResult = base;
                pack.domain = domain;
                pack.device_sp = NetworkInfo.instance.getOperatorLabel();
                pack.ttl = Long.parseLong(lifetime);
                pack.dns = new HttpDnsPack.IpEntry[secondArr.length];
                for (int i = 0; i < secondArr.length; i++) {
                    pack.dns[i] = new HttpDnsPack.IpEntry();
                    pack.dns[i].ip = secondArr[i];
                    // Priority drops by one per position, so the first address gets 1000, the
                    // second 999, and so on, which keeps the server's order.
                    pack.dns[i].priority = 1000 - i;
                }
                return pack;
            } catch (Exception ignored) {
                // 解析失败时返回 null
            }
        }
        return null;
    }


    /**
     * Character.digit returns 0..15 for a hex digit in either case and -1 otherwise, so a
     * character such as 'G' throws instead of becoming a wrong byte.
     */
    public final int hexToInt(char hex) {
        int i = Character.digit(hex, 16);
        if (i == -1)
            throw new IllegalArgumentException("Invalid Hexadecimal Character: " + hex);

        return i;
    }
}
