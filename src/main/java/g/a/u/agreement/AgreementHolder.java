/*
 * Keeps the callback that the confirm listener reports to, and opens the agreement web page for
 * the link span.
 */
package g.a.u.agreement;

import android.app.Activity;

import com.dradenix.mjcore.R;
import com.dradenix.tool.DeviceTool;

import app.placeholder2.MJRouter;
import app.placeholder2.RouteRequest;

/**
 * <p> Description : {@link AgreementCallback} 的持有者，并负责打开协议页面
 */
public class AgreementHolder {

    public AgreementCallback callback;

    public AgreementHolder(AgreementCallback callback) {
        this.callback = callback;
    }

    /**
     * Package-private for AgreementSpan. Routes straight through MJRouter from the Activity, so no
     * security prompt and no forced NEW_TASK apply; the title comes from a string resource.
     */
    void navigateToAgreement(Activity activity) {
        final String title = DeviceTool.getResString(R.string.dialog_agreement_comment_regulation);
        RouteRequest request = MJRouter.instance.createRequest("web/activity");
        request.extras.putString("target_url", "https://html5.app.example/tpd/agreement/lists/sqhdxwglgf.html");
        request.extras.putString("title", title);
        request.navigate(activity);
    }
}
