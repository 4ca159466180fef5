/*
 * Shows a read-only list of repair prices taken from the Intent's "price" extra, an ArrayList of
 * PriceResult.DataBean, through PriceAdapter. It makes no network request itself. The left
 * action-bar button closes the screen.
 */
package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;

import java.util.ArrayList;

/**
 * @Description: 保修价格
 */
public class WarrantyPriceActivity extends BaseActivity {
    private ArrayList<PriceResult.DataBean> priceList = new ArrayList<>();
    private PriceAdapter adapter;
    @BindView(R.id.warranty_price_list)ListView warrantyPriceList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_warrantyprice);
        // Binding has to come after the content view is set, or the ListView would not be found
        // yet.
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.warranty_price_title);

        // Replaces the empty initial list. The cast requires the sender to have put an ArrayList
        // in the extra.
        priceList = (ArrayList<PriceResult.DataBean>) getIntent().getSerializableExtra("price");

        adapter = new PriceAdapter(getBaseContext(), priceList);
        warrantyPriceList.setAdapter(adapter);

    }
    @Override
    public void actionbarLeft(View v){
        finish();
    }
}
