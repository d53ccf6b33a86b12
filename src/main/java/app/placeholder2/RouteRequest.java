/*
 * A mutable description of one route, filled in by callers and read by MJRouter.navigate; each
 * navigate overload passes requestCode -1, so no result is requested.
 */
package app.placeholder2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class RouteRequest {

    public String path;
    public String action;
    public Uri data;
    public String type;
    public ArrayList<String> categories;
    public int flags;
    public Bundle extras;

    public RouteRequest(String path) {
        this.path = path;
        // -1 marks the flags as unset, so MJRouter can tell it apart from an explicit 0.
        this.flags = -1;
        this.extras = new Bundle();
    }

    public void navigate() {
        MJRouter.instance.navigate(MJRouter.application, -1, this);
    }

    public void navigate(Context context) {
        MJRouter.instance.navigate(context, -1, this);
    }

    public void navigate(Activity activity) {
        MJRouter.instance.navigate(activity, -1, this);
    }

}
