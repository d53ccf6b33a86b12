/*
 * Starts an upgrade-config request whose response is handled by UpgradeRequestCallback, then
 * stores the current time as CHECK_UPDATE_TIME.
 */
package app.update;

import com.dradenix.http.upt.UpgradeRequest;
import com.dradenix.mjemotion.appupdate.UpdatePreferce;

import app.permission.mmkv.BasePreferences;

public class UpdateChecker {

    public UpdateChecker() {
    }

    public void checkUpdate() {
        UpgradeRequest request = new UpgradeRequest();
        request.execute(
                new UpgradeRequestCallback(this)
        );

        // The time is written right after execute returns, whatever the request's outcome.
        BasePreferences preferences = new UpdatePreferce();
        long time = System.currentTimeMillis();
        preferences.putNumber(UpdatePreferce.KeyConstant.CHECK_UPDATE_TIME, time);
    }
}
