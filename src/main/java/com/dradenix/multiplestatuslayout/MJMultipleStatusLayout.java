/*
 * A FrameLayout wraps at most one content child and switches which of three layers is visible: the
 * content, a loading view, or a status view with an icon, a title, a sub-message and an action
 * button. A fourth layer, a float tip, can appear on top of them. The public show helpers pick an
 * icon, texts and a listener, then all go through the private showStatus. That method throws away
 * the old status view, inflates a new one, fills it, and then shows only that view. layoutMode
 * starts from the XML attribute, and each showStatus call replaces it with its state argument. The
 * value 2 picks the top-aligned status layout.
 */
package com.dradenix.multiplestatuslayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dradenix.theme.AppThemeManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import app.statusview.ClickListenerDelegate;
import app.statusview.StatusViewBuilder;
import app.statusview.StatusViewConfig;
import app.share.util.AppUtils;

public class MJMultipleStatusLayout extends FrameLayout {
    public static final int defaultLoadingViewLayout = R.layout.msl_loading_view;
    public static final int defaultFloatTipViewLayout = R.layout.msl_float_tip_view;
    public View contentView;
    public View loadingView;
    /**
     * Taken from the loadingView XML attribute, with the default loading layout as the fallback;
     * showLoading inflates it.
     */
    public int loadingViewLayoutRes;
    public int floatTipViewLayoutRes;
    public View statusView;
    public ImageView iconView;
    public TextView messageView;
    public TextView subMessageView;
    public TextView actionView;
    public TextView loadingMessageView;
    public View.OnClickListener retryListener;
    public View floatTipView;
    /**
     * Starts from the layoutMode attribute (1 when it is absent). The convenience show methods
     * pass it on unchanged, and showStatus replaces it.
     */
    public int layoutMode;
    public int retryCount = 0;
    public boolean lightMode;
    /**
     * The view's last measured height, updated on every size change.
     */
    public int height;
    public int retryDelayTime = 100;

