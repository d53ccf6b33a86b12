/*
 * Holds a DefaultPrefer built per instance, a cache map the constructor leaves null, a static
 * shared instance, and a hex-padding helper.
 */
package app.lifecycle.prefs;

import com.dradenix.preferences.DefaultPrefer;

import app.request.RequestMarker;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsStore implements RequestMarker {

    public DefaultPrefer prefer;
    public ConcurrentHashMap<String, String> cache;
    public static PrefsStore instance = new PrefsStore();

    public PrefsStore() {
        prefer = new DefaultPrefer();
    }

    // 取低 y 位十六进制数字，高位补零
    public final String toHexDigits(long randomId, int y) {
        final long hiMask = (1L << (y * 4));
        // Setting bit 4y and then dropping the leading 1 pads to y digits, e.g. randomId 0xAB with
        // y 4 gives 0x10000 | 0xAB, "100ab", then "00ab".
        final String doubleHex = Long.toHexString(hiMask | (randomId & (hiMask - 1L)));
        return doubleHex.substring(1);
    }


}
