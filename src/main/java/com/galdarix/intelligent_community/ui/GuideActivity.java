/*
 * Shows a three-page swipe guide, and the start button is visible only on the last page. Tapping
 * the button records through UserInfoUtil that the guide has been seen, then chooses the next
 * screen. With an empty user id, community choice opens in a new task. Otherwise the stored access
 * token and user id go to the shared OpenApi manager and MainActivity opens. The guide then
 * finishes itself, so it does not stay under the next screen.
 */
package com.galdarix.intelligent_community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;

import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

/**
 * 引导页（首次启动）：翻到最后一页点“立即体验”，记下已引导，再按闪屏页的路线进入
 */
public class GuideActivity extends Activity {

    /**
     * PAGE_TEXTS and PAGE_COLORS are read with the same page position, so they must keep the same
     * length. getCount uses PAGE_TEXTS only, which means a shorter PAGE_COLORS would throw in
     * instantiateItem.
     */
    private static final int[] PAGE_TEXTS = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};
    private static final int[] PAGE_COLORS = {R.color.guide_page_1, R.color.guide_page_2, R.color.guide_page_3};

    @BindView(R.id.guide_vp)
    ViewPager guideVp;
    @BindView(R.id.guide_start_btn)
    Button guideStartBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout. guideVp is used on the very next line.
        ButterKnife.bind(this);
        guideVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the inflated view that instantiateItem returns, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = (TextView) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_guide_page, container, false);
                page.setText(PAGE_TEXTS[position]);
                page.setBackgroundResource(PAGE_COLORS[position]);
                // The pager expects instantiateItem to add the page to the container itself, and
                // destroyItem removes that same view again.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        guideVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This only runs when the page changes, so before the first swipe the button keeps
                // the visibility the layout gives it. With three pages, only position 2 shows it.
                guideStartBtn.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick(R.id.guide_start_btn)
    public void onViewClicked(View view) {
        // The flag is stored before navigating, so it is already set when the next screen starts.
        UserInfoUtil.setIsFrist("1");
        login();
        finish();
    }

    private void login() {
        // An empty user id sends the user to choose a community, and any other id goes straight to
        // the main screen.
        if (UserInfoUtil.getUser_id().equals("")) {
            Intent intent = new Intent(this, NUCommunityChooseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            String accessToken = PreferencesUtils.getString(
                    BaseApplication.getContext(), ConstantUtil.UHOME_ACCESS_TOKEN, "");
            String userId = PreferencesUtils.getString(
                    BaseApplication.getContext(), ConstantUtil.UHOME_USER_ID, "");
            // Both values default to "" when absent, and an empty value is passed on as it is.
            BaseApplication.getUsdkUtil().mOpenApiManager.settokenanduserid(userId, accessToken);
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
