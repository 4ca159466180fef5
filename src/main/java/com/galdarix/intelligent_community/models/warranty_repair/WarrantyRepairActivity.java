/*
 * Runs the repair-request screen. It fills in the user's address and contact, counts down a
 * 200-character problem description, collects photos, switches between a public and a home repair,
 * and for home repairs takes a reservation time before passing everything to the presenter. On
 * create it asks the presenter for prices, which arrive in getPrice and are forwarded to the price
 * screen. Each photo goes into two parallel lists: file paths for the grid, with a trailing "" add
 * tile, and encoded strings for upload. Presenter results return through onFailure or addRepair,
 * and each closes the progress dialog opened on submit.
 */
package com.galdarix.intelligent_community.models.warranty_repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.suggestpraise.adapter.UpLoadImageAdapter;
import com.galdarix.intelligent_community.models.warranty_repair.presenter.WarrantyPresenterImpl;
import com.galdarix.intelligent_community.models.warranty_repair.view.WarrantyView;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.PriceResult;
import com.galdarix.intelligent_community.models.warranty_repair.warrantyprice.WarrantyPriceActivity;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.intelligent_community.widget.TimeDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.chooseimage.activity.ImagePreViewActivity;
import com.jph.takephoto.model.TResult;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class WarrantyRepairActivity extends BaseActivity implements TimeDialog.TimeCallback, WarrantyView {

    @BindView(R.id.grid_warranty_image)
    GridView gridWarrantyImage;
    @BindView(R.id.warranty_price)
    LinearLayout warrantyPrice;
    @BindView(R.id.warranty_repair_btn)
    Button warrantyRepairBtn;
    @BindView(R.id.warranty_repair_addr)
    TextView warrantyRepairAddr;
    @BindView(R.id.warranty_repair_phone)
    TextView warrantyRepairPhone;
    @BindView(R.id.warranty_type_public)
    Button warrantyTypePublic;
    @BindView(R.id.warranty_type_home)
    Button warrantyTypeHome;
    @BindView(R.id.warranty_problem)
    EditText warrantyProblem;
    @BindView(R.id.warranty_time)
    TextView warrantyTime;
    @BindView(R.id.tv_warranty_remain)
    TextView tvWarrantyRemain;
    @BindView(R.id.rl_repair_choose_house)
    RelativeLayout rl_chooseHouse;
    @BindView(R.id.warranty_time_layout)
    LinearLayout timeLayout;

    /**
     * Request code for the house chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_HOUSE = 0;
    /**
     * Remaining-character count, recomputed after every edit as 200 minus the text length.
     */
    private int mRemainNum;
    private UpLoadImageAdapter mAdapter;
    private ProgressHUD mProgressDialog;
    /**
     * 1 marks a public-area repair, which is sent with no reservation time, and 0 marks a home
     * repair. It starts at 1, so a submit before either type button is pressed goes out as public.
     */
    private int isRoom = 1;
    /**
     * Room sent with the repair: taken from user info in initData and replaced by the house
     * chooser's result.
     */
    private String roomId;
    private String address;
    private WarrantyPresenterImpl presenter;
    //接收的数据
    private ArrayList<PriceResult.DataBean> priceList = new ArrayList<>();

    private List<String> mShowImagePath = new ArrayList<>();//展示的图片数据
    /**
     * Upload strings in the same order as the real photos in mShowImagePath, so one index names
     * the same photo in both lists while the "" tile stays last.
     */
    private List<String> mUpLoadImagePath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_warranty_repair);
        // Binding must come before initData, which writes to the bound views at once.
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.channel_homepage_repair);
        presenter = new WarrantyPresenterImpl(this, this);
        // The view is attached before getPrice so the price callback has a view to reach.
        presenter.attachView(this);
        presenter.getPrice(HttpConstant.ANZHUSERVER, UserInfoUtil.getCommunity_id());
        initData();
    }

    @Override
    public void time(String time) {
        // TimeDialog callback; the submit step later reads this text back as the reservation time.
        warrantyTime.setText(time);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        roomId = UserInfoUtil.getRoom_id();
        warrantyRepairAddr.setText(UserInfoUtil.getAddress());
        warrantyRepairPhone.setText(UserInfoUtil.getNick_name() + "  " + UserInfoUtil.getMobile());
        //设置图片Adapter以及相关
        mShowImagePath.add(mShowImagePath.size(), "");
        mAdapter = new UpLoadImageAdapter(this, mShowImagePath);
        gridWarrantyImage.setAdapter(mAdapter);
        gridWarrantyImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果点击item为添加，拍照或选着照片
                if ("".equals(mShowImagePath.get(position))) {
                    // With the tile last, size minus one is the number of real photos: two photos
                    // plus the tile give size 3, so 2 is passed.
                    showTakePhoto(mShowImagePath.size() - 1);
                } else {
                    //选择预览图片
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins every entry with ";", the tile included, so [a, b, ""] becomes "a;b;"
                    // and the preview gets the tapped position within that list.
                    boolean start = false;
                    for (String mShowImagePath : mShowImagePath) {
                        if (start) {
                            stringBuilder.append(";");
                        } else {
                            start = true;
                        }
                        stringBuilder.append(mShowImagePath);
                    }
                    Intent intent = new Intent(WarrantyRepairActivity.this, ImagePreViewActivity.class);
                    intent.putExtra("photolist", stringBuilder.toString());
                    intent.putExtra("photoPos", position);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemRemoveListener(new UpLoadImageAdapter.OnItemRemoveListener() {
            @Override
            public void itemRemove(int position) {
                // Drops the matching upload string so both lists stay aligned by position.
                mUpLoadImagePath.remove(position);
            }
        });

        //输入框实时监控剩余字数
        warrantyProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = warrantyProblem.getText().toString();
                int length = content.length();
                // For example, 150 typed characters leave 50.
                mRemainNum = 200 - length;
                tvWarrantyRemain.setText(new StringBuilder("您还能输入").append(mRemainNum).append("字"));
            }
        });

    }

    /**
     * click
     */
    @OnClick({R.id.warranty_price, R.id.warranty_time_layout, R.id.warranty_repair_btn, R.id.warranty_type_public,
            R.id.warranty_type_home, R.id.rl_repair_choose_house})
    public void onViewClicked(View view) {
        // One handler serves all six bound click targets and switches on the view id.
        switch (view.getId()) {
            case R.id.warranty_price:
                //有偿服务
                Intent intent = new Intent(getBaseContext(), WarrantyPriceActivity.class);
                intent.putExtra("price", priceList);
                startActivity(intent);
                break;
            case R.id.rl_repair_choose_house:
                Intent intent1 = new Intent(this, RepairHouseChooseActivity.class);
                intent1.putExtra(RepairHouseChooseActivity.intentData,roomId);
                startActivityForResult(intent1, REQUEST_CODE_CHOOSE_HOUSE);
                break;
            case R.id.warranty_type_public:
                //公共区域没有价钱，直接提交
                warrantyPrice.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                warrantyTypePublic.setBackgroundResource(R.drawable.item_suggest_selected_bg);
                warrantyTypePublic.setTextColor(Color.WHITE);
                warrantyTypeHome.setBackgroundResource(R.drawable.item_suggest_normal_bg);
                warrantyTypeHome.setTextColor(getResources().getColor(R.color.suggest_praise_text));
                isRoom = 1;
                break;
            case R.id.warranty_type_home:
                //家庭
                warrantyPrice.setVisibility(View.VISIBLE);
                warrantyTypePublic.setBackgroundResource(R.drawable.item_suggest_normal_bg);
                warrantyTypePublic.setTextColor(getResources().getColor(R.color.suggest_praise_text));
                warrantyTypeHome.setBackgroundResource(R.drawable.item_suggest_selected_bg);
                warrantyTypeHome.setTextColor(Color.WHITE);
                timeLayout.setVisibility(View.VISIBLE);
                isRoom = 0;
                break;
            case R.id.warranty_time_layout: //时间选择
                TimeDialog.getInstance(this).selectTime(this);
                break;
            case R.id.warranty_repair_btn:
                //提交联网
                if (warrantyProblem.getText().toString().equals("")) {
                    ToastAlone.showToast(this, R.string.warranty_desc);
                    break;
                }
                String reservtime = warrantyTime.getText().toString();
                // Public repairs always send an empty time. For home repairs with no time yet, the
                // picker opens and this submit is abandoned, so the user must press submit again.
                if (isRoom == 1) {
                    reservtime = "";
                } else {
                    if (reservtime.equals("")) {
                        TimeDialog.getInstance(this).selectTime(this);
                        break;
                    }
                }
                // Shown before the request goes out; dismissed only in onFailure or addRepair.
                mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                presenter.addRepair(HttpConstant.ANZHUSERVER, isRoom, UserInfoUtil.getUser_id(), roomId, mUpLoadImagePath,
                        warrantyProblem.getText().toString(), reservtime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancelled chooser, is ignored, and the previous room
        // and address stay.
        if (null != data) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_HOUSE:
                    roomId = data.getStringExtra("repairRoomId");
                    address = data.getStringExtra("repairAddress");
                    warrantyRepairAddr.setText(address);
                    break;
            }
        }
    }

    @Override
    public void onFailure(String from, String errData) {
        dismissProgressDialog();
        // Shows the presenter's error text; the screen stays open so the user can retry.
        ToastAlone.showToast(this, errData);
    }

    @Override
    public void addRepair() {
        dismissProgressDialog();
        // On success the user sees a toast and the screen closes.
        ToastAlone.showToast(this, R.string.submit_success);
        finish();
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    /**
     * 从相机或者相册获得image数组,转化为Base64字符串保存
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Each image is decoded from its compressed file with getBitmapOption(1). Its encoded
        // string goes to the upload list and its path to the show list, in the same order.
        for (int i = 0; i < result.getImages().size(); i++) {
            //先压缩，
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImages().get(i).getCompressPath(), getBitmapOption(1));
            //转化为Base64String
            mUpLoadImagePath.add(BitmapUtils.toBase64String(bitmap));
            mShowImagePath.add(result.getImages().get(i).getCompressPath());
        }
        //删除""
        if (mShowImagePath.contains("")) {
            mShowImagePath.remove("");
            if (mShowImagePath.size() < 3) {
                mShowImagePath.add("");
            }
        }
        // The adapter refresh is posted to the UI thread because this callback's thread is not
        // fixed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getPrice(PriceResult result) {
        // Cleared first, so a null or empty response leaves the list empty rather than stale.
        priceList.clear();
        if (result.getData() != null && result.getData().size() != 0) {
            priceList.addAll(result.getData());
        }
    }

    /**
     * 网络请求回来，停止对话框
     */
    private void dismissProgressDialog() {
        // Guards against a dialog that was never shown or is already closed, since a failure can
        // arrive before any submit.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空数据
        mShowImagePath.clear();
        mUpLoadImagePath.clear();
        mShowImagePath = null;
        mUpLoadImagePath = null;
        TimeDialog.getInstance(this).clean();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard of the description field on every close path, including the back
        // action and a successful submit.
        hideSoftKeyboard(warrantyProblem);
    }


}
