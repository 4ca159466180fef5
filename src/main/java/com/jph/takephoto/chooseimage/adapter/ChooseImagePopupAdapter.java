/*
 * Lists image folders for a picker popup, with one row per ImageFolderBean. Each row shows the
 * folder name run through ImageChooseUtil.reNameImageFolder, the photo count and the first photo
 * as a cover. Rows are recycled through a MyViewHolder stored in the view tag, so the three child
 * views are looked up only when a row is first inflated.
 */
package com.jph.takephoto.chooseimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.bean.ImageFolderBean;
import com.jph.takephoto.uitl.ImageChooseUtil;

import java.util.List;

public class ChooseImagePopupAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageFolderBean> mDatas;

    public ChooseImagePopupAdapter(Context context, List<ImageFolderBean> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myVH;
        final ImageFolderBean dirBean = (ImageFolderBean) getItem(
                position);
        if (convertView == null) {
            myVH = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_choose_image_popup_item, parent, false);
            myVH.img_item_dir = convertView.findViewById(R.id.img_item_dir);
            myVH.tv_dir_name = convertView.findViewById(R.id.tv_dir_name);
            myVH.tv_dir_imageCount = convertView.findViewById(R.id.tv_dir_imageCount);
            convertView.setTag(myVH);
        } else {
            myVH = (MyViewHolder) convertView.getTag();
        }
        String dirName = ImageChooseUtil.reNameImageFolder(dirBean.getName());
        myVH.tv_dir_name.setText(dirName);
        // The count text is the size of the photo list followed by "张", for example "12张". This
        // call sits outside the try blocks, so getPhotoList must not return null.
        myVH.tv_dir_imageCount.setText(dirBean.getPhotoList().size() + "张");

        String path = null;
        // An empty folder makes get(0) throw. The exception is swallowed and path stays null, so
        // the row still renders its name and count.
        try {
            path = dirBean.getPhotoList().get(0).getPath();
        } catch (Exception e) {
        }
        // Load errors are swallowed so that one bad cover cannot break the list.
        try {
            Glide.with(mContext).load(path).into(myVH.img_item_dir);
        } catch (Exception e) {

        }

        return convertView;
    }

    class MyViewHolder {
        private ImageView img_item_dir;
        private TextView tv_dir_name;
        private TextView tv_dir_imageCount;
    }

}
