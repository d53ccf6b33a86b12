package com.dradenix.requestcore.permithttps;

/**
 * Unchecked, so it passes through callers that do not declare it.
 */
public class MJOkHttp3Integrator$CleartextAttemptException extends RuntimeException {

    public MJOkHttp3Integrator$CleartextAttemptException(final String pMessage) {
        super(pMessage);
    }

}
