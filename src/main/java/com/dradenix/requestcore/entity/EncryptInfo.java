/*
 * Plain holder pairing a parameter name with its value; both fields are public and mutable.
 */
package com.dradenix.requestcore.entity;

/**
 * One signature entry: the query parameter name and its value.
 */
public class EncryptInfo {
    public String key;
    public String value;

    public EncryptInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
