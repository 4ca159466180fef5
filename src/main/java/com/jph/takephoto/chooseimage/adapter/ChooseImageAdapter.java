/*
 * Backs a grid of images and videos from which the user picks paths, and keeps the picked paths in
 * an ordered list. The constructor seeds that list from a ";"-joined string of earlier picks. Each
 * getView call binds a thumbnail, shows the play marker for videos, and draws the checked or
 * unchecked state from the list. Tapping a thumbnail toggles its path under the maximum-count
 * rule, redraws the whole grid and reports the new count through the registered callback.
 * getImagePath and getImagePaths return the picks as a joined string or as a list.
 */
package com.jph.takephoto.chooseimage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.bean.ImageBean;
import com.jph.takephoto.uitl.ListUtil;
import com.jph.takephoto.uitl.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class ChooseImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Selected paths in the order they were picked. Membership is tested by path string, so a path
     * that appears twice in mPhotoLists shows as selected in every cell that holds it.
     */
    private List<String> mSelectedList = new ArrayList<>();
    /**
     * Zero or less means no limit, 1 means single choice, and any value above 1 is a hard cap.
     */
    private int mMaxImageCount = 0;
    private ImageSizeChangedCallBack mImageCallBack;
    private List<ImageBean> mPhotoLists;

    public ChooseImageAdapter(Context context, List<ImageBean> imageList, int maxImageCount, String lastPath) {
        this.context = context;
        this.mPhotoLists = imageList;
        this.mMaxImageCount = maxImageCount;
        // StringToList returns null for a null or empty lastPath, so nothing is preselected in
        // that case.
        List<String> lastSelectedList = ListUtil.StringToList(lastPath, ";");
        if (lastSelectedList != null) {
            mSelectedList.addAll(lastSelectedList);
        }

    }

    @Override
    public int getCount() {
        return mPhotoLists == null ? 0 : mPhotoLists.size();
    }

    @Override
    public ImageBean getItem(int position) {
        return mPhotoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageBean imageBean = getItem(position);
        ViewHolder holder;

        // Recycled rows carry their ViewHolder in the view tag, which the block below sets when
        // the row is first inflated.
        if (null == convertView) {
            holder = new ViewHolder();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_image_grid_item, parent, false);
            holder.image_iv = convertView.findViewById(R.id.choose_item_image_iv);
            holder.player_btn = convertView.findViewById(R.id.choose_item_imagePlayer_iv);
            holder.select_ibtn = convertView.findViewById(R.id.choose_item_select_ibtn);
            convertView.setTag(holder);
        }

        Glide.with(context).load(imageBean.getPath()).into(holder.image_iv);
        if (imageBean.isVideo()) {
            holder.player_btn.setVisibility(View.VISIBLE);
        } else {
            holder.player_btn.setVisibility(View.GONE);
        }
        // Selection is recomputed from the list on every bind, so a recycled row never keeps the
        // previous item's checked look.
        boolean isSelected = false;
        isSelected = (mSelectedList.contains(imageBean.getPath()));
        setSelectedStatus(isSelected, holder.image_iv, holder.select_ibtn);

        // The listener is replaced on each bind and captures this position's imageBean, so a
        // recycled view always acts on its current item.
        holder.image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = imageBean.getPath();
                // A second tap on a selected path removes it, and removal is never limited by the
                // cap.
                if (mSelectedList.contains(imagePath)) {
                    mSelectedList.remove(imagePath);
                } else {
                    if (mMaxImageCount > 0) {
                        // Single choice: the previous pick is dropped and replaced by this one.
                        if (mMaxImageCount == 1) {
                            mSelectedList.clear();
                        } else if (mMaxImageCount > 1) {
                            // With a cap of 3 and 3 already picked, a fourth tap shows a toast and
                            // returns before the add, the redraw and the callback. The context
                            // must be an Activity here because of the cast.
                            if (mSelectedList.size() >= mMaxImageCount) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("照片最多选择").append(mMaxImageCount).append("张");
                                ToastAlone.showToast((Activity) context, sb.toString());
                                return;
                            }
                        }
                    }
                    mSelectedList.add(imagePath);
                }

                // Redraws every cell, because in single-choice mode another cell may have just
                // lost its check.
                notifyDataSetChanged();
                if (mImageCallBack != null) {
                    mImageCallBack.onImageClick(mSelectedList.size());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView image_iv;
        View player_btn;
        ImageButton select_ibtn;
    }

    public void setImageSizeChangedCallBack(ImageSizeChangedCallBack imageCallBack) {
        mImageCallBack = imageCallBack;
    }

    /**
     * Joins the picks with ";", so ["a","b"] gives "a;b" and no picks gives an empty string. This
     * is the same form that the constructor and the preview screen read.
     */
    public String getImagePath() {
        if (mSelectedList == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean isAppend = false;
        for (String item : mSelectedList) {
            if (isAppend) {
                sb.append(";");
            } else {
                isAppend = true;
            }

            sb.append(item);
        }

        return sb.toString();
    }

    public List<String> getImagePaths() {
        // Returns the adapter's own list, so changes made by the caller alter the selection.
        return mSelectedList == null ? new ArrayList<String>() : mSelectedList;
    }

    private void setSelectedStatus(boolean isSelected, ImageView imageview_iv, ImageButton select_ibtn) {

        if (select_ibtn != null) {
            select_ibtn.setImageResource(isSelected ? R.mipmap.bg_selection_check : R.mipmap.bg_selection_frame);
        }

        if (imageview_iv != null) {
            if (isSelected) {
                // ARGB black with alpha 0x77 (about 47%) dims selected thumbnails; passing null
                // removes the tint.
                imageview_iv.setColorFilter(0x77000000);
            } else {
                imageview_iv.setColorFilter(null);
            }
        }
    }

    public interface ImageSizeChangedCallBack {
        /**
         * Receives the number of selected paths after each accepted tap.
         */
        void onImageClick(int selectedCount);
    }
}
