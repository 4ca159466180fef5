/*
 * Backs an image-picker grid for a suggestion form: each non-empty string in the shared list is an
 * image path shown with Glide and a delete button, while an empty string is drawn as the add tile
 * with a photo counter. When a delete is tapped, the adapter edits the caller's list in place,
 * keeps one empty entry in it, tells the optional remove listener, and redraws. Callers must keep
 * working on the same list they passed in and call notifyDataSetChanged themselves after adding
 * paths.
 */
package com.galdarix.intelligent_community.models.suggestpraise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;

import java.util.List;

public class UpLoadImageAdapter extends BaseAdapter {

    /**
     * Two view types let the list hand back a recycled view of the same kind, so the holder cast
     * from the tag in getView matches the layout.
     */
    private static final int TYPE_COUNT = 2;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_NORMAL = 1;
    private List<String> data;
    private Context context;
    private OnItemRemoveListener mItemRemoveListener;

    public UpLoadImageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty string marks the add tile and any other string is treated as an image path;
        // elements must be non-null, since equals is called on them.
        return data.get(position).equals("") ? TYPE_DEFAULT : TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolderNormal holderNormal = null;
        ViewHolderAdd holderAdd = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                // A holder is inflated and cached only for a fresh view; a recycled view already
                // carries the holder of its own type in its tag.
                if (convertView == null) {
                    holderAdd = new ViewHolderAdd();
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_up_load_picture_image_item_add, null, false);
                    holderAdd.imageViewAdd = (ImageView) convertView.findViewById(R.id.upload_image_add);
                    holderAdd.phoneCount = (TextView) convertView.findViewById(R.id.tv_suggest_phoneCount);
                    convertView.setTag(holderAdd);
                } else {
                    holderAdd = (ViewHolderAdd) convertView.getTag();
                }
                break;
            case TYPE_NORMAL:
                if (convertView == null) {
                    holderNormal = new ViewHolderNormal();
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_up_load_picture_image_item, null, false);
                    holderNormal.imageView = (ImageView) convertView.findViewById(R.id.upload_image_item);
                    holderNormal.iv_delete = (ImageView) convertView.findViewById(R.id.upload_delete_item);
                    convertView.setTag(holderNormal);
                } else {
                    holderNormal = (ViewHolderNormal) convertView.getTag();
                }
                break;
        }


        switch (viewType) {
            case TYPE_DEFAULT:
                // The counter depends on list size including the add tile: ["a.jpg", ""] has size
                // 2 and shows 1/3, three entries show 2/3, and the add tile alone hides it. Other
                // sizes leave the text and visibility from the previous bind.
                if (data.size() == 1) {
                    holderAdd.phoneCount.setVisibility(View.GONE);
                } else if (data.size() == 2) {
                    holderAdd.phoneCount.setVisibility(View.VISIBLE);
                    holderAdd.phoneCount.setText("1/3");
                } else if (data.size() == 3) {
                    holderAdd.phoneCount.setVisibility(View.VISIBLE);
                    holderAdd.phoneCount.setText("2/3");
                }
                break;
            case TYPE_NORMAL:
                String path = data.get(position);
                // Loads the path with no transition animation, so a rebound recycled view shows
                // the new image directly.
                Glide.with(context)
                        .load(path)
                        .dontAnimate()
                        .into(holderNormal.imageView);
                break;
        }

        // The click listener is set on every bind, replacing any set for an earlier row, so the
        // captured position matches the row now shown.
        if (holderNormal != null) {
            holderNormal.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the tapped entry, then appends an empty entry only if none is left,
                    // so the add tile comes back. Example: ["a.jpg","b.jpg","c.jpg"] with delete
                    // at 0 becomes ["b.jpg","c.jpg",""], and ["a.jpg",""] becomes [""]. The
                    // listener sees the already changed list and gets the old position.
                    data.remove(position);
                    if (!data.contains("")) {
                        data.add("");
                    }
                    if (mItemRemoveListener != null) {
                        mItemRemoveListener.itemRemove(position);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns the callback off.
     */
    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        mItemRemoveListener = listener;
    }

    class ViewHolderNormal {
        ImageView imageView;
        ImageView iv_delete;
    }

    class ViewHolderAdd {

        ImageView imageViewAdd;
        TextView phoneCount;

    }

    public interface OnItemRemoveListener {
        void itemRemove(int position);
    }
}
