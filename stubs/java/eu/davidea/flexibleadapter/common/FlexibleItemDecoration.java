// Stand-in for FlexibleAdapter's FlexibleItemDecoration (no usable build on Maven Central): an
// equal offset in dp around every row.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {

    private final float mDensity;
    private int mOffset;

    public FlexibleItemDecoration(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public FlexibleItemDecoration withOffset(int offsetDp) {
        mOffset = (int) (offsetDp * mDensity);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mOffset, mOffset, mOffset, mOffset);
    }
}
