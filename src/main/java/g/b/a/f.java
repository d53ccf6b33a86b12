/*
 * Callable for a named asset that returns the result of h.b. The third argument is "asset_" plus
 * the name when the view's r flag is set at call time, and null otherwise.
 */
package g.b.a;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public class f implements Callable {
    public final String a;
    public final LottieAnimationView b;

    public f(LottieAnimationView lottieAnimationView, String assetName) {
        this.b = lottieAnimationView;
        this.a = assetName;
    }

    @Override
    public Object call() throws Exception {
        s result;
        if (b.r) {
            Context context = b.getContext();
            // For example, asset name "data.json" gives the third argument "asset_data.json".
            result = h.b(context, a, "asset_" + a);
        } else {
            result = h.b(b.getContext(), a, null);
        }
        return result;
    }
}
