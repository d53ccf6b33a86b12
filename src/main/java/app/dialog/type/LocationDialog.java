/*
 * Province and city picker dialog with two wheels; it inflates its layout and makes both wheels
 * non-cyclic, but fills no wheel data itself.
 */
package app.dialog.type;

import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.dialog.MJDialog;
import com.dradenix.pickerview.lib.WheelView;
import com.dradenix.widget.R;

/**
 * 加载城市
 */

public class LocationDialog extends BaseDialogType<LocationDialog.LocationParams> {

    /**
     * Both are public and stay null until initView runs.
     */
    public WheelView provinceWheel, cityWheel;

    public LocationDialog(LocationParams builder) {
        super(builder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mj_dialog_location;
    }

    @Override
    public void initView(MJDialog dialog, View view) {
        LinearLayout llLocation = view.findViewById(R.id.ll_location);
        provinceWheel = view.findViewById(R.id.wv_province);
        cityWheel = view.findViewById(R.id.wv_city);

        // 不循环滚动
        cityWheel.setCyclic(false);
        provinceWheel.setCyclic(false);
    }

    public static class LocationParams extends BasicDialogType.DialogBuilder {

        /**
         * The constructor is protected, so only subclasses and code in the same package can create
         * these params.
         */
        protected LocationParams() {
            super(null);
        }
    }
}
