/*
 * Play strategies for WebP animation frames loaded through Glide. The Control enum maps each of
 * its three values to an empty implementation, and a Glide memory option with default SEQUENCE is
 * created when the interface initializes.
 */
package com.dradenix.glide.webp.glide;

import com.bumptech.glide.load.Option;

public abstract interface WebpFramePlayStrategy {

    public static final boolean initialized = initialize();
    static boolean initialize() {
        Option.memory("com.dradenix.glide.webp.glide.webp.PlayStrategy", WebpFramePlayStrategy.Control.SEQUENCE);
        return true;
    }

    enum Control{
        SEQUENCE, REPEAT, REVERT;

        public WebpFramePlayStrategy create() {
            switch (this) {
                case REPEAT: return new WebpFramePlayStrategy.RepeatStrategy();
                case REVERT: return new WebpFramePlayStrategy.RevertStrategy();
            }
            // SEQUENCE has no case of its own and falls through to the sequence strategy.
            return new WebpFramePlayStrategy.SequenceStrategy();
        }
    }

    class SequenceStrategy implements WebpFramePlayStrategy{}

    class RepeatStrategy implements WebpFramePlayStrategy{}

    class RevertStrategy implements WebpFramePlayStrategy{}
}