    public MJMultipleStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MJMultipleStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MJMultipleStatusLayout, defStyleAttr, 0);
        loadingViewLayoutRes = a.getResourceId(R.styleable.MJMultipleStatusLayout_loadingView, defaultLoadingViewLayout);
        // The float tip always uses the default float tip layout, independent of the loadingView
        // attribute.
        floatTipViewLayoutRes = defaultFloatTipViewLayout;
        lightMode = a.getBoolean(R.styleable.MJMultipleStatusLayout_isLightMode, false);
        layoutMode = a.getInt(R.styleable.MJMultipleStatusLayout_layoutMode, 1);
        a.recycle();
        initScreenHeight();
    }

    private void initScreenHeight() {
        Context context = getContext();
        // The display height goes into the shared static AppUtils.sceneCode only while it is still
        // 0. The first instance fills it in, and later instances keep that value.
        if (AppUtils.sceneCode == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                if (wm.getDefaultDisplay() != null) {
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    AppUtils.sceneCode = dm.heightPixels;
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // More than one child is rejected. With no child, contentView stays null and every show
        // method skips the content layer.
        if (childCount > 1) {
            throw new IllegalStateException("this layout can not contains more than one child");
        } else if (childCount == 1) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    public void showLoading() {
        String message = getContext().getString(R.string.loading);
        boolean isWhiteMode = lightMode;
        // The loading view is inflated once and reused. Its text and color are still set again on
        // every call, so a lightMode change applies the next time it is shown.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(getLoadingViewLayoutRes(), this, false);
            loadingMessageView = loadingView.findViewById(R.id.tv_message);
            addView(loadingView);
        }
        loadingMessageView.setText(message);
        int colorRes = isWhiteMode ? R.attr.moji_auto_white_70p : R.attr.moji_auto_black_03;
        loadingMessageView.setTextColor(AppThemeManager.getThemeColor(getContext(), colorRes));
        loadingView.setVisibility(View.VISIBLE);
        // Hidden layers become INVISIBLE, not GONE, so they keep their place in the layout.
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    public void showEmpty(int messageRes) {
        int state = layoutMode;
        String message = getContext().getString(messageRes);
        int icon = R.drawable.view_icon_empty;
        // No button and no sub-message are passed, so showStatus puts the message into the
        // sub-message view at title size.
        showStatus(icon, message, null, state, null, null);
    }

    public void showError(View.OnClickListener onClickListener) {
        int state = layoutMode;
        String message = getStringById(R.string.error_view_hint);
        // The no-network icon is used only when the error hint text equals the no_network string.
        // Otherwise the generic error icon is shown, with the same message and retry button.
        if (message.equals(DeviceTool.getResString(R.string.no_network))) {
            int icon = R.drawable.view_icon_no_network;
            showStatus(icon, message, null, state, getStringById(R.string.click_retry), onClickListener);
            return;
        }
        int icon = R.drawable.view_icon_error;
        showStatus(icon, message, null, state, getStringById(R.string.click_retry), onClickListener);
    }

    public void showNetworkError(View.OnClickListener onClickListener) {
        int state = layoutMode;
        String message = getStringById(R.string.network_unaviable);
        int icon = R.drawable.view_icon_no_network;
        showStatus(icon, message, null, state, getStringById(R.string.click_retry), onClickListener);
    }

    public void showNoNetwork(View.OnClickListener onClickListener) {
        int state = layoutMode;
        String message = getStringById(R.string.no_network);
        int icon = R.drawable.view_icon_no_network;
        showStatus(icon, message, null, state, getStringById(R.string.click_retry), onClickListener);
    }

    public void showContent() {
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
        if (statusView != null) {
            statusView.setVisibility(INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides the loading and status views, leaving the content as it is.
     */
    public void hide() {
        if (statusView != null) {
            statusView.setVisibility(INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
    }

    public void showStatus(int defaultIconRes, String messageStr, String subMessageStr, int state, String buttonTxt, View.OnClickListener clickListener) {
        // The state is stored in layoutMode before the builder is filled, so later calls that pass
        // layoutMode keep using it.
        layoutMode = state;
        StatusViewBuilder builder = new StatusViewBuilder(getContext());
        builder.defaultIconRes = defaultIconRes;
        builder.title = messageStr;
        builder.message = subMessageStr;
        // The builder's showBack flag is used to pass this layout's lightMode into the private
        // showStatus.
        builder.showBack = lightMode;
        builder.state = layoutMode;
        builder.buttonText = buttonTxt;
        builder.clickListener = clickListener;
        showStatus(builder);
    }

    private void showStatus(StatusViewBuilder builder) {
        Drawable iconDrawable = getContext().getDrawable(builder.defaultIconRes);
        boolean isLightMode = builder.showBack;
        String messageStr = builder.title;
        String subMessageStr = builder.message;
        String buttonText = builder.buttonText;
        // Despite their names, these three flags are true when the text is not empty.
        boolean isTextEmpty = !TextUtils.isEmpty(messageStr);
        boolean isSubTextEmpty = !TextUtils.isEmpty(builder.message);
        boolean isButtonEmpty = !TextUtils.isEmpty(builder.buttonText);
        View.OnClickListener listener = builder.clickListener;
        int state = builder.state;

        // A fresh status view is inflated on every call. iconView, messageView, subMessageView and
        // actionView then refer to the new one, so setters such as setIconVisible,
        // setSubMessageSpan and setLeftRightMargin only affect it if they are called after this.
        if (statusView != null) {
            removeView(statusView);
        }
        // 布局模式为 2 时使用顶部状态布局
        boolean isTop = state == 2;
        if (isTop) {
            statusView = LayoutInflater.from(getContext()).inflate(R.layout.msl_status_view_top, this, false);
        } else {
            statusView = LayoutInflater.from(getContext()).inflate(getStatusViewLayoutRes(), this, false);
        }

        iconView = statusView.findViewById(R.id.iv_action);
        messageView = statusView.findViewById(R.id.tv_message);
        subMessageView = statusView.findViewById(R.id.tv_sub_message);
        actionView = statusView.findViewById(R.id.tv_action_view);
        addView(statusView);
        statusView.setVisibility(INVISIBLE);
        messageView.setVisibility(INVISIBLE);
        subMessageView.setVisibility(INVISIBLE);
        actionView.setVisibility(INVISIBLE);
        messageView.setText("");
        subMessageView.setText("");
        actionView.setText("");
        subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.msl_info_content_text_size));
        iconView.setImageDrawable(iconDrawable);
        // Title and sub-message both present: each goes into its own view. Title only: the title
        // view becomes GONE and the title is shown in the sub-message view at title size. For
        // example, showEmpty gives a title and a null sub-message, so it takes the second path.
        // With no title, neither view is made visible.
        if (isTextEmpty && isSubTextEmpty) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageStr);
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMessageStr);
        }
        if (isTextEmpty && !isSubTextEmpty) {
            messageView.setVisibility(GONE);
            messageView.setText("");
            subMessageView.setVisibility(VISIBLE);
            subMessageView.setText(messageStr);
            subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.msl_info_title_text_size));
        }
        if (isLightMode) {
            messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_half_widget));
            subMessageView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_half_widget));
        } else {
            messageView.setTextColor(AppThemeManager.getThemeColor(getContext(), R.attr.moji_auto_black_02));
            subMessageView.setTextColor(AppThemeManager.getThemeColor(getContext(), R.attr.moji_auto_black_03));
        }
        // The button appears only when it has text, and its style follows light mode.
        if (isButtonEmpty) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(buttonText);
            if (isLightMode) {
                actionView.setBackgroundResource(R.drawable.selector_action_btn_white);
                actionView.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.selector_action_text_white));
            } else {
                actionView.setBackgroundResource(R.drawable.selector_action_btn);
                actionView.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.selector_action_text));
            }
        }
        // An explicit listener takes precedence. Otherwise the listener from
        // setOnRetryClickListener is used, and with neither, the button gets no listener.
        if (listener != null) {
            actionView.setOnClickListener(listener);
        } else {
            if (retryListener != null) {
                actionView.setOnClickListener(retryListener);
            }
        }
        updateStatusVisibility();
    }

    /**
     * actionView exists only after the first showStatus call, so this must come after it. The text
     * color is always the white selector, whatever bgRes is.
     */
    @SuppressLint("ResourceType")
    public void setActionTextBG(int bgRes) {
        actionView.setBackgroundResource(bgRes);
        actionView.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.selector_action_text_white));
    }

    public final void updateStatusVisibility() {
        showStatusView();
    }

    /**
     * 显示状态视图，隐藏内容和加载视图
     */
    public final void showStatusView() {
        // statusView must already exist, so this only works after showStatus has inflated it.
        statusView.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
    }

    public void setIconVisible(boolean isVisible) {
        // This can only hide the icon; true does nothing. The next showStatus inflates a new view
        // with the icon visible again.
        if (!isVisible) {
            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        }
    }

    public int getLoadingViewLayoutRes() {
        return loadingViewLayoutRes;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getStatusView() {
        return statusView;
    }

    public void setOnRetryClickListener(OnClickListener retryClickListener) {
        this.retryListener = retryClickListener;
    }

    public void setSubMessageSpan(CharSequence charSequence) {
        subMessageView.setText(charSequence);
        // LinkMovementMethod lets clickable spans in the text react to taps.
        subMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置重试延迟时间
     */
    public void setRetryDelayTime(int retryDelayTime) {
        this.retryDelayTime = retryDelayTime;
    }

    public int getRetryDelayTime() {
        return retryDelayTime;
    }

    public void setContentView(View contentView) {
        // Only the reference is replaced; the view is not added to or removed from this layout.
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public final String getStringById(int resourceId) {
        return getContext().getString(resourceId);
    }

    public void setLeftRightMargin(int dpValue) {
        if (subMessageView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) subMessageView.getLayoutParams();
            // Converts dp to pixels using the display density, then truncates. For example, 16 dp
            // at density 2.0 gives 32 px on each side.
            marginLayoutParams.leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()));
            marginLayoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()));
            subMessageView.setLayoutParams(marginLayoutParams);
        }
    }

    public void setSubMessageGravity(int gravity) {
        if (subMessageView != null) {
            subMessageView.setGravity(gravity);
        }
    }

    /**
     * Used for every state other than 2, which uses the top status layout.
     */
    public int getStatusViewLayoutRes() {
        return R.layout.msl_status_view;
    }

    /**
     * Shows a tip over the top of the layout that slides in when animated and goes after
     * showDuration; tapping it hides it and calls the config's click listener.
     */
    public void showFloatTip(StatusViewConfig config) {
        // The tip view is inflated once and reused, so each call replaces its text, colors, icons,
        // background and click handler.
        if (floatTipView == null) {
            floatTipView = LayoutInflater.from(getContext()).inflate(floatTipViewLayoutRes, this, false);
            addView(floatTipView);
        }
        TextView tipText = floatTipView.findViewById(R.id.tv_message);
        tipText.setText(config.text);
        tipText.setTextColor(config.textColor);
        tipText.setCompoundDrawables(loadIconDrawable(config.leftIcon), null, loadIconDrawable(config.rightIcon), null);
        floatTipView.setBackground(config.background);
        floatTipView.setOnClickListener(new ClickListenerDelegate(this, config));
        floatTipView.setVisibility(VISIBLE);
        if (config.animated) {
            // The tip starts moved up by its own current height, then slides back to 0 over
            // slideDuration.
            floatTipView.setTranslationY(-floatTipView.getHeight());
            floatTipView.animate().translationY(0).setDuration(config.slideDuration);
        }
        final View tip = floatTipView;
        // showDuration milliseconds after this call, the tip is set to GONE, whether or not it was
        // animated.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.setVisibility(GONE);
            }
        }, config.showDuration);
    }

    public View getFloatTipView() {
        return floatTipView;
    }

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
    }

    public final Drawable loadIconDrawable(int resId) {
        // A resource id of 0 means no icon.
        if (resId == 0) {
            return null;
        }
        Context context = getContext();
        Drawable drawable = context.getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        // setCompoundDrawables draws each drawable within its bounds, so every icon is given a
        // square of icon_drawable_size.
        drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.icon_drawable_size), (int) getResources().getDimension(R.dimen.icon_drawable_size));
        return drawable;
    }
}
