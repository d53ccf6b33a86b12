/*
 * Serializable holder for one public em_token string.
 */
package com.dradenix.requestcore.entity;

import java.io.Serializable;

public class MJHeader implements Serializable {
    public String em_token;
}
