/*
 * Handles the upgrade-config response. A successful response that carries upgradeAnd picks the
 * upgrade flow, UpgradeStrategy when is_gray is "1" and OptionalUpgrade otherwise, and starts it
 * with checkUpdate. A not-OK response and a request error are only logged.
 */
package app.update;

import com.dradenix.http.upt.bean.DynamicConfigResp;
import com.dradenix.http.upt.bean.UpdateInfoResp;
import com.dradenix.requestcore.MJException;

import app.log.LogReporter;
import app.request.ResultCallback;
import app.util.text.TextFormatter;

public class UpgradeRequestCallback extends ResultCallback {

    public UpgradeRequestCallback(UpdateChecker checker) {
    }

    @Override
    public void onPrepare(Object data) {
        // Expects a DynamicConfigResp; any other type throws ClassCastException.
        DynamicConfigResp resp = (DynamicConfigResp) data;
        if (resp.OK()) {
            // Missing data or a missing upgradeAnd ends handling quietly, with nothing logged.
            if (resp.data != null) {
                UpdateInfoResp upgradeAnd = resp.data.upgradeAnd;
                if (upgradeAnd != null) {
                    UpdateController updateController;
                    // Calling equals on the literal makes the test null-safe, so a null is_gray
                    // falls through to OptionalUpgrade.
                    if ("1".equals(upgradeAnd.is_gray)) {
                        updateController = new UpgradeStrategy(upgradeAnd);
                    } else {
                        updateController = new OptionalUpgrade(upgradeAnd);
                    }
                    updateController.checkUpdate();
                }
            }
        } else {
            LogReporter.info(
                    "requestConfigStatus",
                    TextFormatter.createBuilder("entity not ok code:")
                                 .append(resp.getCode())
                                 .append(", msg:")
                                 .append(resp.getDesc())
                                 .toString()
            );
        }
    }

    @Override
    public void onError(MJException e) {
        LogReporter.errorWithThrowable(
                "requestConfigStatus",
                "onFailed:",
                e
        );
    }

    @Override
    public void onSuccess(Object o) {}

}
