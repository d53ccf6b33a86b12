package com.dradenix.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void C0(RecyclerView.q_2 recycler, RecyclerView.u state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean isExactlyWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean isExactlyHeight = heightMode == View.MeasureSpec.EXACTLY;

        // This unspecified spec is built but never read.
        final int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Any size that is not exact fails with a NullPointerException
        if (!isExactlyWidth || !isExactlyHeight) {
            // This local is assigned and never read.
            int orientation = r;
            throw null;
        }
        // Reached only when both width and height are measured exactly.
        b_3.o(widthSpec, heightSpec);
    }

    @Override
    public void G1(int position) {
        super.G1(position);
    }

    /**
     * Passing 0 as orientation selects horizontal layout in LinearLayoutManager, without reversed
     * order.
     */
    protected FullyLinearLayoutManager() {
        super(0, false);
    }
}
