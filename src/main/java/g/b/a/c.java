/*
 * Implements g.b.a.b0.c and keeps only the Context given to its constructor, in field a.
 */
package g.b.a;

import android.content.Context;

public class c implements g.b.a.b0.c {
    public final Context a;

    public c(Context context) {
        this.a = context;
    }

}
