// Stand-in for the date helper of the valbelix page-statistics SDK, which the tree lacks: days are
// yyyy-MM-dd in the phone's zone. The stand-in reporter keeps nothing, so no period is flushed early.
package com.valbelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String today() {
        return formatDate(System.currentTimeMillis());
    }

    public static boolean shouldFlush() {
        return false;
    }
}
