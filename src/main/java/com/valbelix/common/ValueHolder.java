/*
 * Mutable holder pairing an untyped value with a boolean flag, starting as null and false.
 */
package com.valbelix.common;

public class ValueHolder {
    private Object value;
    private boolean flag;

    public Object getValue() {
        return value;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
