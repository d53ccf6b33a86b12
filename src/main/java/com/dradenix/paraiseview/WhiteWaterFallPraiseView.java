/*
 * Variant of the praise view that swaps in a white layout, animation and image folder, ignoring
 * night mode. The base constructor calls these overrides during construction, so they must not
 * rely on subclass fields.
 */
package com.dradenix.paraiseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenix.widget.R;

public class WhiteWaterFallPraiseView extends WaterFallPraiseView {
    public WhiteWaterFallPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteWaterFallPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String imageFolder(boolean nightMode) {
        return "praise_white/praise_images";
    }

    @Override
    public int praiseResId(boolean nightMode) {
        return R.raw.praise_white;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_waterfall_praise_white;
    }
}
