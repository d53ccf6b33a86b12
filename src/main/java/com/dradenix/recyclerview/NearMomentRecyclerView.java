/*
 * RecyclerView whose height is measured against the screen height rather than the parent's
 * constraint.
 */
package com.dradenix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.tool.DeviceTool;

public class NearMomentRecyclerView extends RecyclerView {

    public NearMomentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent's heightSpec is discarded, and the height may grow up to DeviceTool's screen
     * height.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //重新测量RecyclerView的大小
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(DeviceTool.getScreenHeight(), MeasureSpec.AT_MOST));
    }
}
