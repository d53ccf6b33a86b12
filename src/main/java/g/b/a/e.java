/*
 * Callable that returns the s<g_2> from h.e for the stored resource id. When the view's r flag is
 * set it passes h.h(context, id) as the third argument, and null otherwise.
 */
package g.b.a;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class e implements Callable {
    public final int a;
    public final LottieAnimationView b;

    public e(LottieAnimationView lottieAnimationView, int resId) {
        this.b = lottieAnimationView;
        this.a = resId;
    }

    @Override
    public Object call() throws Exception {
        s<g_2> result;
        // r is read when call runs, not when the Callable is built, so a later change to the
        // view's flag still takes effect.
        if (b.r) {
            Context context = b.getContext();
            result = h.e(context, a, h.h(context, a));
        } else {
            result = h.e(b.getContext(), a, null);
        }
        return result;
    }
}
