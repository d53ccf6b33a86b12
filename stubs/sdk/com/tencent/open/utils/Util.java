// Stand-in for the string helper of the QQ Open SDK (not served; the SDK ships it under the short
// name com.tencent.open.utils.l): the UTF-8 bytes of a string. Only the members the app calls.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class Util {
    private Util() {
    }

    public static byte[] getBytesUTF8(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
    }
}
