/*
 * RecyclerView that, with a GridLayoutManager and an adapter, fills GridLayoutAnimationController
 * parameters with each child's row and column. It also caps its measured height at the screen
 * height.
 */
package com.dradenix.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.tool.DeviceTool;

/**
 * 支持Grid布局动画的RecyclerView
 */
public class GridAnimRecyclerView extends RecyclerView {

    public GridAnimRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridAnimRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();

        if (getAdapter() != null && (layoutManager instanceof GridLayoutManager)) {
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params
                .layoutAnimationParameters;

            // Reuses the parameters object stored on the child's LayoutParams and creates it only
            // on first use.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Integer division, so a partial row is dropped from rowsCount.
            animationParams.rowsCount = count / animationParams.columnsCount;

            // Positions are counted back from the last child. Example with 9 children and 3 spans:
            // index 0 gives invertedIndex 8, column 0 and row 0; index 8 gives column 2 and row 2.
            final int invertedIndex = count - 1 - index;
            animationParams.column = animationParams.columnsCount - 1 - (invertedIndex % animationParams.columnsCount);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / animationParams.columnsCount;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    /**
     * Whatever height the parent offers, RecyclerView is measured with AT_MOST the screen height
     * from DeviceTool.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        //重新测量RecyclerView的大小
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(DeviceTool.getScreenHeight(), MeasureSpec.AT_MOST));
    }
}
