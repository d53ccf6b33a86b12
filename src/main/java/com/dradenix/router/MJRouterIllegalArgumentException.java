/*
 * An IllegalArgumentException subtype with only a message, so callers can catch router errors
 * separately.
 */
package com.dradenix.router;

/**
 * Thrown by MJRouter when a route cannot be started from the object it was given.
 */
public class MJRouterIllegalArgumentException extends IllegalArgumentException {

    public MJRouterIllegalArgumentException(String message) {
        super(message);
    }
}
