/*
 * Builds a horizontal praise control from an inflated layout holding a Lottie animation and a
 * count label, applying optional XML size, margin and color attributes only when nonzero.
 * applyTheme runs at construction and on each refresh, and loads the animation from imageFolder
 * and praiseResId, which subclasses override along with getLayoutRes. setSelected jumps the
 * animation to its end or start frame and swaps the label color.
 */
package com.dradenix.paraiseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dradenix.theme.AppThemeManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.widget.R;

import app.theme.attr.ViewRefreshable;

public class WaterFallPraiseView extends LinearLayout implements ViewRefreshable {

    /**
     * Pixel sizes and colors from XML; zero means unset, so the default look is kept.
     */
    public int itemWidth;
    public int itemHeight;
    public int textSize;
    public int textColor;
    public int selectedTextColor;
    public int leftMargin;
    public LottieAnimationView praiseAnimation;
    public TextView praiseTextView;
    public WaterFallPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterFallPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // 可点击、可获得焦点，子控件不获得焦点
        setClickable(true);
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // getLayoutRes is overridable, so a subclass's version runs here before the subclass
        // constructor body.
        inflate(context, getLayoutRes(), this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaterFallPraiseView);
        int count = typedArray.getIndexCount();
        // Only attributes present in XML are visited; every other field keeps zero.
        for (int i = 0; i < count; i++){
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.WaterFallPraiseView_mwidth){
                itemWidth = typedArray.getDimensionPixelSize(attr, itemWidth);
            } else if (attr == R.styleable.WaterFallPraiseView_mheight){
                itemHeight = typedArray.getDimensionPixelSize(attr, itemHeight);
            } else if (attr == R.styleable.WaterFallPraiseView_mtextSize){
                textSize = typedArray.getDimensionPixelSize(attr, textSize);
            } else if (attr == R.styleable.WaterFallPraiseView_mtextColor){
                textColor = typedArray.getColor(attr, textColor);
            } else if (attr == R.styleable.WaterFallPraiseView_mselectColor){
                selectedTextColor = typedArray.getColor(attr, selectedTextColor);
            } else if (attr == R.styleable.WaterFallPraiseView_mMarginLeft) {
                leftMargin = typedArray.getDimensionPixelSize(attr,leftMargin);
            }

        }
        typedArray.recycle();
        praiseTextView = findViewById(R.id.tv_praise);
        praiseAnimation = findViewById(R.id.lottie_view);
        // Must follow the lookups, since applyTheme uses praiseAnimation.
        applyTheme();
        if (itemWidth != 0 && itemHeight != 0){
            ViewGroup.LayoutParams params = praiseAnimation.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
        }
        if (leftMargin != 0) {
            // The cast throws ClassCastException unless the label's layout params are LinearLayout
            // ones.
            LinearLayout.LayoutParams params = (LayoutParams) praiseTextView.getLayoutParams();
            params.leftMargin = leftMargin;
        }
        if (textSize != 0){
            // setTextSize(float) takes sp, so the pixel attribute goes through DeviceTool.pxToDp
            // first.
            praiseTextView.setTextSize(DeviceTool.pxToDp(textSize));
        }
        if (textColor != 0){
            praiseTextView.setTextColor(textColor);
        }
    }

    @Override
    public void refresh() {
        applyTheme();
    }

    public int getLayoutRes() {
        return R.layout.view_waterfall_praise;
    }

    public void setPraiseNum(long num) {
        // Zero and negative counts hide the label.
        if (num <= 0) {
            praiseTextView.setVisibility(GONE);
        } else {
            praiseTextView.setVisibility(VISIBLE);
            praiseTextView.setText(num + "");
        }
    }
    public void setPraiseNum(String num) {
        // Only the exact string "0" hides the label; any other string, even an empty one, is
        // shown.
        if ("0".equals(num)) {
            praiseTextView.setVisibility(GONE);
        } else {
            praiseTextView.setVisibility(VISIBLE);
            praiseTextView.setText(num + "");
        }
    }


    public void setPraiseStr(String str) {
        // Null or empty input leaves the text and visibility unchanged.
        if (!TextUtils.isEmpty(str)) {
            praiseTextView.setVisibility(VISIBLE);
            praiseTextView.setText(str + "");
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Frames are set directly with no playback; a zero color field leaves the label color
        // unchanged.
        if (praiseAnimation != null){
            if (selected) {
                praiseAnimation.setProgress(1.0f);
                if (selectedTextColor != 0){
                    praiseTextView.setTextColor(selectedTextColor);
                }
            } else {
                praiseAnimation.setProgress(0f);
                if (textColor != 0){
                    praiseTextView.setTextColor(textColor);
                }
            }
        }
    }

    public void setTextColor(int color) {
        // Takes a color resource id, not a color value like the constructor attributes.
        praiseTextView.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(float size) {
        // Applied as raw pixels, unlike the sp path in the constructor.
        praiseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final void applyTheme() {
        // Dark mode is read on each call, so refresh picks up a theme switch; the method is final
        // because the constructor calls it.
        boolean nightMode = AppThemeManager.INSTANCE.isDarkMode();
        praiseAnimation.setImageAssetsFolder(imageFolder(nightMode));
        praiseAnimation.setAnimation(praiseResId(nightMode));
    }

    public String imageFolder(boolean nightMode) {
        return nightMode ? "praise_dark/praise_images" : "praise/praise_images";
    }

    /**
     * Both modes share one animation file; only the image folder differs.
     */
    public int praiseResId(boolean nightMode) {
        return R.raw.praise;
    }
}
