/*
 * A clickable text span that opens the agreement page through its holder from the given Activity,
 * drawn with LinkSpan's color and underline.
 */
package g.a.u.agreement;

import android.app.Activity;
import android.view.View;

/**
 * <p> Description : 协议可点击区域的监听器
 *
 * @see LinkSpan
 */
public class AgreementSpan extends LinkSpan {

    public final AgreementHolder holder;
    public final Activity activity;

    public AgreementSpan(AgreementHolder holder, Integer color, boolean underline, Activity activity) {
        super(color, underline);
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        holder.navigateToAgreement(activity);
    }
}
