/*
 * Shows image URLs as square ImageViews, each a third of the available screen width, and opens
 * ImageShowActivity at the tapped image. Each bind records its ImageView in an array indexed by
 * position, so the viewer receives those views alongside all the URLs.
 */
package com.galdarix.intelligent_community.models.serviceorder.detailActivity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.eldario.common.util.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private String[] images;
    private Context mContext;
    /**
     * Created on the first bind with one slot per URL; a slot stays null until its position has
     * been bound.
     */
    private ImageView[] imageViews;

    public ImageAdapter(Context context, String[] images) {
        this.images = images;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView image = new ImageView(mContext);
        int screenWidth = DensityUtil.getScreenWidth(mContext);
        // Example: a 1080 px wide screen at density 3 gives dipToPx(80) = 240, so each side is
        // (1080 - 240) / 3 = 280 px.
        int photoWidth = (screenWidth - dipToPx(80)) / 3;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(photoWidth, photoWidth);
        // setMargins takes pixels, so these margins are 4 px, not 4 dip.
        lp.setMargins(0, 4, 0, 4);
        image.setLayoutParams(lp);
        return new ImageViewHolder(image);
    }

    private int dipToPx(int dip) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // round half away from zero
        return (int) ((dip >= 0 ? 1 : -1) * 0.5f + dip * scale);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, final int position) {

        if (imageViews == null) {
            imageViews = new ImageView[images.length];
        }
        imageViews[position] = viewHolder.image;
        showImage(images[position], viewHolder.image);
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the adapter must be built with an Activity as
                // its context.
                ImageShowActivity.startImageActivity((Activity) mContext, imageViews, images, position);
            }
        });
    }

    public void showImage(String imageUrl, ImageView iv_show_image) {
        //防止有空格
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() > 0) {
            // Removes every space before loading; a null or empty URL leaves the view untouched.
            imageUrl = imageUrl.replaceAll(" ", "");
        }
        //开始显示图片
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_show_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //加载图片
            Glide.with(mContext).load(imageUrl)
                    .dontAnimate()//去除动画
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE) // original image
                    .into(iv_show_image);
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = (ImageView) view;
        }
    }
}
