/*
 * A full-screen popup with five cascading wheels (area, building, unit, floor, room) lets the user
 * pick one room from the RoomDataBean tree. On confirm it reports that room's id and a joined
 * label through ICallback. The constructor inflates the layout, registers itself as the change
 * listener of every wheel, and calls initWidget, which suffixes the names in the tree and fills
 * the wheels from the first branch at each level. A wheel change goes to onChanged, which rebuilds
 * the lower wheels through the refresh methods, top level first. Those methods and
 * getCurrentRoomId find their branch by comparing the shared current-name fields. show and dismiss
 * fade the host window's alpha between 1.0 and 0.30.
 */
package com.galdarix.intelligent_community.widget.popupwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.AreaBean;
import com.galdarix.intelligent_community.bean.BuildingBean;
import com.galdarix.intelligent_community.bean.FloorBean;
import com.galdarix.intelligent_community.bean.RoomBean;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.bean.UnitBean;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.widget.wheelview.ArrayWheelAdapter;
import com.galdarix.intelligent_community.widget.wheelview.OnWheelChangedListener;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;

/**
 * 选择房间弹出窗口
 */
@SuppressLint("NewApi")
public class SelectRoomPopup extends PopupWindow implements OnWheelChangedListener {

    /**
     * 上下文
     */
    private Activity context;

    // Interface
    private ICallback iCallback;

    /**
     * Shared by show and dismiss, which only swap its start and end values. Its update listener
     * copies each frame's value into lp.alpha and pushes lp back to the activity window, so the
     * screen behind the popup dims or brightens gradually.
     */
    private ValueAnimator valueAnimator;
    /**
     * The host activity window's attributes, fetched once in the constructor and changed in place
     * on every animation frame.
     */
    private WindowManager.LayoutParams lp;

    /**
     * Source tree for every wheel. initDefaultLayout appends suffixes to its names through the
     * bean setters, so all later lookups compare against the suffixed names.
     */
    private RoomDataBean mRoomDataBean;

    //--------------------区-----------------
    private WheelView mViewArea;
    /**
     * 当前区的名称
     */
    private String mCurrentAreaName;

    /**
     * Built once from the top level, in the same order as getData(). Its length bounds the area
     * loop in each refresh method and in getCurrentRoomId.
     */
    private String[] mAreaDatas;

    //----------------------楼------------------
    private WheelView mViewBuilding;
    /**
     * 当前楼的名称
     */
    private String mCurrentBuildingName;

    /**
     * Rebuilt by refreshBuildingData. Item positions match the building wheel's positions, so
     * onChanged can read the chosen name by the wheel's current index.
     */
    private String[] mBuildingDatas;

    //----------------------单元------------------
    private WheelView mViewUnit;
    /**
     * 当前单元的名称
     */
    private String mCurrentUnitName;

    /**
     * Rebuilt by refreshUnitData whenever the area or building changes. Indices line up with the
     * unit wheel.
     */
    private String[] mUnitDatas;

    //-------------------------层------------------
    private WheelView mViewFloor;
    /**
     * 当前层的名称
     */
    private String mCurrentFloorName;

    /**
     * Rebuilt by refreshFloorData. Indices line up with the floor wheel.
     */
    private String[] mFloorDatas;

    //----------------------房间----------------
    private WheelView mViewRoom;
    /**
     * 当前房间的ID
     */
    private int mCurrentRoomId;
    /**
     * 当前房间的名称
     */
    private String mCurrentRoomName;

    /**
     * Rebuilt by refreshRoomData. The chosen entry is the name getCurrentRoomId searches for to
     * find the room id.
     */
    private String[] mRoomDatas;

    //---------------------------------------------

    private final String areaEnd = "区";
    /**
     * Appended once to each name by initDefaultLayout. Wheels, current names and the callback
     * label all carry them; for example, building "3" is shown and matched as "3栋".
     */
    private final String buildingEnd = "栋";
    private final String unitEnd = "单元";
    private final String floorEnd = "层";
    private final String roomEnd = "室";

