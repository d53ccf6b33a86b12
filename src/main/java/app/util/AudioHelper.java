/*
 * Looks up the system AudioManager once, at construction, and exposes it as a public field.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioHelper {
    public AudioManager audioManager;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

}
