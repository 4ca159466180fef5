/*
 * Lets the user choose a single action for a background-music device: a power state, a typed song
 * name, an audio source or a voice announcement. Each picker writes into a fixed slot of the
 * parallel arrays trigger_name and properties through set_property. Slots 0 to 3 match the on/off,
 * song, source and announcement rows. isOtherEmpty guards every picker so that only one slot can
 * hold a selection at a time. bt_save then gathers the slots that are set and joins their trigger
 * texts, and passes them to UsdkUtil's scene or IFTTT save depending on usdkUtil.iftttorscene.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.bean.Action;
import com.galdarix.ubot.bean.Property;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialogMultifunctional;
import com.galdarix.ubot.widget.UniversalBottomPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackgroundMusicBoShengIftttActivity extends Activity {

    @BindView(R.id.background_music_bosheng_back_iv)
    ImageView backgroundMusicBoshengBackIv;
    @BindView(R.id.background_music_bosheng_title_tv)
    TextView backgroundMusicBoshengTitleTv;
    @BindView(R.id.onoff_tv)
    TextView onoffTv;
    @BindView(R.id.music_tv)
    TextView musicTv;
    @BindView(R.id.source_tv)
    TextView sourceTv;
    @BindView(R.id.alarm_tv)
    TextView alarmTv;
    @BindView(R.id.save_tv)
    TextView saveTv;

    private UniversalBottomPopupWindow window;                                //popupwindow
    private String deviceId;
    private String deviceName;
    private UsdkUtil usdkUtil;
    private String typeid; //设备类型

    //开关机
    private String[] onoffShow={"取消开关","开机","关机"};//title最后带逗号
    private String onoffName="onOffStatus";
    /**
     * Index-aligned with onoffShow; position 0 is never sent as a value, because choosing it
     * clears the slot instead.
     */
    private String[] onoffValue={"","1","0"};

    //指定歌曲
    private String musicValue;
    private String musicName="playSong";              //value值直接显示,规则约定

    //音频源
    private String[] sourceShow={"取消选择音频源","云音乐","本地音乐","FM","AUX"};
    private String sourceName="mediaSource";
    /**
     * Parallel to sourceShow, and the picker position indexes both; for example position 4 sends
     * "5" and uses the label sourceShow[4] in the trigger text.
     */
    private String[] sourceValue={"","1","2","3","5"};

    //语音播报
    private String[] alarmShowValue={"取消语音播报","燃气报警","水浸报警","门磁报警","红外报警","回家模式","离家模式","就寝模式","起床模式"};
    /**
     * The announcement picker has no separate value array, so the chosen label itself is sent as
     * the value.
     */
    private String alarmName="playAlarm";

    /**
     * 设置动作标题
     */
    private final String notSet="未设置";
    //指令条数  与设备对应
    private String[] trigger_name={"","","",""};
    /**
     * One Property per slot, sized from trigger_name so both arrays share indexes 0 to 3; a slot
     * stays null until its picker is first used.
     */
    private Property[] properties=new Property[trigger_name.length];
    private Action action=new Action();
    /**
     * Rebuilt on each save from the slots whose property name is non-null.
     */
    private List<Property> properties_global= new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music_bosheng_ifttt);
        // Must run after setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        usdkUtil = BaseApplication.getUsdkUtil();
        // These extras are not used on screen except the name; all three are passed through to the
        // save call in bt_save.
        typeid=getIntent().getStringExtra("typeid");
        deviceId=getIntent().getStringExtra("curuSDKDeviceId");
        deviceName=getIntent().getStringExtra("curuSDKDeviceName");
        backgroundMusicBoshengTitleTv.setText(deviceName);


    }

    @OnClick({R.id.background_music_bosheng_back_iv, R.id.onoff_rl, R.id.music_rl, R.id.source_rl, R.id.alarm_rl, R.id.save_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.background_music_bosheng_back_iv:
                onBackPressed();
                break;
            case R.id.onoff_rl:
                // Opens the picker only if every other slot is unset; re-editing slot 0 itself is
                // allowed.
                if(isOtherEmpty(0)){
                    window = new UniversalBottomPopupWindow(BackgroundMusicBoShengIftttActivity.this,"选择开关机",Arrays.asList(onoffShow));
                    window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String text) {
                            if(position==0){
                                onoffTv.setText(notSet);
                                // Choosing the first list entry clears the slot rather than
                                // storing an empty value.
                                set_property(0, onoffName,false,null,null);
                            }else{
                                onoffTv.setText(text);
                                // The trigger text ends with a comma so bt_save can join several
                                // texts and strip the final comma.
                                set_property(0, onoffName,true,onoffValue[position],onoffShow[position]+",");
                            }
                        }
                    });
                    window.show();
                }else{
                    ToastUtil.showShort(BackgroundMusicBoShengIftttActivity.this,"只能选择一个执行动作");
                }
                break;
            case R.id.music_rl:                     //选择歌曲
                if(isOtherEmpty(1)){
                    final AlertDialogMultifunctional dialog = new AlertDialogMultifunctional(this);
                    dialog.builder()
                            .setTitle("歌曲名称")
                            .setHintEdit1("请输入歌曲名称（不包含后缀名）")
                            .setInputTypeEdit1(InputType.TYPE_CLASS_TEXT)
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {}

                            }).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Input is trimmed, so an empty or whitespace-only name clears the
                            // slot instead of setting it.
                            musicValue=dialog.getTxtEdit1().getText().toString().trim();
                            if(TextUtils.isEmpty(musicValue)){
                                musicTv.setText(notSet);
                                set_property(1, musicName,false,null,null);
                            }else{
                                musicTv.setText(musicValue);
                                set_property(1,musicName,true,musicValue,"播放音乐"+musicValue+",");
                            }
                            dialog.dismiss();
                        }

                    });
                    // Prefills the field with the last confirmed name; after a clear, musicValue
                    // is empty and nothing is prefilled.
                    if(!TextUtils.isEmpty(musicValue)){
                        dialog.setMsgEdit1(musicValue);
                    }
                    dialog.show();
                }else{
                    ToastUtil.showShort(BackgroundMusicBoShengIftttActivity.this,"只能选择一个执行动作");
                }

                break;
            case R.id.source_rl:
                if(isOtherEmpty(2)){
                    window = new UniversalBottomPopupWindow(BackgroundMusicBoShengIftttActivity.this,"选择音频源",Arrays.asList(sourceShow));
                    window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String text) {
                            if(position==0){
                                sourceTv.setText(notSet);
                                set_property(2,sourceName,false,null,null);
                            }else{
                                sourceTv.setText(text);
                                set_property(2, sourceName,true,sourceValue[position],"切换音频至"+sourceShow[position]+",");
                            }
                        }
                    });
                    window.show();
                }else{
                    ToastUtil.showShort(BackgroundMusicBoShengIftttActivity.this,"只能选择一个执行动作");
                }

                break;
            case R.id.alarm_rl:
                if(isOtherEmpty(3)){
                    window = new UniversalBottomPopupWindow(BackgroundMusicBoShengIftttActivity.this,"播报语音",Arrays.asList(alarmShowValue));
                    window.setOnItemClickListener(new UniversalBottomPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, String text) {
                            if(position==0){
                                alarmTv.setText(notSet);
                                set_property(3, alarmName,false,null,null);
                            }else{
                                alarmTv.setText(text);
                                // The label serves both as the value and inside the trigger text.
                                set_property(3, alarmName,true,alarmShowValue[position],"播报语音"+alarmShowValue[position]+",");
                            }
                        }
                    });
                    window.show();
                }else{
                    ToastUtil.showShort(BackgroundMusicBoShengIftttActivity.this,"只能选择一个执行动作");
                }
                break;
            case R.id.save_tv:
                bt_save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * 设置指令
     * @param i 顺序  与数组对应
     * @param property_name 指令名称 与数组对应
     * @param isChecked 是否选中
     * @param value  指令取值
     * @param triggername 触发显示
     */
    private void set_property(int i,String property_name,boolean isChecked ,String value,String triggername) {
        // A fresh Property replaces whatever was in the slot, so a value from an earlier choice
        // never carries over.
        properties[i]=new Property();
        properties[i].setProperty(property_name);
        if(isChecked){
            properties[i].setValue(value);
            trigger_name[i]=triggername;
        }else{
            // Clearing keeps the object but nulls its name; bt_save skips slots with a null name,
            // and isOtherEmpty treats the empty trigger text as unset.
            properties[i].setProperty(null);
            trigger_name[i]="";
        }
    }


    public void bt_save(){
        // Index -1 matches no slot, so this is true only when every trigger text is empty, meaning
        // nothing was chosen.
        if(isOtherEmpty(-1)){
            ToastUtil.showShort(BackgroundMusicBoShengIftttActivity.this,"未选择任何执行动作");
            return;
        }
        String tri_name = "";
        boolean bl_property_num = false;
        properties_global = new ArrayList<>();
        for(int i=0;i<properties.length;i++){
            if(properties[i]!=null){
                if(properties[i].getProperty()!=null){
                    bl_property_num=true;
                    properties_global.add(properties[i]);
                }
            }
            // Texts are joined in slot order; for example, with only slot 2 set at source position
            // 1, tri_name is that one text ending in a comma.
            if(trigger_name[i]!=""){
                tri_name=tri_name+trigger_name[i];
            }
        }
        // drop the trailing comma
        tri_name = tri_name.substring(0,tri_name.length()-1);
        // Saving happens only if some slot has a non-null property name; the action field passed
        // along is created once and not set elsewhere in this class.
        if (bl_property_num == true){
            if (usdkUtil.iftttorscene){
                usdkUtil.save_Actionscene(this,this, deviceName, deviceId, action,typeid,tri_name,properties_global);
            }else {
                usdkUtil.save_ActionIfttt(this,this, deviceName, deviceId, action,typeid,tri_name,properties_global);
            }
        }
    }

    /**
     * 判断除了这个，其他是否都为空
     */
    private boolean isOtherEmpty(int index){
        // Returns false as soon as any slot other than index has non-empty trigger text; empty or
        // null text counts as unset.
        for(int i=0;i<trigger_name.length;i++){
            if(!TextUtils.isEmpty(trigger_name[i])&&index!=i){
                return false;
            }
        }
        return true;
    }

}