    /**
     * @param context      上下文
     * @param roomDataBean 房间数据
     */
    @SuppressLint("InflateParams")
    public SelectRoomPopup(final Activity context, RoomDataBean roomDataBean) {
        // PopupWindow starts without content; the content view, size, focus and background are all
        // set further down.
        super();

        this.context = context;

        this.mRoomDataBean = roomDataBean;

        // Keeps a reference to the window's attribute object, so each animation frame only has to
        // change alpha before calling setAttributes again.
        lp = context.getWindow().getAttributes();
        // Float values are left unset here. show or dismiss always sets them before start, and the
        // update listener relies on that for its float cast.
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values run from 1.0 to 0.30 or back over 350 ms. At 0.30 the activity underneath
                // is drawn at 30 percent opacity.
                lp.alpha = (float) animation.getAnimatedValue();
                context.getWindow().setAttributes(lp);
            }
        });

        // Inflated with no parent, so the root's layout params are ignored. The popup's size comes
        // from setWidth and setHeight below instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_room_pop, null);
        setContentView(view);

        TextView tv_cancel = (TextView) view.findViewById(R.id.pop_province_cancel);
        TextView tv_save = (TextView) view.findViewById(R.id.pop_province_confirm);

        mViewArea = (WheelView) view.findViewById(R.id.wv_area);
        mViewBuilding = (WheelView) view.findViewById(R.id.wv_building);
        mViewUnit = (WheelView) view.findViewById(R.id.wv_unit);
        mViewFloor = (WheelView) view.findViewById(R.id.wv_floor);
        mViewRoom = (WheelView) view.findViewById(R.id.wv_room);

        // Every wheel reports to the same listener. onChanged tells them apart by comparing object
        // identity with these five fields.
        mViewArea.addChangingListener(this);
        mViewBuilding.addChangingListener(this);
        mViewUnit.addChangingListener(this);
        mViewFloor.addChangingListener(this);
        mViewRoom.addChangingListener(this);

        // 取消按钮
        tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the popup and sends nothing back. The overridden dismiss
                // still runs, so the background brightness is restored.
                dismiss();
            }
        });

        // 确定按钮
        tv_save.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, confirm just closes the popup without looking up the room
                // id.
                if (iCallback != null) {
                    // Must run before the callback because it is the only place that sets
                    // mCurrentRoomId. If no room matches the current names, the field keeps its
                    // earlier value, which starts at 0.
                    getCurrentRoomId();
                    // The label is the five suffixed names joined with no separator. For example
                    // "1区" + "3栋" + "2单元" + "5层" + "501室" gives "1区3栋2单元5层501室".
                    iCallback.callback(mCurrentRoomId, mCurrentAreaName + mCurrentBuildingName + mCurrentUnitName
                            + mCurrentFloorName + mCurrentRoomName);
                }
                dismiss();
            }
        });

        // 设置弹出窗体的宽高、焦点和动画
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the popup cover the whole window. The fixed layout
        // then places the wheels inside it.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key and touch focus while it is shown.
        this.setFocusable(true);
        // The animation style only moves the popup itself. Background dimming is done separately
        // by valueAnimator.
        this.setAnimationStyle(R.style.AnimPopupWindow);
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Has to come after the wheels are found above, because it sets their adapters and visible
        // item counts.
        initWidget();

        // Applies the size, focus and background settings made above.
        this.update();
    }

    /**
     * One branch per wheel. It reads the newly selected name, then rebuilds every level below in
     * top-down order. The order matters: each refresh sets its own level's current name to its
     * first entry, and the next refresh looks up its branch by that name. Refreshing rooms before
     * floors would search with an outdated floor name.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewArea) {
            int mCurrentAreaPosition = mViewArea.getCurrentItem();
            mCurrentAreaName = mAreaDatas[mCurrentAreaPosition];

            refreshBuildingData();
            refreshUnitData();
            refreshFloorData();
            refreshRoomData();

            // Fresh adapters are needed because the refresh methods replace the arrays with new
            // ones instead of filling the old ones.
            mViewBuilding.setViewAdapter(new ArrayWheelAdapter<String>(context, mBuildingDatas));
            mViewUnit.setViewAdapter(new ArrayWheelAdapter<String>(context, mUnitDatas));
            mViewFloor.setViewAdapter(new ArrayWheelAdapter<String>(context, mFloorDatas));
            mViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(context, mRoomDatas));

            // Puts each lower wheel on index 0, matching the current names that the refresh
            // methods just set to their first entries.
            mViewBuilding.setCurrentItem(0);
            mViewUnit.setCurrentItem(0);
            mViewFloor.setCurrentItem(0);
            mViewRoom.setCurrentItem(0);
        } else if (wheel == mViewBuilding) {
            int mCurrentBuildingPosition = mViewBuilding.getCurrentItem();
            mCurrentBuildingName = mBuildingDatas[mCurrentBuildingPosition];

            refreshUnitData();
            refreshFloorData();
            refreshRoomData();

            mViewUnit.setViewAdapter(new ArrayWheelAdapter<String>(context, mUnitDatas));
            mViewFloor.setViewAdapter(new ArrayWheelAdapter<String>(context, mFloorDatas));
            mViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(context, mRoomDatas));

            mViewUnit.setCurrentItem(0);
            mViewFloor.setCurrentItem(0);
            mViewRoom.setCurrentItem(0);
        } else if (wheel == mViewUnit) {
            int mCurrentUnitPosition = mViewUnit.getCurrentItem();
            mCurrentUnitName = mUnitDatas[mCurrentUnitPosition];

            refreshFloorData();
            refreshRoomData();

            mViewFloor.setViewAdapter(new ArrayWheelAdapter<String>(context, mFloorDatas));
            mViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(context, mRoomDatas));

            mViewFloor.setCurrentItem(0);
            mViewRoom.setCurrentItem(0);
        } else if (wheel == mViewFloor) {
            int mCurrentFloorPosition = mViewFloor.getCurrentItem();
            mCurrentFloorName = mFloorDatas[mCurrentFloorPosition];

            refreshRoomData();

            mViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(context, mRoomDatas));

            mViewRoom.setCurrentItem(0);
        } else if (wheel == mViewRoom) {
            // Room is the bottom level. Only its name is stored here; the id is resolved from all
            // five names when the user confirms.
            int mCurrentRoomPosition = mViewRoom.getCurrentItem();
            mCurrentRoomName = mRoomDatas[mCurrentRoomPosition];
        }
    }

    /**
     * Fills the wheels with data first, then shows five rows on each wheel.
     */
    protected void initWidget() {
        // 初始化默认数据
        initDefaultLayout();

        // 设置可见条目数量
        mViewArea.setVisibleItems(5);
        mViewBuilding.setVisibleItems(5);
        mViewUnit.setVisibleItems(5);
        mViewFloor.setVisibleItems(5);
        mViewRoom.setVisibleItems(5);
    }

    /**
     * Expects at least one area, and a non-empty first building, unit, floor and room list down
     * the first branch. Otherwise the get(0) calls below throw IndexOutOfBoundsException.
     */
    private void initDefaultLayout() {
        // Walks the whole tree once and appends the level suffix to every name. Running it a
        // second time on the same beans would add each suffix again, for example "3栋栋".
        for (int i = 0; i < mRoomDataBean.getData().size(); i++) {
            AreaBean areaBean = mRoomDataBean.getData().get(i);
            areaBean.setArea(areaBean.getArea() + areaEnd);
            for (int j = 0; j < areaBean.getBuildingList().size(); j++) {
                BuildingBean buildingBean = areaBean.getBuildingList().get(j);
                buildingBean.setBuilding(buildingBean.getBuilding() + buildingEnd);

                for (int z = 0; z < buildingBean.getUnit_list().size(); z++) {
                    UnitBean unitBean = buildingBean.getUnit_list().get(z);
                    unitBean.setUnit(unitBean.getUnit() + unitEnd);
                    for (int x = 0; x < unitBean.getFloor_list().size(); x++) {
                        FloorBean floorBean = unitBean.getFloor_list().get(x);
                        floorBean.setFloor(floorBean.getFloor() + floorEnd);
                        for (int y = 0; y < floorBean.getRoom_list().size(); y++) {
                            RoomBean roomBean = floorBean.getRoom_list().get(y);
                            roomBean.setRoom(roomBean.getRoom() + roomEnd);
                        }
                    }
                }
            }
        }

        // Area names are read after suffixing, so the wheel shows "1区" rather than "1".
        int areaSize = mRoomDataBean.getData().size();//区域大小
        mAreaDatas = new String[areaSize];
        for (int i = 0; i < areaSize; i++) {
            mAreaDatas[i] = mRoomDataBean.getData().get(i).getArea();
        }

        // Before any wheel moves, each lower level shows the children of the first entry above it,
        // as if index 0 were chosen at every level.
        int buildingSize = mRoomDataBean.getData().get(0).getBuildingList().size();//楼栋大小
        mBuildingDatas = new String[buildingSize];
        for (int i = 0; i < buildingSize; i++) {
            mBuildingDatas[i] = mRoomDataBean.getData().get(0).getBuildingList().get(i).getBuilding();
        }

        int unitSize = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().size();//单元大小
        mUnitDatas = new String[unitSize];
        for (int i = 0; i < unitSize; i++) {
            mUnitDatas[i] = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(i).getUnit();
        }

        int floorSize = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().size();//层大小
        mFloorDatas = new String[floorSize];
        for (int i = 0; i < floorSize; i++) {
            mFloorDatas[i] = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().get(i).getFloor();
        }

        int roomSize = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().get(0).getRoom_list().size();//房间大小
        mRoomDatas = new String[roomSize];
        for (int i = 0; i < roomSize; i++) {
            mRoomDatas[i] = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().get(0).getRoom_list().get(i).getRoom();
        }

        // Wheel positions start at 0, which matches the index 0 entries chosen for the lower
        // levels above.
        mViewArea.setViewAdapter(new ArrayWheelAdapter<String>(context, mAreaDatas));
        mViewBuilding.setViewAdapter(new ArrayWheelAdapter<String>(context, mBuildingDatas));
        mViewUnit.setViewAdapter(new ArrayWheelAdapter<String>(context, mUnitDatas));
        mViewFloor.setViewAdapter(new ArrayWheelAdapter<String>(context, mFloorDatas));
        mViewRoom.setViewAdapter(new ArrayWheelAdapter<String>(context, mRoomDatas));

        // The current names start at the first entry of each level. Confirming without touching a
        // wheel therefore resolves to the first room of the first branch.
        mCurrentAreaName = mRoomDataBean.getData().get(0).getArea();
        mCurrentBuildingName = mRoomDataBean.getData().get(0).getBuildingList().get(0).getBuilding();
        mCurrentUnitName = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getUnit();
        mCurrentFloorName = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().get(0).getFloor();
        mCurrentRoomName = mRoomDataBean.getData().get(0).getBuildingList().get(0).getUnit_list().get(0).getFloor_list().get(0).getRoom_list().get(0).getRoom();
    }

    /**
     * Finds the area whose name equals mCurrentAreaName; with duplicate names the first one wins.
     * If nothing matches, the old array and name stay as they were. An area with no buildings
     * makes mBuildingDatas[0] throw ArrayIndexOutOfBoundsException.
     */
    private void refreshBuildingData() {
        for (int i = 0; i < mAreaDatas.length; i++) {
            if (mRoomDataBean.getData().get(i).getArea().equals(mCurrentAreaName)) {

                int buildingSize = mRoomDataBean.getData().get(i).getBuildingList().size();//楼栋大小
                mBuildingDatas = new String[buildingSize];
                for (int j = 0; j < buildingSize; j++) {
                    mBuildingDatas[j] = mRoomDataBean.getData().get(i).getBuildingList().get(j).getBuilding();
                }
                mCurrentBuildingName = mBuildingDatas[0];
                break;
            }
        }
    }

    /**
     * Matches the area and then the building by name, fills the unit list, and returns at the
     * first match. An empty unit list throws when reading index 0.
     */
    private void refreshUnitData() {
        for (int i = 0; i < mAreaDatas.length; i++) {
            if (mRoomDataBean.getData().get(i).getArea().equals(mCurrentAreaName)) {

                int buildingSize = mRoomDataBean.getData().get(i).getBuildingList().size();
                for (int j = 0; j < buildingSize; j++) {
                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getBuilding().equals(mCurrentBuildingName)) {
                        int unitSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().size();//单元大小
                        mUnitDatas = new String[unitSize];
                        for (int z = 0; z < unitSize; z++) {
                            mUnitDatas[z] = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getUnit();
                        }
                        mCurrentUnitName = mUnitDatas[0];

                        return;
                    }
                }
            }
        }
    }

    /**
     * Same name-matching walk one level deeper, through area, building and unit. It expects
     * mCurrentUnitName to have been refreshed already when a higher wheel changed.
     */
    private void refreshFloorData() {
        for (int i = 0; i < mAreaDatas.length; i++) {
            if (mRoomDataBean.getData().get(i).getArea().equals(mCurrentAreaName)) {

                int buildingSize = mRoomDataBean.getData().get(i).getBuildingList().size();
                for (int j = 0; j < buildingSize; j++) {
                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getBuilding().equals(mCurrentBuildingName)) {

                        int unitSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().size();
                        for (int z = 0; z < unitSize; z++) {
                            if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getUnit().equals(mCurrentUnitName)) {
                                int floorSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().size();//层大小
                                mFloorDatas = new String[floorSize];
                                for (int x = 0; x < floorSize; x++) {
                                    mFloorDatas[x] = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getFloor();
                                }
                                mCurrentFloorName = mFloorDatas[0];

                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches all four upper names to find the floor, then lists that floor's rooms and selects
     * the first. If any name fails to match, mRoomDatas and mCurrentRoomName stay unchanged.
     */
    private void refreshRoomData() {
        for (int i = 0; i < mAreaDatas.length; i++) {
            if (mRoomDataBean.getData().get(i).getArea().equals(mCurrentAreaName)) {

                int buildingSize = mRoomDataBean.getData().get(i).getBuildingList().size();
                for (int j = 0; j < buildingSize; j++) {
                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getBuilding().equals(mCurrentBuildingName)) {

                        int unitSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().size();
                        for (int z = 0; z < unitSize; z++) {
                            if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getUnit().equals(mCurrentUnitName)) {
                                int floorSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().size();//层大小
                                for (int x = 0; x < floorSize; x++) {
                                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getFloor().equals(mCurrentFloorName)) {
                                        int roomSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getRoom_list().size();//房间大小
                                        mRoomDatas = new String[roomSize];
                                        for (int y = 0; y < roomSize; y++) {
                                            mRoomDatas[y] = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getRoom_list().get(y).getRoom();
                                        }
                                        mCurrentRoomName = mRoomDatas[0];

                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the five current names to a room id with the same walk. Only the first room whose
     * name matches is used, so two rooms with the same suffixed name on one floor always give the
     * first one's id.
     */
    private void getCurrentRoomId() {
        for (int i = 0; i < mAreaDatas.length; i++) {
            if (mRoomDataBean.getData().get(i).getArea().equals(mCurrentAreaName)) {

                int buildingSize = mRoomDataBean.getData().get(i).getBuildingList().size();
                for (int j = 0; j < buildingSize; j++) {
                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getBuilding().equals(mCurrentBuildingName)) {

                        int unitSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().size();
                        for (int z = 0; z < unitSize; z++) {
                            if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getUnit().equals(mCurrentUnitName)) {
                                int floorSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().size();//层大小
                                for (int x = 0; x < floorSize; x++) {
                                    if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getFloor().equals(mCurrentFloorName)) {
                                        int roomSize = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getRoom_list().size();//房间大小
                                        for (int y = 0; y < roomSize; y++) {
                                            if (mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getRoom_list().get(y).getRoom().equals(mCurrentRoomName)) {
                                                // The id comes from the bean, not from the wheel
                                                // index. The callback therefore receives the data's
                                                // own room id.
                                                mCurrentRoomId = mRoomDataBean.getData().get(i).getBuildingList().get(j).getUnit_list().get(z).getFloor_list().get(x).getRoom_list().get(y).getId();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示Pop，并将背景逐渐变暗
     */
    public void show() {
        // Dims from full brightness to 0.30 over 350 ms while the popup appears.
        valueAnimator.setFloatValues(1.0f, 0.30f);
        valueAnimator.start();
        // Anchored to the decor view with CENTER gravity and zero offset. The popup is full
        // screen, so this covers the activity window.
        this.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏Pop，并恢复背景亮度
     */
    @Override
    public void dismiss() {
        // Runs the fade in reverse. The animator keeps running after super.dismiss because its
        // listener writes to the activity window, not to the popup.
        valueAnimator.setFloatValues(0.30f, 1.0f);
        valueAnimator.start();
        super.dismiss();
    }

    public ICallback getCallback() {
        return iCallback;
    }

    /**
     * The callback is read only when confirm is tapped, so it can be set at any point before that.
     */
    public void setCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }
}
