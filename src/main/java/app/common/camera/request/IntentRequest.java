/*
 * Pairs an Intent with its request code as one immutable value; neither field is checked for null.
 */
package app.common.camera.request;

import android.content.Intent;

/**
 * An activity to start for a result, with the request code that its answer comes back under.
 */
public class IntentRequest {
    public final Intent intent;
    public final int requestCode;

    public IntentRequest(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
