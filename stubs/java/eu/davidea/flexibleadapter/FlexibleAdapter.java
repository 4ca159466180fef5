// Stand-in for eu.davidea.flexibleadapter.FlexibleAdapter (no usable build on Maven Central): a
// RecyclerView adapter over IFlexible items, each item making and binding its own row; listeners
// added with addListener hear the item count after every data set update.
package eu.davidea.flexibleadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Hears the item count after each update of the data set. */
    public interface OnUpdateListener {
        void onUpdateEmptyView(int size);
    }

    private final List<T> mItems = new ArrayList<>();
    private final List<OnUpdateListener> mUpdateListeners = new ArrayList<>();

    public FlexibleAdapter(List<T> items, Object listeners) {
        if (items != null) {
            mItems.addAll(items);
        }
        addListener(listeners);
    }

    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnUpdateListener) {
            mUpdateListeners.add((OnUpdateListener) listener);
            ((OnUpdateListener) listener).onUpdateEmptyView(mItems.size());
        }
        return this;
    }

    /** Replaces the items by a copy of the given list. */
    public void updateDataSet(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
        for (OnUpdateListener listener : mUpdateListeners) {
            listener.onUpdateEmptyView(mItems.size());
        }
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayoutRes();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (T item : mItems) {
            if (item.getLayoutRes() == viewType) {
                return item.createViewHolder(view, this);
            }
        }
        throw new IllegalStateException("no item with layout " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This stub always passes an empty payload list and does not override the payload variant
        // of onBindViewHolder, while FlexibleAdapter forwards the payloads of partial change
        // notifications to the item.
        mItems.get(position).bindViewHolder(this, holder, position, Collections.emptyList());
    }
}
