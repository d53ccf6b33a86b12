/*
 * Builds the header view once in the constructor and keeps either the sun or the cloud as the
 * single loadingView that all progress, reset and animation calls act on. The other icon is
 * hidden. The header is measured at construction with unspecified specs, so its natural height is
 * known before layout and serves as both the loading height and the maximum drag.
 */
package app.ui.subscriber;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradenix.widget.R;

/**
 * The pull header: its text beside a sun (loading view type 0) or a cloud (any other type) that
 * turns with the pull and spins while loading. The pull that refreshes is the header's height.
 */
public class RefreshHeaderView implements RefreshHeader {
    private final View header;
    private final TextView text;
    private final View loadingView;

    public RefreshHeaderView(Context context, int loadingViewType) {
        // Inflating with a null root means the layout's own layout_ attributes are not applied,
        // and the header's size comes from the measure below.
        header = LayoutInflater.from(context).inflate(R.layout.view_pull_to_refresh_header, null);
        text = header.findViewById(R.id.pull_to_refresh_text);
        View sun = header.findViewById(R.id.pull_to_refresh_sun);
        View cloud = header.findViewById(R.id.pull_to_refresh_cloud);
        loadingView = loadingViewType == 0 ? sun : cloud;
        (loadingViewType == 0 ? cloud : sun).setVisibility(View.GONE);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(unspecified, unspecified);
    }

    @Override
    public View getHeader() {
        return header;
    }

    @Override
    public void setText(int resId) {
        text.setText(resId);
    }

    @Override
    public int defaultLoadingHeight() {
        return header.getMeasuredHeight();
    }

    @Override
    public float maxDragDistance() {
        return header.getMeasuredHeight();
    }

    @Override
    public void setProgress(float progress) {
        // Progress maps linearly to rotation: 0.25 turns the icon 90 degrees and 1 makes a full
        // turn.
        loadingView.setRotation(progress * 360);
    }

    @Override
    public void reset() {
        // Any running animation is cleared before the rotation is set back to zero, so the icon
        // ends upright.
        loadingView.clearAnimation();
        loadingView.setRotation(0);
    }

    @Override
    public void startAnimation() {
        // The sun and the cloud spin on their own once started; they take no Animation.
        loadingView.startAnimation(null);
    }
}
