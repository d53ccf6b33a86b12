/*
 * Immutable name and value pair whose name is checked non-null at construction while the value may
 * be null; equality, hashing and the string form all handle a null value explicitly.
 */
package com.dradenix.requestcore;

import app.util.text.TextFormatter;

import java.io.Serializable;

/*
 * Purpose: A name / value pair,
 * used for HTTP parameters and headers.
 */
public class NameValuePair implements Cloneable, Serializable
{
    private static final long serialVersionUID = -6437800749411518984L;
    public static final int HASH_SEED = 17;

    // the name/value pair
    private final String name;
    private final Object value;

    public NameValuePair(final String name, final Object value)
    {
        super();
        // A null name throws IllegalArgumentException with "Name may not be null", so later uses
        // of name need no null check.
        this.name = notNull(name, "Name");
        this.value = value;
    }

    private <T> T notNull(T object, final String message) {
        if(object == null) {
            throw new IllegalArgumentException(TextFormatter.concatStrings(message," may not be null"));
        }
        return object;
    }

    public Object clone() throws CloneNotSupportedException
    {
       // Object.clone copies the two field references, so the clone shares the same value object.
       return super.clone();
    }

    /*
     * Class string value: typically includes name and value.
     */
    public String toString()
    {
        // A null value prints as the bare name; otherwise name=value, for example name "page" with
        // value 2 gives "page=2".
        if (value == null) {
            return name;
        }
        final StringBuilder buffer =
                new StringBuilder(name);
        buffer.append("=").append(value);
        return buffer.toString();
    }

    /*
     * Gets the name.
     *
     * @return String name
     */
    public String getName()
    {
        return this.name;
    }

    /*
     * Gets the value.
     *
     * @return the value
     */
    public Object getValue()
    {
        return this.value;
    }

    public boolean equals(final Object object) {
        if (this == object) return true;
        if (object instanceof NameValuePair)
        {
            final NameValuePair that = (NameValuePair) object;
            // Names match by String.equals and values through the null-safe helper, so two pairs
            // with the same name and null values are equal.
            return name.equals(that.name) && equals(value, that.value);
        } else
        {
            return false;
        }
    }

    public int hashCode() {
        int hash = HASH_SEED;
        return hashCode(hashCode(hash,name),value);
    }

    private int hashCode(int seed, Object object) {
        return object != null ? object.hashCode() : 0;
    }

    private boolean equals(Object o1, Object o2)
    {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

}
