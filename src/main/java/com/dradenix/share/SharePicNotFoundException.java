/*
 * Unchecked exception holding only a message, so it needs no throws clause.
 */
package com.dradenix.share;

/**
 * Thrown when the picture to share cannot be found or loaded.
 */
public class SharePicNotFoundException extends RuntimeException {
    public SharePicNotFoundException(String message) {
        super(message);
    }
}
