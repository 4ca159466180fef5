/*
 * Lets the user list, add and delete the named groups of the selected lock and, when opened with
 * the intent extra "from" set to 1, pick a group for the member being edited. The screen keeps its
 * own copy, list_data, of the shared usdkUtil.groups_global list and refills it on every onResume.
 * Each add or delete changes both lists, then saveGroup packs groups, members and lock details
 * into usdkUtil's bean list and uploads the whole SmartLockInfoBean on a worker thread. The upload
 * reports back through handler, whose 1 or -1 message closes the progress dialog. Rows with the
 * three built-in group names get view type 0 and an empty swipe menu, while other rows get type 1
 * and a delete button.
 */
package com.galdarix.ubot.hr_smartlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.SmartLockConfigsBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.NameDialog;
import com.galdarix.ubot.widget.sdlv.Menu;
import com.galdarix.ubot.widget.sdlv.MenuItem;
import com.galdarix.ubot.widget.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends AppCompatActivity implements  SlideAndDragListView.OnListItemClickListener,
        SlideAndDragListView.OnMenuItemClickListener, SlideAndDragListView.OnItemDeleteListener{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.list)
    SlideAndDragListView list;
    @BindView(R.id.ib_add_devices)
    ImageButton ibAddDevices;
    /**
     * The adapter reads list_data each time it is asked, and getCount treats a null list as empty.
     * Setting it in initMenuListView, before onResume fills list_data, therefore shows an empty
     * list instead of failing.
     */
    private MyAdapter adapter=new MyAdapter();
    private List<String> list_data;
    private Context context;
    /**
     * Selection mode flag read from the intent, defaulting to 0. Only the value 1 makes a row tap
     * assign the group and close the screen.
     */
    private int from;
    /**
     * These two values must equal the numbers getItemViewType returns, since each Menu is built
     * with one of them as its view type.
     */
    private final int menuType01 = 0; //delete button
    private final int menuType02 = 1; //add, and delete button
    private UsdkUtil usdkUtil= BaseApplication.getUsdkUtil();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        context=this;
        ButterKnife.bind(this);
        from=getIntent().getIntExtra("from", 0);
        initMenuListView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A fresh list is built on each resume and copied element by element. Rows then show
        // groups changed elsewhere, and list_data can shrink or grow without sharing the global
        // list object.
        list_data = new ArrayList<>();
        LogUtil.d("daxiao==="+usdkUtil.groups_global.size());

        for (int i = 0; i < usdkUtil.groups_global.size(); i++) {
               list_data.add(usdkUtil.groups_global.get(i));
        }
        // Setting the adapter again makes the list redraw with the new list_data.
        list.setAdapter(adapter);
    }

    private void initMenuListView() {
        List<Menu> mMenuList = new ArrayList<>(2);

        // No items are added to this menu, so default-group rows (view type 0) have nothing to
        // slide out.
        Menu menu01 = new Menu(false, false, menuType01);


        Menu menu02 = new Menu(false, false, menuType02);
        // Direction -1 is the value onMenuItemClick switches on; the delete button is button
        // position 0 of this menu.
        menu02.addItem(new MenuItem.Builder().setWidth((int) getResources().getDimension(R.dimen.action_button_min_width))
                .setBackground(new ColorDrawable(Color.RED))
                .setText(getString(R.string.delete))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .build());
        mMenuList.add(menu01);
        mMenuList.add(menu02);
        list.setMenu(mMenuList);
        list.setAdapter(adapter);
        list.setOnListItemClickListener(this);
        list.setOnMenuItemClickListener(this);
        list.setOnItemDeleteListener(this);
    }


    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @OnClick({R.id.iv_back, R.id.ib_add_devices})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ib_add_devices:
                // Any row left slid open is closed before the dialog appears.
                list.closeSlidedItem();
                final NameDialog nameDialog = new NameDialog(this);
                nameDialog.builder()
                        .setTitle("新建分组")
                        .setMsgMax(100)
                        .setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButtonNdis("确定",new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The name is trimmed before both checks, so it must be 1 to 12
                                // characters without surrounding spaces. For example, "  Work "
                                // counts as "Work", 4 characters, and passes.
                                String nowName = nameDialog.getString().trim();
                                if (!TextUtils.isEmpty(nowName)&&nowName.length()<=12) {
                                    boolean hasName=false;//重名
                                    if (usdkUtil.groups_global != null&&usdkUtil.groups_global.size()>0) {
                                        // The loop stops at the first exact, case-sensitive match,
                                        // and null entries are skipped.
                                        for (int i = 0; i < usdkUtil.groups_global.size()&&!hasName; i++) {
                                            String groupName=usdkUtil.groups_global.get(i);
                                            if (groupName!=null&&groupName.equals(nowName)) {
                                                hasName=true;
                                            }
                                        }
                                    }
                                    if (hasName){
                                        ToastUtil.showShort(GroupActivity.this, "组名重复，请重新创建");
                                    }else {
                                        // On success the name is added to the shared list and to
                                        // list_data, and the progress dialog stays up until
                                        // handler hears back from the upload.
                                        usdkUtil.groups_global.add(nameDialog.getString());
                                        list_data.add(nameDialog.getString());
                                        list.setAdapter(adapter);
                                        ProcessUtil.showProcessDialog(GroupActivity.this, "正在保存...");
                                        saveGroup();
                                        // The dialog is dismissed only here. A duplicate name or a
                                        // bad length shows a toast and leaves it open for another
                                        // try.
                                        nameDialog.dismiss();
                                    }
                                }else {
                                    Toast.makeText(context, "请输入名称，1-12个字符", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .show();

                break;
        }
    }

    @Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Only menu items built with direction -1 are handled; anything else returns 0.
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    case 0://删除
                        // The shared-list index is found by matching the row's name rather than
                        // reusing itemPosition.
                        for (int i = 0; i < usdkUtil.groups_global.size(); i++) {
                            if (list_data.get(itemPosition).equals(usdkUtil.groups_global.get(i))) {
                                String group=usdkUtil.groups_global.get(i);
                                boolean hasMember=false;
                                // A single member whose group equals this name is enough to block
                                // the deletion.
                                for (int j=0;j<usdkUtil.members_global.size();j++){
                                    if (group.equals(usdkUtil.members_global.get(j).getMembergroup())){
                                        hasMember=true;
                                        break;
                                    }
                                }
                                if (hasMember){
                                    //如果该分组下有用户，不做操作，并提示
                                    ToastUtil.showShort(GroupActivity.this, "删除分组前请先删除组内成员！");
                                    return 1;
                                }else {
                                    // The entry is removed by index from the shared list and by
                                    // row position from list_data, then the change is uploaded.
                                    usdkUtil.groups_global.remove(i);
                                    list_data.remove(itemPosition);
                                    adapter.notifyDataSetChanged();
                                    list.setAdapter(adapter);
                                    ProcessUtil.showProcessDialog(this, "正在删除...");
                                    saveGroup();
                                    return 1;
                                }
                            }
                        }
                        // A row whose name is no longer in the shared list returns 1 with nothing
                        // changed.
                        return 1;
                    default:
                        return 0;
                }
        }
        return 0;
    }

    @Override
    public void onListItemClick(View v, int position) {
        // In selection mode the tapped group is written onto the member being edited before the
        // screen closes; otherwise taps do nothing.
        if (from==1){
            usdkUtil.member_global.setMembergroup(list_data.get(position));
            finish();
        }
    }

    @Override
    public void onItemDelete(View view, int position) {
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return  list_data==null?0:list_data.size();
        }

        @Override
        public String getItem(int position) {
            return  list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The three fixed names map to type 0 and everything else to 1. The name is trimmed
            // before comparing, so " 其他 " is still type 0, while "Office" is type 1.
            int i=0;//默认分组为0，其余分组为1
            if (list_data != null && list_data.size() != 0) {
                if (position < list_data.size()) {
                    String name =getItem(position).trim();
                    if (name!=null&&!name.equals("我的家人")&&!name.equals("我的朋友")&&!name.equals("其他"))
                    i=1;
                }
            }
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // This must cover every value getItemViewType can return (0 and 1), or recycled row
            // views could be handed to the wrong type.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHodler hodler;
            // A new row is inflated only when there is nothing to recycle, and its holder is
            // cached in the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
                hodler = new MyViewHodler();
                hodler.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(hodler);
            } else {
                hodler = (MyViewHodler) convertView.getTag();
            }
            hodler.tvGroupName.setText(list_data.get(position));
            return convertView;
        }
        class MyViewHodler {

            TextView tvGroupName;
        }
    }
    /**
     * 保存分组到服务器
     */
    private void saveGroup() {
        // On the first save, both the bean list and the bean for this lock are created.
        if (usdkUtil.groupbeans==null){
            usdkUtil.groupbeans=new ArrayList<>();
            usdkUtil.groupbean=new Groupbean();
        }
        usdkUtil.groupbean.setGroups(usdkUtil.groups_global);
        usdkUtil.groupbean.setMembers(usdkUtil.members_global);
        //记录该条数据中的门锁mac地址
        usdkUtil.groupbean.setLockMac(usdkUtil.SelectedDeviceMac);
        //记录该条数据中的门锁名称
        usdkUtil.groupbean.setLockname(usdkUtil.SelectedDeviceName);
        usdkUtil.groupbean.setLocknum(usdkUtil.SmartLocation);
        //组装完整数据
        if (usdkUtil.groupbeans.size()>0) {
            // The bean stored at the remembered index is replaced by moving it to the end. For
            // example, with 3 beans and index 1, entry 1 is removed, the bean is appended as entry
            // 2, and the index becomes 2. This relies on groupbean being the same object already
            // in the list.
            usdkUtil.groupbeans.remove(usdkUtil.groupean_in_groupbeans_loction);
        }
        usdkUtil.groupbeans.add(usdkUtil.groupbean);
        usdkUtil.groupean_in_groupbeans_loction=usdkUtil.groupbeans.size()-1;
        // The whole bean list is attached to the static SmartLockInfoBean that gets uploaded.
        UsdkUtil.SmartLockInfoBean.setGroupbean(usdkUtil.groupbeans);
        //将相关信息添加到bean中
        if (UsdkUtil.SmartLockInfoBean.getUserId()==null) {
            // With no user id yet on the bean, the phone number saved in preferences is used.
            UsdkUtil.SmartLockInfoBean.setUserId(PreferencesUtils.getString(BaseApplication.getContext(), "phone_num"));
        }else {
            UsdkUtil.SmartLockInfoBean.setUserId(UsdkUtil.SmartLockInfoBean.getUserId());
        }
        if (UsdkUtil.SmartLockInfoBean.getSmartLockConfigs()==null){
            List<SmartLockConfigsBean> smartLockInfoBeen=new ArrayList<>();
            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(smartLockInfoBeen);
        }else {
            UsdkUtil.SmartLockInfoBean.setSmartLockConfigs(UsdkUtil.SmartLockInfoBean.getSmartLockConfigs());
        }
        // HTML escaping is disabled so that characters such as < and & appear literally in the
        // logged JSON.
        Gson jsonObject = new GsonBuilder().disableHtmlEscaping().create();
        LogUtil.d("acme新门锁文件上传="+jsonObject.toJson(UsdkUtil.SmartLockInfoBean));

        String userId = PreferencesUtils.getString(this, "phone_num");
        // The upload file name is per user, built from the stored phone number.
        final String fileName = "SmartLockInfo"+"_"+userId + ".json";
        ProcessUtil.showProcessDialog(this, "正在保存...");
        // The upload runs off the main thread. Results come back only through handler, and
        // exceptions are just printed, which leaves the progress dialog open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("acme新门锁上传文件");
                    usdkUtil.sendSmartLockFile(handler, GroupActivity.this, UsdkUtil.SmartLockInfoBean, "http://smartlock.example:8150/wifilock/ConfigFileUpload.do?fileName=" + fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Only codes -1 and 1 close the progress dialog; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ProcessUtil.closeProcessDialog();
                    LogUtil.e("操作失败");
                    break;
                case 1:
                    ProcessUtil.closeProcessDialog();
                    Toast.makeText(GroupActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
