/*
 * Shows the first-run tutorial as a full-screen, swipeable pager with a page indicator and a skip
 * button. finishWithResult records in the user-guide preferences that the tutorial was shown and
 * for which app version, then closes the activity with a fade-out. The pre-draw and skip listeners
 * receive the activity itself. A page-change listener keeps currentPage and the indicator in step
 * with the pager.
 */
package com.dradenix.mjemotion.novice.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.dradenix.base.MJActivity;
import com.dradenix.mjemotion.novice.R;
import com.dradenix.mjemotion.novice.preference.UserGuidePrefence;
import com.dradenix.mjemotion.novice.tutorial.view.CancelableViewPager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.viewpager.CityIndexControlView;

import app.config.GlobalConfig;
import app.log.LogReporter;
import app.permission.mmkv.BasePreferences;
import app.tutorial.PreDrawListener;
import app.tutorial.SkipClickListener;
import app.tutorial.pager.GuidePagerAdapter;

public class TutorialActivity extends MJActivity {
    public static final int INITIAL_PAGE = 0;

    public CancelableViewPager viewPager;

    public GuidePagerAdapter pageAdapter;


    /**
     * Set on the first finishWithResult call, so later calls (for example a skip tap followed by a
     * returned result) do nothing.
     */
    public boolean finishing = false;

    public int currentPage = 0;

    public RelativeLayout skipLayout;

    public CityIndexControlView indicatorView;


    public final void finishWithResult(int resultCode) {
        try {
            if (!finishing) {
                finishing = true;
                BasePreferences basePreferences = new UserGuidePrefence();
                // The value stored as TUTORIAL_VERSION_NEW is the app's version code
                // (GlobalConfig.versionCode).
                int newVersion = GlobalConfig.versionCode;
                // Both flags are stored before the result is set and the activity finishes.
                basePreferences.putNumber(UserGuidePrefence.KeyConstant.TUTORIAL_VERSION_NEW, newVersion);
                basePreferences.setBoolean(UserGuidePrefence.KeyConstant.TUTORIAL_SHOW, true);
                setResult(resultCode);
                finish();
                // Uses no enter animation and a fade-out for this activity.
                overridePendingTransition(0, R.anim.alpha_out);
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown. finishing may already be true, so a retry then
            // does nothing.
            LogReporter.errorWithStack("TutorialActivity", e);
        }
    }

    /**
     * 准备跳去主页面
     */
    public void intentToMainActivity() {
        // The caller receives result code 222 on this path.
        finishWithResult(222);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 112 is handled, and that child's result code is passed on unchanged as this
        // activity's own result.
        if (requestCode == 112) {
            finishWithResult(resultCode);
        }
    }

    /**
     * Left empty so that the back key cannot close the tutorial.
     */
    @Override
    public void onBackPressed() {
        // disable back
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this request and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        DeviceTool.dp2px(30.0F);
        skipLayout = findViewById(R.id.rl_layout_skip);

        viewPager = findViewById(R.id.view_group_id);
        indicatorView = findViewById(R.id.view_indicator);
        indicatorView.setBitmap(R.drawable.pager_dot_normal, R.drawable.pager_dot_selected);
        indicatorView.setInterval((int) DeviceTool.getDimension(R.dimen.x10));
        viewPager.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
        skipLayout.setOnClickListener(new SkipClickListener(this));

        viewPager.addOnPageChangeListener(new PageChangeListener());

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Records the newly selected page. The indicator is redrawn on every selection using
            // the adapter's page count.
            if (currentPage != position) {
                currentPage = position;
            }
            indicatorView.updateIndicator(pageAdapter.getCount(), position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
