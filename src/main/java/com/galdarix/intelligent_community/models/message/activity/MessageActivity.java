/*
 * Hosts the message centre as two pages in a ViewPager, community messages at position 0 and
 * device messages at position 1, with a text tab above each. A tab click only moves the pager. The
 * pager's page-change listener then marks the matching tab through selectTab, so a swipe and a
 * click end in the same state.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.message.fragment.CommunityMessageFragment;
import com.galdarix.intelligent_community.models.message.fragment.DeviceMessageFragment;

/*消息中心：社区消息、设备消息两个标签*/
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTabCommunity;
    private TextView mTabDevice;
    /**
     * Created once per activity; the array order fixes each fragment's page position, which
     * selectTab and onClick depend on.
     */
    private final Fragment[] mFragments = {new CommunityMessageFragment(), new DeviceMessageFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        setContentView(R.layout.activity_message);
        mViewPager = (ViewPager) findViewById(R.id.vp_message);
        mTabCommunity = (TextView) findViewById(R.id.tv_tab_community_msg);
        mTabDevice = (TextView) findViewById(R.id.tv_tab_device_msg);
        findViewById(R.id.iv_message_back).setOnClickListener(this);
        mTabCommunity.setOnClickListener(this);
        mTabDevice.setOnClickListener(this);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        // onPageSelected also fires for setCurrentItem calls made by the tabs, so onClick leaves
        // tab highlighting to this listener.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager starts on page 0 without calling onPageSelected, so the first tab is marked
        // here by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Exactly one tab is selected for position 0 or 1.
        mTabCommunity.setSelected(position == 0);
        mTabDevice.setSelected(position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_back:
                finish();
                break;
            case R.id.tv_tab_community_msg:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_device_msg:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the back transition replaces the default one for the back
        // button as well.
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
