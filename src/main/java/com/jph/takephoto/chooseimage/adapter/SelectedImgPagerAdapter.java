/*
 * Feeds a ViewPager of previews. Each page is a new ImageView that Glide loads from the string at
 * its position, and a tap reports that position to the registered listener.
 */
package com.jph.takephoto.chooseimage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 预览页的图片，一页一张；点击图片通知 OnPagerItemClickListener
 */
public class SelectedImgPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> mPhotoLists;
    private OnPagerItemClickListener onPagerItemClickListener;

    public SelectedImgPagerAdapter(Context context, List<String> photoLists) {
        this.context = context;
        this.mPhotoLists = photoLists;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mPhotoLists == null ? 0 : mPhotoLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(mPhotoLists.get(position)).into(imageView);
        // Each page captures its own position, so a tap reports the index that page was built for.
        // The listener is read at tap time, so a listener set after the pages exist still receives
        // taps.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPagerItemClickListener != null) {
                    onPagerItemClickListener.onItemClickListener(position);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    public interface OnPagerItemClickListener {
        void onItemClickListener(int position);
    }
}
