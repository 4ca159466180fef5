/*
 * Hosts four order lists in a swipeable pager above a row of tabs, each tab made of a label and an
 * underline. Tapping a tab clears every highlight and moves the pager. The pager's page-selected
 * callback then calls changeLine, which colours and underlines the tab for the new page. Swipes
 * take the same callback path, so both inputs end in changeLine. Page positions are fixed by the
 * order the fragments are added: 0 all, 1 wait, 2 process, 3 finish. Both switch statements must
 * follow that order.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.serviceorder.fragment.AllFragment;
import com.galdarix.intelligent_community.models.serviceorder.fragment.FinishFragment;
import com.galdarix.intelligent_community.models.serviceorder.fragment.ProcessFragment;
import com.galdarix.intelligent_community.models.serviceorder.fragment.WaitFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderActivity extends BaseActivity {


    @BindView(R.id.all_message_tv)
    TextView allMessageTv;
    @BindView(R.id.all_message_count)
    TextView allMessageCount;
    @BindView(R.id.all_message_line)
    View allMessageLine;
    @BindView(R.id.service_order_viewpager)
    ViewPager serviceOrderViewpager;
    @BindView(R.id.all_message_layout)
    LinearLayout allMessageLayout;
    @BindView(R.id.process_message_tv)
    TextView processMessageTv;
    @BindView(R.id.process_message_count)
    TextView processMessageCount;
    @BindView(R.id.process_message_line)
    View processMessageLine;
    @BindView(R.id.process_message_layout)
    LinearLayout processMessageLayout;
    @BindView(R.id.wait_message_tv)
    TextView waitMessageTv;
    @BindView(R.id.wait_message_count)
    TextView waitMessageCount;
    @BindView(R.id.wait_message_line)
    View waitMessageLine;
    @BindView(R.id.wait_message_layout)
    LinearLayout waitMessageLayout;
    @BindView(R.id.finish_message_tv)
    TextView finishMessageTv;
    @BindView(R.id.finish_message_count)
    TextView finishMessageCount;
    @BindView(R.id.finish_message_line)
    View finishMessageLine;
    @BindView(R.id.finish_message_layout)
    LinearLayout finishMessageLayout;
    /**
     * Feeds the pager its pages; a fragment's index in this list is its page position.
     */
    private OrderPagerAdapter mOrderPagerAdapter;
    private List<Fragment> mFragmentList = new ArrayList<>();

    private AllFragment allFragment;
    private ProcessFragment processFragment;
    private WaitFragment waitFragment;
    private FinishFragment finishFragment;

    @Override
    protected void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentViewActionBar(R.layout.activity_seviceorder);
        // The content view must be set before binding, because the binding looks views up in the
        // window's decor view and throws for any required id it cannot find.
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.serviceordertitle);
        allFragment = new AllFragment();
        waitFragment = new WaitFragment();
        processFragment = new ProcessFragment();
        finishFragment = new FinishFragment();

        // Insertion order fixes page positions: wait is 1 and process is 2, even though the
        // process tab fields are declared first. onViewClicked and changeLine therefore map by
        // position, not by field order.
        mFragmentList.add(allFragment);
        mFragmentList.add(waitFragment);
        mFragmentList.add(processFragment);
        mFragmentList.add(finishFragment);
        mOrderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), mFragmentList);
        serviceOrderViewpager.setAdapter(mOrderPagerAdapter);
        serviceOrderViewpager.setCurrentItem(0);
        // With four pages, at most three are ever off-screen, so a limit of 4 keeps every fragment
        // alive once created, and switching tabs never rebuilds a page.
        serviceOrderViewpager.setOffscreenPageLimit(4);
        // The listener is added after setCurrentItem(0), so the start-up selection does not run
        // changeLine, and this code applies no highlight at start-up.
        serviceOrderViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and tab taps, which makes changeLine the one place where a
                // tab gets highlighted.
                changeLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    @OnClick({R.id.all_message_layout, R.id.process_message_layout, R.id.wait_message_layout, R.id.finish_message_layout})
    public void onViewClicked(View view) {
        // Highlights are cleared here and applied again by onPageSelected once the pager changes
        // page.
        clearLine();
        // Maps each tab layout id to its page position, for example the wait layout to 1, matching
        // the fragment order in onCreate.
        switch (view.getId()) {
            case R.id.all_message_layout:
                serviceOrderViewpager.setCurrentItem(0);
                break;
            case R.id.wait_message_layout:
                serviceOrderViewpager.setCurrentItem(1);
                break;
            case R.id.process_message_layout:
                serviceOrderViewpager.setCurrentItem(2);
                break;
            case R.id.finish_message_layout:
                serviceOrderViewpager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Resets all four tabs to the unselected look: default text colour and hidden underline.
     * INVISIBLE keeps the underline's space, unlike GONE, so the tab row keeps its size when the
     * highlight moves.
     */
    private void clearLine() {
        allMessageTv.setTextColor(getResources().getColor(R.color.my_house_item_detail_color));
        processMessageTv.setTextColor(getResources().getColor(R.color.my_house_item_detail_color));
        waitMessageTv.setTextColor(getResources().getColor(R.color.my_house_item_detail_color));
        finishMessageTv.setTextColor(getResources().getColor(R.color.my_house_item_detail_color));

        allMessageLine.setVisibility(View.INVISIBLE);
        processMessageLine.setVisibility(View.INVISIBLE);
        waitMessageLine.setVisibility(View.INVISIBLE);
        finishMessageLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears every tab, then applies the selected look for pos. A position outside 0–3 leaves
     * every tab cleared. Example: swiping to page 2 colours processMessageTv blue and shows
     * processMessageLine.
     */
    private void changeLine(final int pos) {
        serviceOrderViewpager.setCurrentItem(pos);
        clearLine();
        switch (pos) {
            case 0:
                allMessageTv.setTextColor(getResources().getColor(R.color.xiaoxi_blue));
                allMessageLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                waitMessageTv.setTextColor(getResources().getColor(R.color.xiaoxi_blue));
                waitMessageLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                processMessageTv.setTextColor(getResources().getColor(R.color.xiaoxi_blue));
                processMessageLine.setVisibility(View.VISIBLE);
                break;
            case 3:
                finishMessageTv.setTextColor(getResources().getColor(R.color.xiaoxi_blue));
                finishMessageLine.setVisibility(View.VISIBLE);
                break;
        }
    }
}
