/*
 * Shows a fixed list of 34 configuration strings and lets the user pick one before opening
 * BindingActivity with it. initDate fills the list and hands it to the adapter. initEvent installs
 * an item callback that gives single choice across the rows' radio buttons, using num, posCheck
 * and rbBefore. Choosing a row enables the add button and sets its click listener to start
 * BindingActivity with the chosen string as the "type" extra. Choosing the same row again clears
 * the choice and disables the button.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.ConfigNewDeviceAdapter;
import com.galdarix.ubot.widget.MyListView;

import java.util.ArrayList;

public class ConfiguringNewDeviceActivity extends Activity implements
        View.OnClickListener {
    /**
     * Set to the running instance in onCreate, so the latest instance can be reached statically.
     */
    static Activity configuringNewDeviceActivity;
    private ImageView ivBack;
    private MyListView lvMydevices;
    private Button add;
    /**
     * Created at field initialization with no data; initDate supplies the list later.
     */
    public ConfigNewDeviceAdapter configAdapter = new ConfigNewDeviceAdapter(this, null);
    /**
     * Strings shown in the list; a row's position indexes this list when the choice is launched.
     */
    private ArrayList<String> congfigList = new ArrayList<>();
    private RadioButton rbBefore;
    private RadioButton rbCurrent;
    /**
     * 0 while nothing is selected, 1 while one row is selected.
     */
    private int num =0;
    /**
     * Position of the selected row. It is only read while num is 1, and each path that sets num to
     * 1 sets it first, so the start value 100 is never compared.
     */
    private int posCheck =100;
    private ArrayList<Integer> position =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configur_ne_device);
        configuringNewDeviceActivity = this;
        initView();
        // The views must be found first, because initDate attaches the adapter to lvMydevices and
        // initEvent sets listeners on the button.
        initDate();
        initEvent();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back_sysset);
        lvMydevices = (MyListView) findViewById(R.id.lv_mydevices);
        add=(Button) findViewById(R.id.btn_creat);
    }

    private void initDate() {
        // Each entry is passed unchanged to BindingActivity; the order here fixes the row
        // positions.
        congfigList.add("00000000000000008080000000041410");
        congfigList.add("111c120024000810a10100000000000000000000000000000000000000000000");
        congfigList.add("111c120024000810330200118999990000000000000000000000000000000000");
        congfigList.add("111c12002400081021010000005a4e4b32303134303931313031000000000000");
        congfigList.add("111c1200240008101d0102208006020000000000000000000000000000000000");
        congfigList.add("111c12002400081005010021800083410000fc00000000000000000000000000");
        congfigList.add("111c120024000810080300718000674200000000000000000000000000000000");
        congfigList.add("111c1200240008100b0402440000660000000000000000000000000000000000");
        congfigList.add("111c120024000810010100618002454100000000000061800246000000000000");
        congfigList.add("111c120024000810180400418002480000000000000000000000000000000000");
        congfigList.add("111c120024000810090302318001030000000000000000000000000000000000");
        congfigList.add("101c1200240008101f0100418002570000000000000000000000000000000000");
        congfigList.add("111c120024000810060200418003270000000000000000000000000000000000");
        congfigList.add("201c80c70c50031c12011049ddde6cc982ed9ef23b06a6e6ce7dbe2e5a0ee340");
        congfigList.add("201c80c70c50031c1201d51095bf78756b3c1d8ea359fa97a934a9b9953b0540");
        congfigList.add("201c80c70c50031c0f069d5cfaf7b25276b494e7166eb1405aaa77ed1da41040");
        congfigList.add("201c80c70c50031c0f03791e81fede98f3fe2183c1a58e3a7db043a21fa2b240");
        congfigList.add("101c120024000810140d00118003940000000000000000000000000000000000");
        congfigList.add("201c80c70c50031c0f0520f7b35f1b3a9dd09df0d12e48fd0a64c46f00783240");
        congfigList.add("111c12002400081005010021800080000000e400000000000000000000000000");
        congfigList.add("111c120024000810080200718001030000000000000071800101000000000000");
        congfigList.add("111c120024000810210100118999960000000000000000000000000000000000");
        congfigList.add("111c120024000810012400618001404200000000000061800138420000000000");
        congfigList.add("101c12002400081005010021800067000000f300000000000000000000000000");
        congfigList.add("111c1200240008100b0102440001070000000000000000000000000000000000");
        congfigList.add("101c120024000810140d05400000160000000000000000000000000000000000");
        congfigList.add("101c120024000810220100000046373035573030303000000000000000000000");
        congfigList.add("111c120024000810050100218000884100000000000000000000000000000000");
        congfigList.add("201c80c70c50031c2901379ea002fd4407cca9d566360130f9daf8387483bf40");
        congfigList.add("201c80c70c50031c14060dcfe615544ee1689867960aa2e4976054b446e38640");
        congfigList.add("200c520800310110210107c67485d6828b64ef904ebd1c98a40eec70012aa740");
        congfigList.add("201c80c70c50031c11012acaedd2bf000000e31a90a1cae2822c54fd83299440");
        congfigList.add("201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40");
        congfigList.add("201c80c70c50031ca1010e8f4527ec0000004eaec756492cd91fa14fcfe7b940");


        // The data is set before the adapter is attached, and then a refresh is requested.
        configAdapter.setDataSource(congfigList);
        lvMydevices.setAdapter(configAdapter);
        configAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        ivBack.setOnClickListener(this);
        add.setOnClickListener(this);
        configAdapter.setOnMyItemClickListenner(new ConfigNewDeviceAdapter.onMyItemClickListenner() {

            @Override
            public void click(final int pos, RadioButton rbCurrent) {
                if (num == 0) {

                    rbCurrent.setChecked(true);
                    rbBefore = rbCurrent;
                    add.setBackgroundResource(R.color.blue2);
                    add.setEnabled(true);
                    posCheck = pos;
                    num = 1;

                    // Replaces the activity-wide listener set in initEvent; pos is captured, so
                    // the button launches with this row's string until another row is chosen.
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(ConfiguringNewDeviceActivity.this,BindingActivity.class);
                            intent.putExtra("type",congfigList.get(pos));
                            startActivity(intent);
                        }
                    });
                }else if (num==1){
                    // Same row again: clears the choice; the button keeps its old listener but is
                    // disabled.
                    if (pos==posCheck){
                        rbCurrent.setChecked(false);
                        add.setBackgroundResource(R.color.skyblue);
                        add.setEnabled(false);
                        num=0;
                    }
                    else{
                        // Another row: the previous row's button is unchecked before the new one
                        // is checked.
                        setBefore();
                        rbCurrent.setChecked(true);
                        posCheck = pos;
                        rbBefore = rbCurrent;
                        num = 1;
                        add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(ConfiguringNewDeviceActivity.this,BindingActivity.class);
                                intent.putExtra("type",congfigList.get(pos));
                                startActivity(intent);
                            }
                        });

                    }

                }

            }
        });

    }

    /**
     * rbBefore is set whenever num becomes 1, and this is called only while num is 1, so it is
     * non-null here.
     */
    private void setBefore() {
        rbBefore.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_sysset:
                finish();
                break;
            // Once a row is chosen, the button's listener is replaced by the one the item callback
            // installs, which does the launching; this case does nothing.
            case R.id.btn_creat:
                break;
            default:
                break;
        }
    }
}
