/*
 * Shows a full-screen, swipeable preview of the image paths passed in the launching intent,
 * opening at a given page. onCreate first reads the intent into mPhotoLists and photoPos. It then
 * builds the pager adapter over that list and moves to the page. Finally it hooks a click on any
 * page to close the screen.
 */
package com.jph.takephoto.chooseimage.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.jph.takephoto.R;
import com.jph.takephoto.chooseimage.adapter.SelectedImgPagerAdapter;
import com.jph.takephoto.uitl.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled once by initIntentData. It stays empty when the intent carries no path string, which
     * gives a pager with no pages.
     */
    private List<String> mPhotoLists = new ArrayList<>();
    public static final String INTENT_DATA_PHOTO_LIST = "photolist";
    public static final String INTENT_DATA_PHOTO_POS = "photoPos";
    private ViewPager viewPager;
    private SelectedImgPagerAdapter adapter;
    private int photoPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pre_view);

        // Must run before the adapter is built and before setCurrentItem, because both read the
        // values it fills in.
        initIntentData();
        viewPager = findViewById(R.id.viewPager);
        adapter = new SelectedImgPagerAdapter(this, mPhotoLists);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager has pages to move to. photoPos defaults to 0 when
        // the extra is absent.
        viewPager.setCurrentItem(photoPos);

        initListener();
    }


    /**
     * 接收调用ImagePreViewActivity前的传递参数,和选中当前图片的位置，包含了所有选中图片
     */
    private void initIntentData() {
        String photoListJson = getIntent().getStringExtra(INTENT_DATA_PHOTO_LIST);
        photoPos = getIntent().getIntExtra(INTENT_DATA_PHOTO_POS, 0);
        if (!TextUtils.isEmpty(photoListJson)) {
            // The extra is one string of paths joined by ";", so "a.jpg;b.jpg" becomes two pages.
            List<String> list = ListUtil.StringToList(photoListJson, ";");
            mPhotoLists.addAll(list);
        }
    }

    private void initListener() {
        // A tap on any page closes the preview, whatever its position.
        adapter.setOnPagerItemClickListener(new SelectedImgPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPhotoLists.clear();
        mPhotoLists = null;
    }


    @Override
    public void finish() {
        super.finish();

    }

}
