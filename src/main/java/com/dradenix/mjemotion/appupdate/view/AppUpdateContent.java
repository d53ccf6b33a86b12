/*
 * A scroll view that shows update notes as a vertical stack of text views, one per line. Style
 * comes from the view's XML attributes, which the constructor reads once into public fields.
 * setText then builds the text views with that color, size and margin. Tall content has its
 * measured height trimmed.
 */
package com.dradenix.mjemotion.appupdate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenix.mjemotion.appupdate.R;
import com.dradenix.tool.DeviceTool;

public class AppUpdateContent extends ScrollView {
    public int textColor;
    public float textSize;
    public float textMargin;
    public LinearLayout contentLayout;
    public Context context;

    public AppUpdateContent(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AppUpdateContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AppUpdateContent,
                defStyleAttr,
                0);

        // Only attributes actually set are visited, so a field whose attribute is not set keeps
        // zero.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.AppUpdateContent_update_text_color) {
                textColor = a.getColor(attr, Color.parseColor("#666666"));
            } else if (attr == R.styleable.AppUpdateContent_update_text_margin) {
                textMargin = DeviceTool.pxToDp(a.getDimension(attr, 10));
            } else if (attr == R.styleable.AppUpdateContent_update_text_size) {
                textSize = DeviceTool.pxToDp(a.getDimension(attr, 11));
            }
        }
        a.recycle();
        contentLayout = new LinearLayout(context);
        this.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Above 300dp the height is cut by 40dp, so a 400dp result becomes 360dp, while 300dp
        // stays as is.
        if (this.getMeasuredHeight() > DeviceTool.dpToPx(300)) {
            setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight() - DeviceTool.dpToPx(40));
        }
    }

    /**
     * Each call adds views after any already present, and nothing is removed first. Null or empty
     * input adds nothing.
     */
    public void setText(String updateInfo) {
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        String[] textArr = null;
        if (!TextUtils.isEmpty(updateInfo)) {
            if (updateInfo.contains("\n")) {
                // split drops trailing empty strings, so "a\nb\n" gives two lines, while a blank
                // line in the middle becomes an empty text view.
                textArr = updateInfo.split("\n");
            } else {
                textArr = new String[]{updateInfo};
            }
        }
        if (textArr != null && textArr.length > 0) {
            for (int i = 0; i < textArr.length; i++) {
                String textContent = textArr[i];
                TextView tv = new TextView(context);
                // The first line sits at the top, and every later one gets textMargin as its top
                // margin, cast to whole pixels.
                if (i != 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, (int) textMargin, 0, 0);
                    tv.setLayoutParams(params);
                }
                tv.setTextColor(textColor);
                // setTextSize with one argument reads the value as scaled pixels.
                tv.setTextSize(textSize);
                tv.setText(textContent);
                contentLayout.addView(tv);
            }
            this.contentLayout.invalidate();
            this.invalidate();
        }
    }
}
