/*
 * Serializable holder for the string fields of a push message, plus a lookup from a tag to a
 * PushType and a readable dump of all fields.
 */
package com.dradenix.push;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.text.TextFormatter;

import java.io.Serializable;

@Keep
public class PushData implements Serializable {
    public String name;
    public String title;
    public String alert;
    public String icon;
    public String native_param;
    public String taskid;
    public String messageid;
    public String h5;
    public String image;

    /**
     * get PushType base on tag
     */
    public PushType getPushTypeByTag(String tag) {
        // Tags made only of digits never match and return null before any scan.
        if (TextUtils.isDigitsOnly(tag)) {
            return null;
        }
        // Linear scan in declaration order: the first constant whose getTag equals the argument
        // wins, and no match gives null.
        for (PushType pushType : PushType.values()) {
            if (pushType.getTag().equals(tag)) {
                return pushType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Null fields are appended as the text null, so the dump does not throw on missing values.
        final StringBuilder stringBuilder = TextFormatter.createBuilder("PushData{name='");
        stringBuilder.append(name).append('\'');
        stringBuilder.append(", title='").append(title).append('\'');
        stringBuilder.append(", alert='").append(alert).append('\'');
        stringBuilder.append(", icon='").append(icon).append('\'');
        stringBuilder.append(", native_param='").append(native_param).append('\'');
        stringBuilder.append(", taskid='").append(taskid).append('\'');
        stringBuilder.append(", messageid='").append(messageid).append('\'');
        stringBuilder.append(", h5='").append(h5).append('\'');
        stringBuilder.append(", image='").append(image).append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
