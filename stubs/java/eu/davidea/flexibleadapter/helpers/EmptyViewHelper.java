// Stand-in for FlexibleAdapter's EmptyViewHelper (no usable build on Maven Central): shows the
// empty-data view while the adapter holds no items and tells the listener the count.
package eu.davidea.flexibleadapter.helpers;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EmptyViewHelper implements FlexibleAdapter.OnUpdateListener {

    public interface OnEmptyViewListener {
        void onUpdateEmptyDataView(int size);

        void onUpdateEmptyFilterView(int size);
    }

    private final View mEmptyDataView;
    private final OnEmptyViewListener mListener;

    public EmptyViewHelper(FlexibleAdapter adapter, View emptyDataView, View emptyFilterView,
                           OnEmptyViewListener listener) {
        mEmptyDataView = emptyDataView;
        mListener = listener;
    }

    @Override
    public void onUpdateEmptyView(int size) {
        if (mEmptyDataView != null) {
            mEmptyDataView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        }
        if (mListener != null) {
            mListener.onUpdateEmptyDataView(size);
        }
    }
}
