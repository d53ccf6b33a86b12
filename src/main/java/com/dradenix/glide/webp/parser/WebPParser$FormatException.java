/*
 * Signals malformed WebP data as an IOException with a fixed message.
 */
package com.dradenix.glide.webp.parser;

import java.io.IOException;

public class WebPParser$FormatException extends IOException {
    public WebPParser$FormatException() {
        super("WebP Format error");
    }
}
