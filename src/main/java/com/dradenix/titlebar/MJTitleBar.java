/*
 * Builds a title bar entirely in code: a back icon with an optional close icon on the left, a
 * title and optional subtitle in the center, a row of action views on the right, a bottom divider,
 * and a colored strip above everything for the status bar. The constructor reads styled attributes
 * and adds the children in a fixed order. onMeasure adds statusBarHeight to the bar height, and
 * onLayout places the children below that strip against screenWidth. addAction turns each Action
 * into a tagged view; while autoTheme is set, refresh() reapplies theme colors, and setBackground
 * clears that flag.
 */
package com.dradenix.titlebar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.ui.click.TitleBarClickListener;
import app.theme.attr.ViewAttrUpdater;
import app.theme.attr.ViewRefreshable;
import app.util.EventPoster;
import app.util.ResourceUtils;
import app.drawable.AlphaStateDrawable;
import app.log.LogReporter;

import com.dradenix.theme.AppThemeManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MJTitleBar extends ViewGroup implements View.OnClickListener, ViewRefreshable {
    /**
     * Used as the fallback statusBarColor when the style sets none; it is not applied to the bar
     * background.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.argb(255, 50, 50, 50);

    public static final int DEFAULT_COLOR = Color.argb(255, 50, 50, 50);

    /**
     * View-tag key under which addAction stores each action on its view; refresh() reads it back
     * to find actions that implement ViewAttrUpdater.
     */
    public static final int ACTION_TAG_KEY = R.id.moji_title_bar_action;

    public static final int EMPTY_TEXT_RES_ID = R.string.action_empty;

    /**
     * Default for leftIconRes when the style gives no left icon; useCloseImage replaces it at the
     * end of the constructor.
     */
    public static final int DEFAULT_BACK_ICON_RES = R.drawable.icon_title_black_back;
    /**
     * 标题栏的高度
     */
    public int titleBarHeight;
    /**
     * 标题文字
     */
    public TextView titleView;
    public TextView subTitleView;

    public LinearLayout centerLayout;

    public String titleText;

    public String subTitleText;

    public Drawable background;
    /**
     * 返回按钮
     */
    public ImageView backIcon;

    public TextView placeholderText;
    /**
     * 关闭按钮图标
     */
    public ImageView closeIcon;
    /**
     * 最左侧的控件
     */
    public LinearLayout leftLayout;
    /**
     * 最右侧的控件的集合
     */
    public LinearLayout actionLayout;
    public View divider;
    /**
     * Action views in the order addAction created them; getAction indexes this list, not
     * actionLayout's children, and nothing in this class removes entries from it.
     */
    public List<View> actionViews = new ArrayList<>();
    public View statusBarMask;
    public View customTitleView;
    public int titleTextColor;

    public int subTitleTextColor;

    public String leftText;
    /**
     * 是否跟随主题
     */
    public boolean autoTheme = false;
    /**
     * 是否支持跑马灯
     */
    public boolean marquee;
    public String rightText = "";

    /**
     * Width used for layout instead of the bar's own measured width; it is read at construction
     * and again in onConfigurationChanged, so rotation moves the action row and the center area.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;

    /**
     * When set, it handles back-icon taps instead of the default onBackPressed call in onClick.
     */
    public BackClickListener backClickListener;

    /**
     * Height in pixels of the strip above the bar content; it is zero unless matchStatusBar is
     * set, and onAttachedToWindow can raise it to cover the top safe inset.
     */
    public int statusBarHeight = 0;
    /**
     * 是否匹配状态栏高度
     */
    public boolean matchStatusBar;

    public boolean useBottomLine;
    public boolean useCloseImage;
    public int scrollOffset;
    public int paddingStart;
    /**
     * Extra pixels left of the action row in onLayout: 15dp when withMarginRight is set, otherwise
     * 0.
     */
    public int rightMargin;
    public boolean withMarginRight;
    /**
     * Text color for ActionText views, read only when addAction creates one, so changing it does
     * not restyle actions already added.
     */
    public int actionTextColor;
    public float titleTextSize;
    public float subTitleTextSize;
    /**
     * Color of statusBarMask; it is forced to transparent when the bar background is a transparent
     * ColorDrawable.
     */
    public int statusBarColor;

    public int leftIconRes;
    /**
     * Receives close-icon taps; set by showCloseIcon.
     */
    public OnClickListener clickListener;
    /**
     * When true, onLayout pads both sides of the center by the wider of the left and action
     * layouts, so the title stays on the screen's center line.
     */
    public boolean symmetricPadding = true;


    public float actionTextSize;

    public MJTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All styled attributes are read before the TypedArray is recycled, and then every child is
     * created in code. The ending matters because setBackground clears autoTheme, so the flag has
     * to be set again afterwards.
     */
    public MJTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dpToPx(8);
        paddingStart = dpToPx(0);
        titleBarHeight = dpToPx(48);

        // Resolves attributes against the current theme, with defStyleAttr as the default style;
        // every read below must happen before recycle().
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MJTitleBar,
                defStyleAttr, 0);

        leftText = typedArray.getString(R.styleable.MJTitleBar_mjTbLeftText);
        titleText = typedArray.getString(R.styleable.MJTitleBar_mjTbTitleText);
        subTitleText = typedArray.getString(R.styleable.MJTitleBar_mjTbSubTitleText);

        // 左边文字
        float leftTextSize = typedArray.getDimension(R.styleable.MJTitleBar_mjTbLeftTextSize, 15);
        titleTextSize = typedArray.getDimension(R.styleable.MJTitleBar_mjTbTitleTextSize, 17);
        subTitleTextSize = typedArray.getDimension(R.styleable.MJTitleBar_mjTbSubTitleTextSize, 11);
        pxToSp(leftTextSize, 15);
        // When the attribute is absent, getDimension returns the bare default 17 and pxToSp passes
        // it through as sp. A set value is in pixels and is divided by scaledDensity, e.g. 51px at
        // 3.0 becomes 17sp, because setTextSize expects sp.
        titleTextSize = pxToSp(titleTextSize, 17);
        subTitleTextSize = pxToSp(subTitleTextSize, 11);

        actionTextSize = typedArray.getDimension(R.styleable.MJTitleBar_mjTbActionTextSize, 15);
        actionTextSize = pxToSp(actionTextSize, 15);
        typedArray.getDimension(R.styleable.MJTitleBar_mjTbLeftTextDrawablePaddingSize, 10);

        // The title color falls back from the style attribute to the theme's color attribute, and
        // then to the resource color.
        int textColor = AppThemeManager.getThemeColorOrDefault(getContext(),
                R.attr.moji_auto_black_01, ContextCompat.getColor(getContext(), R.color.moji_auto_black_01));

        titleTextColor = typedArray.getColor(R.styleable.MJTitleBar_mjTbTitleTextColor, textColor);

        // The subtitle default is the theme's black color, or the 50 percent resource variant when
        // the theme lacks that attribute.
        int subTitleTextColorValue = AppThemeManager.getThemeColorOrDefault(getContext(),
                R.attr.moji_auto_black_01, ContextCompat.getColor(getContext(),
                        R.color.moji_auto_black_01_50p));
        subTitleTextColor = typedArray.getColor(R.styleable.MJTitleBar_mjTbSubTitleTextColor,
                subTitleTextColorValue);

        typedArray.getColor(R.styleable.MJTitleBar_mjTbLeftTextColor, DEFAULT_COLOR);
        actionTextColor = typedArray.getColor(R.styleable.MJTitleBar_mjTbActionTextColor, DEFAULT_COLOR);
        statusBarColor = typedArray.getColor(R.styleable.MJTitleBar_mjTbStatusBarColor, DEFAULT_BACKGROUND_COLOR);

        //背景色
        background = typedArray.getDrawable(R.styleable.MJTitleBar_mjTbBackground);
        // With no background in the style, the bar takes the theme's drawable and marks itself
        // autoTheme, so refresh() can redraw it after a theme change.
        if (background == null) {
            background = AppThemeManager.getThemeDrawable(getContext(), R.attr.moji_auto_white);
            autoTheme = true;
        }
        matchStatusBar = typedArray.getBoolean(R.styleable.MJTitleBar_mjTbMatchStatusBar, true);
        marquee = typedArray.getBoolean(R.styleable.MJTitleBar_mjTbMarquee, false);
        withMarginRight = typedArray.getBoolean(R.styleable.MJTitleBar_mjWithMarginRight, false);
        leftIconRes = typedArray.getResourceId(R.styleable.MJTitleBar_mjTbLeftTextIcon, DEFAULT_BACK_ICON_RES);
        typedArray.getResourceId(R.styleable.MJTitleBar_mjTbImageViewMarginLeft, 15);
        useCloseImage = typedArray.getBoolean(R.styleable.MJTitleBar_mjTbUseCloseImage, false);
        useBottomLine = typedArray.getBoolean(R.styleable.MJTitleBar_mjTbUseBottomLine, true);
        if (TextUtils.isEmpty(leftText)) {
            leftText = getContext().getString(EMPTY_TEXT_RES_ID);
        }
        typedArray.recycle();
        // dpToPx rounds, so 15dp at density 3 gives 45 pixels of right margin.
        rightMargin = withMarginRight ? dpToPx(15) : dpToPx(0);
        backIcon = new AppCompatImageView(context);
        placeholderText = new AppCompatTextView(context);
        placeholderText.setVisibility(View.GONE);
        closeIcon = new AppCompatImageView(context);

        centerLayout = new LinearLayout(context);
        leftLayout = new LinearLayout(context);
        actionLayout = new LinearLayout(context);
        actionLayout.setFocusable(true);
        actionLayout.setFocusableInTouchMode(true);
        actionLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        divider = new View(context);
        statusBarMask = new View(context);

        // The action row fills the height given by the measure spec, while the left row below is
        // fixed at titleBarHeight.
        LayoutParams mParamsFW = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        LayoutParams mParamsHW = new LayoutParams(LayoutParams.WRAP_CONTENT,
                titleBarHeight);

        //标题
        titleView = new AppCompatTextView(context);
        subTitleView = new AppCompatTextView(context);
        centerLayout.addView(titleView);
        centerLayout.addView(subTitleView);

        centerLayout.setGravity(Gravity.CENTER);
        centerLayout.setOrientation(LinearLayout.VERTICAL);

        titleView.setTextSize(titleTextSize);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        // Must come after titleView is created, because it sets that view's ellipsizing according
        // to marquee.
        updateTitleEllipsize();
        titleView.setTextColor(titleTextColor);
        titleView.setText(titleText);

        subTitleView.setTextSize(subTitleTextSize);
        subTitleView.setSingleLine();
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView.setTextColor(subTitleTextColor);

        // The subtitle starts hidden and is shown only when the style supplies non-empty text.
        subTitleView.setVisibility(GONE);
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitleText);
        }

        //底部线
        divider.setBackgroundColor(AppThemeManager.getThemeColor(context, R.attr.moji_auto_black_6p));
        // The divider is still created and added, so setDivider and refresh can use it later; only
        // its visibility changes.
        if (!useBottomLine) {
            hideDivider();
        }

        //状态栏
        int statusBarHeight = 0;
        // The local copy gives statusBarMask's LayoutParams the same starting height as the field;
        // onAttachedToWindow may later raise the field.
        if (matchStatusBar) {
            statusBarHeight = DeviceTool.getStatusBarHeight();
        }
        this.statusBarHeight = statusBarHeight;

        //状态栏兼容逻辑
        if (background != null && background instanceof ColorDrawable) {
            // A fully transparent ColorDrawable background also makes the status strip transparent
            // and hides the divider, so nothing is drawn over the content behind the bar.
            if (((ColorDrawable) background).getColor() == Color.TRANSPARENT) {
                //如果titlebar的背景是transparent
                statusBarColor = Color.TRANSPARENT;
                hideDivider();
            }
        }
        statusBarMask.setBackgroundColor(statusBarColor);
        LayoutParams statusBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);

        // Add order is draw order: the full-width center goes first, so the left and action rows
        // added later draw above it and receive touches first.
        addView(centerLayout);
        addView(statusBarMask, statusBarParams);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(actionLayout, mParamsFW);
        addView(leftLayout, mParamsHW);

        // Both icons route to onClick, which tells them apart by identity.
        backIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        backIcon.setImageDrawable(new AlphaStateDrawable(leftIconRes));
        // The back icon is a square of titleBarHeight, e.g. 144 by 144 pixels at 48dp and density
        // 3, with its drawable centered and 3dp of padding.
        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
                titleBarHeight, titleBarHeight);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        int backPadding = dpToPx(3);
        backIcon.setPadding(backPadding, backPadding, backPadding, backPadding);

        leftLayout.addView(backIcon, backLayoutParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                titleBarHeight);
        // The placeholder text starts GONE; its 15dp left margin only matters once something makes
        // it visible.
        layoutParams.leftMargin = dpToPx(15);
        leftLayout.addView(placeholderText, layoutParams);

        LinearLayout.LayoutParams closeIconParams = new LinearLayout.LayoutParams(titleBarHeight, titleBarHeight);
        closeIcon.setScaleType(ImageView.ScaleType.CENTER);
        // The close icon stays hidden until showCloseIcon supplies an image and a listener.
        closeIcon.setVisibility(View.GONE);
        leftLayout.addView(closeIcon, closeIconParams);
        leftLayout.setGravity(Gravity.CENTER);

        // setBackground is overridden to clear autoTheme, so the flag is set again after it;
        // otherwise refresh() would never update a theme-derived background.
        if (autoTheme) {
            setBackground(background);
            autoTheme = true;
        } else {
            setBackground(background);
        }

        // A close-style bar swaps only the back drawable; taps still go through the back branch of
        // onClick.
        if (useCloseImage) {
            leftIconRes = R.drawable.icon_close_title;
            backIcon.setImageDrawable(new AlphaStateDrawable(leftIconRes));
        }
    }

    /**
     * Rounds to the nearest pixel using the system density, e.g. 48dp at density 3 gives 144.5,
     * truncated to 144, and 15dp at 2.75 gives 41.75, truncated to 41.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Appends one action view at the end of actionLayout and returns it. The view's kind and size
     * depend on the subtype, and the action is kept both as the view's tag and in actionViews.
     */
    public View addAction(Action action) {
        int index = actionLayout.getChildCount();
        View actionView = null;
        if (action instanceof ActionIcon) {
            ActionIcon actionIcon = (ActionIcon) action;
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            actionView = imageView;
            imageView.setImageDrawable(new AlphaStateDrawable(actionIcon.iconResId));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        } else if (action instanceof ActionText) {
            ActionText actionText = (ActionText) action;
            AppCompatTextView textView = new AppCompatTextView(getContext());
            actionView = textView;
            textView.setGravity(Gravity.CENTER);
            textView.setText(actionText.text);
            textView.setTextSize(actionTextSize);
            // The tint state list is built from actionTextColor as it is now; later
            // setActionTextColor calls do not change this view.
            textView.setTextColor(EventPoster.buildTintStateList(actionTextColor));
        } else if (action instanceof ActionView) {
            ActionView view = (ActionView) action;
            actionView = new View(getContext());
        } else {
            // Plain Action implementations are rejected; only the three abstract subtypes can be
            // added.
            throw new IllegalStateException("add action must be one of the ActionIcon|ActionText|ActionView. Need to be the implementation of Action");
        }
        // addAction attaches a TitleBarClickListener built from this bar and the action.
        actionView.setOnClickListener(new TitleBarClickListener(this, action));
        actionView.setTag(ACTION_TAG_KEY, action);
        actionViews.add(actionView);
        LinearLayout.LayoutParams params;
        if (action instanceof ActionText) {
            // Width is the text's measured pixel width plus 30dp of room, e.g. 90px of text at
            // density 3 becomes 180px; height is titleBarHeight.
            int width = (int) (((TextView) actionView).getPaint().measureText(((ActionText) action).text) + dpToPx(30));
            params = new LinearLayout.LayoutParams(width, titleBarHeight);
        } else if (action instanceof ActionView) {
            ActionView actionView1 = (ActionView) action;
            params = new LinearLayout.LayoutParams(0, titleBarHeight);

        } else {
            // Icons get a square cell of titleBarHeight with 3dp of padding on every side.
            params = new LinearLayout.LayoutParams(titleBarHeight, titleBarHeight);
            int padding = DeviceTool.dpToPx(3.0F);
            actionView.setPadding(padding, padding, padding, padding);
        }
        params.gravity = Gravity.CENTER;
        actionLayout.addView(actionView, index, params);
        return actionView;
    }

    /**
     * Acts only on a bar still marked autoTheme. It re-reads the background, the title and
     * subtitle colors, the back icon and the divider color, and lets each action tag that is a
     * ViewAttrUpdater update its view.
     */
    @Override
    public void refresh() {
        Context context = getContext();
        if (autoTheme) {
            Drawable bgDrawable = AppThemeManager.getThemeDrawable(context, R.attr.moji_auto_white);
            // A missing theme drawable keeps the current background rather than clearing it.
            if (bgDrawable != null) {
                background = bgDrawable;
                setBackground(background);
            }
            titleTextColor = AppThemeManager.getThemeColorOrDefault(context,
                    R.attr.moji_auto_black_01, ContextCompat.getColor(getContext(), R.color.moji_auto_black_01));
            titleView.setTextColor(titleTextColor);

            subTitleTextColor = AppThemeManager.getThemeColorOrDefault(context,
                    R.attr.moji_auto_black_01, ContextCompat.getColor(getContext(), R.color.moji_auto_black_01));
            subTitleView.setTextColor(subTitleTextColor);

            // The themed back drawable replaces whatever back icon is current, and it is set
            // without the AlphaStateDrawable wrapper that the other back-icon setters use.
            Drawable drawable = AppThemeManager.getThemeDrawable(context, R.attr.moji_auto_icon_title_black_back);
            backIcon.setImageDrawable(drawable);
            // setBackground above cleared autoTheme, so the flag is restored to keep later
            // refreshes working.
            autoTheme = true;

            //处理动态加载view
            ViewGroup actionLayout = this.actionLayout;
            if (actionLayout != null) {
                int childCount = actionLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = actionLayout.getChildAt(i);
                    if (childAt != null) {
                        Object tag = childAt.getTag(ACTION_TAG_KEY);
                        // Among the action types here, only ActionIcon and ActionText implement
                        // ViewAttrUpdater, and their update does nothing unless a subclass
                        // overrides it.
                        if (tag != null && tag instanceof ViewAttrUpdater) {
                            ((ViewAttrUpdater) tag).update(childAt);
                        }
                    }
                }
            }
            View divider = this.divider;
            if (divider != null) {
                divider.setBackgroundColor(AppThemeManager.getThemeColor(context, R.attr.moji_auto_black_6p));
            }
        }
    }

    /**
     * 根据索引获取右侧控件
     *
     * @param index 控件索引
     * @return 对应的控件，索引越界时为 null
     */
    public View getAction(int index) {
        if (actionViews.size() > index) {
            return actionViews.get(index);
        }
        return null;
    }

    /**
     * Returns the default unchanged when the value equals it, treating it as already in sp.
     * Otherwise it divides by the app's scaledDensity, e.g. 33px at 2.2 becomes 15sp.
     */
    public final float pxToSp(float ptValue, int defalutValue) {
        if (ptValue == defalutValue) {
            return defalutValue;
        }
        float fontScale = DeviceTool.appContext.getResources().getDisplayMetrics().scaledDensity;
        return ptValue / fontScale;
    }

    /**
     * Shows the close icon beside the back icon; a tap on it goes to the listener.
     */
    public void showCloseIcon(int resId, OnClickListener listener) {
        closeIcon.setImageResource(resId);
        closeIcon.setVisibility(View.VISIBLE);
        clickListener = listener;
    }

    /**
     * Back to the bar's own look: shown, themed, with the given icon on its first action.
     */
    public void defaultConfig(int actionIconRes) {
        setVisibility(View.VISIBLE);
        setActionIcon(actionIconRes, 0);
        // Has an effect only while autoTheme is set; after any setBackground call it leaves the
        // colors as they are.
        refresh();
    }

    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only an ImageView at that child index. Text or empty actions are left alone, and so
     * are out-of-range positions, where getChildAt yields null.
     */
    public void setActionIcon(int resId, int position) {
        View actionView = actionLayout.getChildAt(position);
        if (actionView != null) {
            if (actionView instanceof ImageView) {
                ImageView imgActionView = (ImageView) actionView;
                imgActionView.setImageDrawable(ResourceUtils.getDrawable(resId));
            }
        }
    }

    public int getActionCount() {
        return actionLayout.getChildCount();
    }

    public String getRightText() {
        return rightText;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    /**
     * Reads the view's current text, so the result reflects setTitleText calls rather than the
     * styled titleText field.
     */
    public String getTitleText() {
        return titleView.getText().toString();
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 修改titleView跑马灯状态
     */
    public final void updateTitleEllipsize() {
        // A marquee scrolls only on a selected TextView whose text is wider than the view; -1
        // repeats it forever. The width cap of half the screen, e.g. 540px on a 1080px screen,
        // lets long titles overflow and scroll.
        if (marquee) {
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setSelected(true);
            titleView.setMaxWidth((int) (0.5f * DeviceTool.getScreenWidth()));
        } else {
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From API 23, root window insets are available, so the strip grows to the larger of the
        // top safe inset and the status bar height; requestLayout makes measure and layout use the
        // new value.
        if (matchStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = Math.max(DeviceTool.getSafeInsetTop(getRootWindowInsets()),
                    DeviceTool.getStatusBarHeight());
            requestLayout();
        }
    }

    /**
     * 默认的点击事件，返回按钮会调用 onBackPressed
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // leftLayout is compared as well, though in this class only the two icons are given this
        // listener.
        if (backIcon == v || leftLayout == v) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else if (getContext() instanceof FragmentActivity) {
                FragmentActivity context = (FragmentActivity) getContext();
                // onBackPressed can throw IllegalStateException, e.g. after the activity state has
                // been saved; the activity is then finished directly and the error is logged.
                try {
                    context.onBackPressed();
                } catch (IllegalStateException ex) {
                    context.finish();
                    LogReporter.e("MJTitleBar", "activity 状态异常啦 ");
                }
            }
        } else if (closeIcon == v) {
            // Close taps are dropped if showCloseIcon has not supplied a listener.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout positions use screenWidth, so it is read again after a rotation or size change.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed below statusBarHeight using screenWidth, not r - l. The left row
        // sits at paddingStart, the action row ends at screenWidth, the center spans the full
        // screen width, the divider sits at the bottom and the mask covers the top strip.
        leftLayout.layout(paddingStart, statusBarHeight, paddingStart + leftLayout.getMeasuredWidth(), statusBarHeight + leftLayout
                .getMeasuredHeight());

        // The left edge is rightMargin further in than the measured width, so the row spans that
        // many extra pixels, e.g. width 288 and margin 45 on a 1080px screen span 747 to 1080.
        actionLayout.layout(screenWidth - actionLayout.getMeasuredWidth() - rightMargin, statusBarHeight, screenWidth, statusBarHeight
                + actionLayout.getMeasuredHeight());
        centerLayout.layout(0, statusBarHeight,
                screenWidth, getMeasuredHeight());
        divider.layout(0, getMeasuredHeight() - divider.getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight());
        statusBarMask.layout(0, 0, getMeasuredWidth(), statusBarHeight);

        // Symmetric padding puts the wider side on both edges, e.g. left 144 and actions 288 give
        // 288 on each side; otherwise each side gets the width of its own row.
        if (symmetricPadding) {
            int padding = Math.max(leftLayout.getMeasuredWidth(), actionLayout.getMeasuredWidth());
            centerLayout.setPadding(padding, 0, padding, 0);
        } else {
            centerLayout.setPadding(leftLayout.getMeasuredWidth(), 0, actionLayout.getMeasuredWidth(), 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the bar asks for titleBarHeight plus the strip and measures its
        // children at exactly titleBarHeight. With an exact height, the strip is added on top,
        // e.g. EXACTLY 144 with a 72px strip measures 216.
        int measuredHeight;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            measuredHeight = titleBarHeight + statusBarHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(titleBarHeight, MeasureSpec.EXACTLY);
        } else {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec) + statusBarHeight;
        }
        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(actionLayout, widthMeasureSpec, heightMeasureSpec);
        // The center is always measured at exactly screenWidth, matching the span onLayout gives
        // it.
        centerLayout.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        measureChild(divider, widthMeasureSpec, heightMeasureSpec);
        measureChild(statusBarMask, widthMeasureSpec, heightMeasureSpec);
        // Width is taken from the spec size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, measuredHeight);
    }

    public void setBackIconDrawable(Drawable drawable) {
        backIcon.setImageDrawable(new AlphaStateDrawable(drawable));
    }

    public void setBackIconResource(int resId) {
        leftIconRes = resId;
        backIcon.setImageDrawable(new AlphaStateDrawable(leftIconRes));
    }

    public void setBackIconVisible(int visiable) {
        backIcon.setVisibility(visiable);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        this.background = background;
        autoTheme = false;
    }

    public void setCenterClickListener(OnClickListener onClickListener) {
        centerLayout.setOnClickListener(onClickListener);
    }

    public void setCenterLayoutBackground(Drawable drawable) {
        centerLayout.setBackground(drawable);
    }

    public void setCenterLayoutBgColor(int color) {
        centerLayout.setBackgroundColor(color);
    }

    public void setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public void setCustomTitleView(View view) {
        // Null brings back the built-in title; a non-null view replaces the previous custom one
        // and hides the title. The subtitle is left as it is either way.
        if (view == null) {
            titleView.setVisibility(View.VISIBLE);
            if (customTitleView != null) {
                centerLayout.removeView(customTitleView);
            }
        } else {
            if (customTitleView != null) {
                centerLayout.removeView(customTitleView);
            }
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            customTitleView = view;
            centerLayout.addView(view, params);
            titleView.setVisibility(View.GONE);
        }
        symmetricPadding = true;
    }

    public void setDivider(Drawable drawable) {
        divider.setBackgroundDrawable(drawable);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        // Edits the divider's existing LayoutParams in place; the new height is used on the next
        // measure pass.
        divider.getLayoutParams().height = height;
    }

    public void setHeight(int height) {
        // Later onMeasure calls use the new height, but the icons created in the constructor keep
        // their original titleBarHeight sizes.
        titleBarHeight = height;
        setMeasuredDimension(getMeasuredWidth(), titleBarHeight);
    }

    public void setMarquee(boolean marquee) {
        this.marquee = marquee;
        updateTitleEllipsize();
    }

    public void setMatchStatusBar(boolean matchStatusBar) {
        this.matchStatusBar = matchStatusBar;
        // Uses the plain status bar height without the safe inset that onAttachedToWindow applies;
        // the value is used on the next measure.
        this.statusBarHeight = matchStatusBar ? DeviceTool.getStatusBarHeight() : 0;
    }

    public void setOnClickBackListener(BackClickListener onClickBackListener) {
        this.backClickListener = onClickBackListener;
    }

    public void setOnTitleClickListener(OnClickListener onClickListener) {
        titleView.setOnClickListener(onClickListener);
    }

    public void setStatusBarMaskBackgroundResource(int color) {
        statusBarMask.setBackgroundResource(color);
    }

    public void setStatusBarMaskBgColor(int color) {
        statusBarMask.setBackgroundColor(color);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setSubTitleSize(float size) {
        subTitleView.setTextSize(size);
    }

    public void setSubTitleText(CharSequence text) {
        subTitleView.setText(text);
        // The subtitle is shown even when the text is empty.
        subTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitleBackground(int drawable) {
        titleView.setBackgroundResource(drawable);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt ellipsize) {
        titleView.setEllipsize(ellipsize);
    }

    public void setTitleMaxEms(int ems) {
        titleView.setMaxEms(ems);
    }

    public void setTitleRightIcon(int iconResId) {
        titleView.setCompoundDrawablePadding((int) (getResources().getDimension(R.dimen._4dp)));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
    }

    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
        // Hides the subtitle, so set the subtitle after the title to show both.
        subTitleView.setVisibility(GONE);
    }

    public void setTitleText(int resId) {
        setTitleText(getResources().getString(resId));
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Replaces the default back handling in onClick and receives the tapped view.
     */
    public interface BackClickListener {
        void onClick(View origin);
    }

    /**
     * Icon action: addAction shows iconResId in a square image view. update is an empty hook that
     * refresh() calls when the theme changes.
     */
    public static abstract class ActionIcon implements Action, ViewAttrUpdater {
        public int iconResId;

        public ActionIcon(int iconResId) {
            this.iconResId = iconResId;
        }

        @Override
        public void update(View actionView) {

        }
    }

    /**
     * Text action whose string is resolved once from the application context at construction and
     * then stored.
     */
    public static abstract class ActionText implements Action, ViewAttrUpdater {
        public String text;

        public ActionText(int resId) {
            this.text = ResourceUtils.appContext.getString(resId);
        }

        @Override
        public void update(View actionView) {

        }
    }

    /**
     * These actions get zero width in addAction, where a plain empty view is created for them.
     */
    public static abstract class ActionView implements Action {

    }

    /**
     * addAction attaches a TitleBarClickListener built from the action to that action's view.
     */
    public static interface Action {
        void onAction(View origin);
    }

    public static class ActionList extends LinkedList<Action> {
    }
}
