/*
 * Pairs a type with a style string for one tent widget entry.
 */
package com.dradenix.http.tent.bean;

import java.io.Serializable;

public class TentStylesBean implements Serializable{
    public String type;
    public String style;
}
