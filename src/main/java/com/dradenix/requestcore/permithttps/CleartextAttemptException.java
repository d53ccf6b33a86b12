/*
 * Exception with only a message, handed unchanged to RuntimeException; it adds no fields or
 * behaviour.
 */
package com.dradenix.requestcore.permithttps;

/**
 * Unchecked, so it passes through callers that do not declare it.
 */
public class CleartextAttemptException extends RuntimeException {

    public CleartextAttemptException(final String pMessage) {
        super(pMessage);
    }

}
