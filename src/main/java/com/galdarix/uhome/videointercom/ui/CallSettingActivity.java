/*
 * Collects a home's intercom address (community, building, unit, room, extension, door-unit count
 * and type), three server IPs and a password, and restores them from the "uhome_sipInfo"
 * preferences when the screen opens. Pressing register runs a background task that validates and
 * stores the input in those preferences, in the SIP engine's configuration service and in
 * ConfigDBHelper. The task then restarts the SIP engine for the current network type and
 * broadcasts a request to register with the indoor master. Two receivers registered in onCreate
 * and released in onDestroy turn the replies into toasts and dialogs, coordinated through the
 * shared flags isClick, isPopDialog, isConected and isloadFinished. Back, close and leaving the
 * app clear GConst.isWriteSetting whenever ConfigDBHelper lacks a stored address or master IP.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.CursorJoiner;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.lanberix.uhome.GConst;
import cn.lanberix.uhome.ui.bulbcurtain.GlobalData;

import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctRegistrationEventArgs;
import com.lorverex.nct.events.NctRegistrationEventTypes;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;
import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.common.DataUtils;
import com.galdarix.uhome.videointercom.common.IpUtils;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallSettingActivity extends Activity implements View.OnClickListener
{
    private static String TAG = "CallSettingActivity";

    private static final String requestUrl = "http://203.0.113.10:8081/estates.txt";

    private EditText community;
    private EditText building;
    private EditText unit;
    private EditText room;
    private EditText ext;
    private EditText gatenum;

    private EditText communityNameEt;

    private EditText internetIPEdt;
    private EditText unitIPEdt;
    private EditText communityIPEdt;
    private EditText passwdEdt;

    private ImageView closeBtn;
    private TextView registBtn;
    private TextView cancelBtn;

    private ToggleButton isback;

    /**
     * Set true by the first REGISTRATION_OK after a register click and cleared by the cancel
     * button; while true, a later OK only shows an already-registered toast and keeps the screen
     * open instead of finishing it.
     */
    private boolean isConected = false;

    /**
     * Custom broadcast action added to the regEventReceiver filter alongside the SIP registration
     * action; it is acted on only while a register attempt is pending, that is while isPopDialog
     * is false.
     */
    private String noAvailableNetwork = "NO_AVAILABLE_NETWORK";
    /**
     * Starts true, becomes false right after a register task is launched, and returns to true as
     * soon as an error dialog is shown, so each register click produces at most one no-network,
     * bad-credentials or transport-error dialog.
     */
    private boolean isPopDialog = true;

    /**
     * Set true when the "out_sync" key arrives; the 20-second timeout posted after
     * "Reg_master_succ" dismisses the loading dialog only while this is still false.
     */
    private boolean isloadFinished;

    private BroadcastReceiver registReceiver;
    private BroadcastReceiver regEventReceiver;

    private Spinner gatetypeSpinner;
    private ArrayAdapter<String> adapter;
    private static final String[] m_arr =
    {"别墅门口机", "单元门口机"};
    /**
     * Backs the door-unit spinner; index 0 maps to gatetype 0 and index 1 to gatetype 1, and
     * gatetype is saved as the string "0" or "1" under the "gatetype" key.
     */
    private List<String> list = new ArrayList<String>();
    private byte gatetype = 0;

    private ConfigDBHelper config;

    private ProgressDialog mProgressDialog;
    /**
     * True only between a register click and the next REGISTRATION_OK; OK events that arrive while
     * it is false are ignored entirely, so no toast appears and the screen does not close.
     */
    private Boolean isClick = false;

    /**
     * Fetched from the Engine singleton each time saveSipRegistInfo runs, just before the network,
     * identity and password entries are written.
     */
    private INctConfigurationService mConfigurationService;

    /**
     * Built once in onCreate but shown only when the protocol side reports "Reg_master_succ"; it
     * is closed either by "out_sync" or by the 20-second timeout.
     */
    private Dialog loadDialog;

    /**
     * Attached to mProgressDialog in RegisterTask.onPreExecute because that dialog is made
     * non-cancelable; without it the back key could not close the registering spinner.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener()
    { // 处理返回键，退出dialog
        public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event)
        {
            // Only ACTION_DOWN is handled so one press dismisses once; returning false still lets
            // the dialog process the key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN)
                dismissDialog();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ksdjsetting);
        StatusBarUtil.setColor(CallSettingActivity.this, 0xFFFFFFFF, 26);

        // Reset on every creation so a sync completion seen by an earlier instance cannot stop
        // this instance's timeout from closing the loading dialog.
        isloadFinished = false;

        config = new ConfigDBHelper(this);

        config.getValueByKey("ADDRESS_COMMUNITY");

        isback = (ToggleButton) findViewById(R.id.isback);

        closeBtn = (ImageView) findViewById(R.id.iv_call_setting_title_left);
        closeBtn.setOnClickListener(this);
        registBtn = (TextView) findViewById(R.id.registerBtn);
        registBtn.setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.settingCancelBtn);
        cancelBtn.setOnClickListener(this);

        community = (EditText) findViewById(R.id.community);
        // Numeric input keeps the address fields to digits, which the length checks below and the
        // Integer.parseInt calls in saveSipRegistInfo rely on.
        community.setInputType(InputType.TYPE_CLASS_NUMBER);
        building = (EditText) findViewById(R.id.building);
        building.setInputType(InputType.TYPE_CLASS_NUMBER);
        unit = (EditText) findViewById(R.id.unit);
        unit.setInputType(InputType.TYPE_CLASS_NUMBER);
        room = (EditText) findViewById(R.id.room);
        room.setInputType(InputType.TYPE_CLASS_NUMBER);
        ext = (EditText) findViewById(R.id.ext);
        ext.setInputType(InputType.TYPE_CLASS_NUMBER);
        gatenum = (EditText) findViewById(R.id.gatenum);
        gatenum.setInputType(InputType.TYPE_CLASS_NUMBER);
        communityNameEt = (EditText) findViewById(R.id.communityname);

        // Same preference file that saveSipRegistInfo writes; the empty-string defaults leave
        // every field blank before the first successful save.
        SharedPreferences preferences = getSharedPreferences("uhome_sipInfo",
                Context.MODE_PRIVATE);

        community.setText(preferences.getString("communityStr", ""));
        building.setText(preferences.getString("buildingStr", ""));
        unit.setText(preferences.getString("unitStr", ""));
        room.setText(preferences.getString("roomStr", ""));
        gatenum.setText(preferences.getString("gatenum", ""));
        communityNameEt.setText(preferences.getString("communityName", ""));

        // Created now so the registration receiver can show it later without needing to build a
        // dialog at that moment.
        loadDialog = showLoadDialog(CallSettingActivity.this, "注册成功，正在同步请等待。。。");

        // 下拉框
        gatetypeSpinner = (Spinner) findViewById(R.id.project_spinner1);
        // Order matters: the label at index 1 is the one compared in onItemSelected and the index
        // restored from the saved "gatetype" value.
        list.add("别墅门口机");
        list.add("单元门口机");
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // 设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 将adapter 添加到spinner中
        gatetypeSpinner.setAdapter(adapter);

        // 添加事件Spinner事件监听
        gatetypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3)
                    {
                        arg0.setVisibility(View.VISIBLE);
                        // The type is decided by the label text rather than the position argument:
                        // the second label yields gatetype 1 and anything else yields 0.
                        if (gatetypeSpinner.getSelectedItem().toString()
                                .equals("单元门口机"))
                        {
                            gatetype = 1;
                            Log.i("门口", "menkou" + gatetype);
                        }
                        else
                        {
                            gatetype = 0;
                            Log.i("门口", "menkou" + gatetype);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0)
                    {
                        arg0.setVisibility(View.VISIBLE);
                    }
                });
        // 下拉默认值
        if (preferences.getString("gatetype", "").equals("1"))
        {
            // A saved "1" selects the second entry; any other value, including a missing key read
            // as "", selects the first, which in turn fires onItemSelected and sets gatetype.
            gatetypeSpinner.setSelection(1, true);// 默认选中项
        }
        else
        {
            gatetypeSpinner.setSelection(0, true);// 默认选中项
        }

        // 添加对门口机数量的限制  大于0
        gatenum.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Leaves at most two digits with no leading zero, so only 1 to 99 survive in the
                // field, e.g. "7" and "10" stay while "05" and "123" are cleared.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    gatenum.setError("门口机数量是从1开始");
                    // Clearing the text re-enters afterTextChanged with "", which matches neither
                    // branch, so the watcher does not recurse further.
                    gatenum.setText("");
                }
                else if (str != null && !str.equals("") && str.length() > 2)
                {
                    gatenum.setError("门口机数量的范围是从1-10");
                    gatenum.setText("");
                }

            }
        });

        // 添加对社区范围的监听  最大99
        community.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same rule as the door-unit count: at most two digits with no leading zero,
                // giving 1 to 99, e.g. "0" or "100" is wiped and an error is shown.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    community.setError("社区的范围是从1开始");
                    community.setText("");
                }
                else if (str != null && !str.equals("") && str.length() > 2)
                {
                    community.setError("社区的范围是从1-99");
                    community.setText("");
                }

            }
        });

        // 添加对楼栋范围的监听   999栋
        building.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Allows up to three digits without a leading zero, so 1 to 999 survive, e.g.
                // "999" stays while "1000" and "012" are cleared.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    building.setError("楼栋的范围是从1开始");
                    building.setText("");
                }
                else if (str != null && !str.equals("") && str.length() > 3)
                {
                    building.setError("楼栋的范围是1-999");
                    building.setText("");
                }
            }
        });

        // 添加对单元范围的监听   99单元
        unit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Allows up to two digits without a leading zero, giving 1 to 99.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    unit.setError("单元的范围是从1开始");
                    unit.setText("");
                }
                else if (str != null && !str.equals("") && str.length() > 2)
                {
                    unit.setError("单元的范围是1-99");
                    unit.setText("");
                }
            }
        });

        // 添加对室的监听   最大9999室
        room.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Allows up to four digits without a leading zero, so 1 to 9999 survive;
                // saveSipRegistInfo later pads the value to four digits and splits it into
                // hundreds and remainder.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    room.setError("室的范围是从1开始");
                    room.setText("");
                }
                else if (str != null && !str.equals("") && str.length() > 4)
                {
                    room.setError("室的范围最大为9999");
                    room.setText("");
                }
            }
        });

        // 添加对分机范围的查询  16分机
        ext.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Unlike the other watchers this one compares the parsed number instead of the
                // length, so 1 to 16 survive, e.g. "16" stays while "17" is cleared.
                String str = s.toString();
                if (str.startsWith("0"))
                {
                    ext.setError("室的范围是从1开始");
                    ext.setText("");
                }
                else if (str != null && !str.equals("") && Integer.parseInt(str) > 16)
                {
                    ext.setError("室的范围是从1-16");
                    ext.setText("");
                }
            }
        });

        // The three server-address fields are restored as editable text; no watcher checks their
        // format while the user types.
        internetIPEdt = (EditText) findViewById(R.id.internetIPEdt);
        internetIPEdt.setText(
                preferences.getString("internetIPStr", ""),
                TextView.BufferType.EDITABLE);

        unitIPEdt = (EditText) findViewById(R.id.unitIPEdt);
        unitIPEdt.setText(
                preferences.getString("unitIPStr", ""),
                TextView.BufferType.EDITABLE);

        communityIPEdt = (EditText) findViewById(R.id.communityIPEdt);
        communityIPEdt.setText(
                preferences.getString("communityIPStr", ""),
                TextView.BufferType.EDITABLE);

        passwdEdt = (EditText) findViewById(R.id.passwd);
        // Text input with password variation masks the characters shown on screen.
        passwdEdt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwdEdt.setText(
                preferences.getString("passwdStr", ""),
                TextView.BufferType.EDITABLE);

        passwdEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        internetIPEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        unitIPEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        communityIPEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // Receives the protocol side's replies to the "Reg_master" broadcast sent by RegisterTask;
        // each key in the extras is a signal and its value is never read.
        registReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                final String action = intent.getAction();

                if (action != null && action.equals("com.uhome.haier.talking.protocol2ui"))
                {
                    Bundle bundle = intent.getExtras();
                    Set<String> s = bundle != null ? bundle.keySet() : null;
                    if (s != null)
                    {
                        // Every key in one intent is handled, so a single broadcast carrying both
                        // "Reg_master_succ" and "out_sync" shows the loading dialog and then
                        // closes it.
                        for (String st : s)
                        {
                            if (st.equals("Reg_master_succ"))
                            {
                                loadDialog.show();

                                // onReceive runs on the main thread for a receiver registered this
                                // way, so the Handler binds to the main looper and the delayed
                                // runnable may touch the dialog.
                                Handler handler = new Handler();
                                // 20s超时
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Closes the dialog only if sync has not finished; when
                                        // "out_sync" came first the dialog is already gone and
                                        // this does nothing.
                                        if (loadDialog != null
                                                && loadDialog.isShowing()
                                                && !isloadFinished)
                                        {
                                            loadDialog.dismiss();
                                        }
                                    }
                                }, 20 * 1000);
                            }
                            if (st.equals("Reg_master_fail"))
                            {
                                Toast.makeText(CallSettingActivity.this,
                                        "注册失败，请先注销分机!", Toast.LENGTH_SHORT)
                                        .show();

                            }
                            if (st.equals("out_sync"))
                            {
                                isloadFinished = true;
                                if (loadDialog != null && loadDialog.isShowing())
                                {
                                    loadDialog.dismiss();
                                }
                            }
                        }
                    }
                    else
                    {
                        // An intent with the expected action but no extras counts as a failed
                        // registration.
                        Toast.makeText(CallSettingActivity.this, "注册失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(CallSettingActivity.this, "注册失败，请重试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Stays registered until onDestroy, so replies still reach this screen while it is in the
        // background.
        registerReceiver(registReceiver, new IntentFilter(
                "com.uhome.haier.talking.protocol2ui"));

        // One builder is shared by every dialog below; each use overwrites its message and neutral
        // button before show() creates a fresh dialog from it.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        regEventReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                // No-network notices are acted on only during a pending register attempt; the
                // spinner is closed and nulled so the next RegisterTask builds a new one.
                if (noAvailableNetwork.equals(action) && !isPopDialog)
                {
                    if (mProgressDialog != null)
                    {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    dialog.setMessage("注册失败，请检查你的网络设置！");
                    dialog.setNeutralButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    isPopDialog = true;
                }

                if (NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT
                        .equals(action))
                {
                    // The SIP layer packs its event details as a parcelable under the
                    // embedded-args extra; a missing parcel is logged and the event is dropped.
                    NctRegistrationEventArgs args = intent
                            .getParcelableExtra(NctEventArgs.EXTRA_EMBEDDED);
                    if (args == null)
                    {
                        Log.e(TAG, "Invalid event args");
                    }
                    else
                    {
                        NctRegistrationEventTypes type = args
                                .getEventType();
                        switch (type)
                        {
                        case REGISTRATION_OK:
                        {
                            if (isClick)
                            {
                                Log.d(TAG, "注册成功  OK");

                                if (mProgressDialog != null)
                                {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                // On the first success after a click isConected is still false, so
                                // the success toast shows and the screen finishes; if an earlier
                                // success already set it, only the already-registered toast
                                // appears.
                                if (isConected)
                                {
                                    Toast.makeText(CallSettingActivity.this,
                                            "已注册", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(CallSettingActivity.this,
                                            "注册成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                isConected = true;
                                isClick = false;
                            }

                            break;
                        }
                        case REGISTRATION_NOK:
                        {
                            // This toast appears for every rejected registration, even without a
                            // click; the dialog and spinner cleanup happen only during a pending
                            // attempt.
                            Toast.makeText(CallSettingActivity.this, "注册失败",
                                    Toast.LENGTH_SHORT).show();
                            if (!isPopDialog)
                            {
                                if (mProgressDialog != null)
                                {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                dialog.setMessage("注册失败，用户名或密码错误！");
                                dialog.setNeutralButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                });
                                dialog.show();
                                isPopDialog = true;
                            }

                            break;
                        }
                        case REGISTRATION_TRANSPORTERROR:
                        {
                            // Transport errors produce no toast; during a pending attempt they
                            // close the spinner and show the network-settings dialog once.
                            if (!isPopDialog)
                            {
                                if (mProgressDialog != null)
                                {
                                    mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                                dialog.setMessage("注册失败，请检查你的网络设置！");
                                dialog.setNeutralButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                isPopDialog = true;
                            }

                            break;
                        }
                        }
                    }
                }
            }
        };

        // One receiver serves both the SIP registration event action and the custom no-network
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        filter.addAction(noAvailableNetwork);
        registerReceiver(regEventReceiver, filter);
    }

    private boolean isIPv4(String ip)
    {
        boolean valid = false;

        if (ip != null && !ip.isEmpty())
        {
            // The do-while(false) block exists only so that break can skip the part checks when
            // the split does not give exactly four parts.
            do
            {
                String[] num = ip.split("\\.");

                if (num.length != 4)
                {
                    break;
                }

                valid = true;

                for (String s : num)
                {
                    try
                    {
                        // A trailing dot such as "1.2.3.4." still splits into four parts because
                        // split drops trailing empty strings, so the endsWith test is what rejects
                        // it.
                        if (Integer.valueOf(s) < 1 || ip.endsWith(".")
                                || s.startsWith("0"))
                        {
                            valid = false;
                            break;
                        }
                        if (Integer.valueOf(s) > 255)
                        {
                            valid = false;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        // A non-numeric part sets valid false and the loop continues, but valid is
                        // never set back to true, so the method still returns false.
                        valid = false;
                    }
                }
            }
            while (false);
        }

        return valid;
    }

    public static boolean isCorrectVersion(String odivalue)
    {
        Pattern pattern = Pattern.compile("[0-9]*.[0-9]*.[0-9]*.[0-9]*");
        Matcher isNum = pattern.matcher(odivalue);
        return isNum.matches();
    }

    /**
     * regEventReceiver is always assigned in onCreate, so only registReceiver is null-checked
     * before unregistering.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (registReceiver != null)
        {
            unregisterReceiver(registReceiver);
        }
        unregisterReceiver(regEventReceiver);
    }

    /**
     * toString returns only the name, so an ArrayAdapter of these models shows estate names as its
     * labels.
     */
    public class EstateModel
    {
        private String id;
        private String name;

        public EstateModel(String id, String name)
        {
            this.id = id;
            this.name = name;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    /**
     * The Result type parameter carries nothing: doInBackground always returns null and the class
     * does not override onPostExecute.
     */
    private class RegisterTask
            extends AsyncTask<Void, Void, CursorJoiner.Result>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The receivers null mProgressDialog after dismissing it, so a new non-cancelable
            // spinner is built here; one that dismissDialog only hid is shown again instead.
            if (mProgressDialog == null)
            {
                mProgressDialog = ProgressDialog.show(
                        CallSettingActivity.this, "", "正在注册……");
                mProgressDialog
                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
            }
            else
            {
                mProgressDialog.show();
            }
            mProgressDialog.setOnKeyListener(onKeyListener);
        }

        @Override
        protected CursorJoiner.Result doInBackground(Void... arg0)
        {
            // Order matters: settings must be written before restartEngine re-registers with them,
            // and the master broadcast is sent only after a successful save.
            if (saveSipRegistInfo())
            {
                restartEngine();
                // 向室内主机注册分机, 结果为 Reg_master_succ / Reg_master_fail
                sendBroadcast(new Intent("com.uhome.haier.talking.ui2protocol")
                        .putExtra("Reg_master", ""));
            }
            return null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The default handling still runs, but returning true reports every key as consumed.
        super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // A fresh helper is opened to check whether an address and a master IP were ever stored;
        // if either is missing the global write-setting flag is cleared.
        ConfigDBHelper db = new ConfigDBHelper(this);
        Address address = db.getAddress();
        String serverIp = db.getMasterIp();

        if (address == null || serverIp == null)
        {
            GConst.isWriteSetting = false;
        }
        // With the registering spinner showing, back only closes that spinner, but finish() still
        // ends the screen afterwards in both branches.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            dismissDialog();
        }
        else
        {
            super.onBackPressed();
        }
        finish();
    }

    /**
     * Runs when the user leaves through Home or a similar action, and applies the same rule as
     * back: a missing address or master IP clears GConst.isWriteSetting.
     */
    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        ConfigDBHelper db = new ConfigDBHelper(this);
        Address address = db.getAddress();
        String serverIp = db.getMasterIp();
        if (address == null || serverIp == null)
        {
            GConst.isWriteSetting = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_call_setting_title_left)
        {
            ConfigDBHelper db = new ConfigDBHelper(this);

            Address address = db.getAddress();

            String serverIp = db.getMasterIp();

            if (address == null || serverIp == null)
            {
                GConst.isWriteSetting = false;
            }
            // RESULT_OK is returned to the caller even when nothing has been stored yet.
            setResult(RESULT_OK);
            this.finish();
        }
        else if (id == R.id.registerBtn)
        {
            // Empty strings are passed for the IPs, so this first check only requires the five
            // address fields to be filled; saveSipRegistInfo repeats it with the real IP text.
            if (!validateEdtInfo(community.getText().toString(),
                    building.getText().toString(), unit.getText().toString(),
                    room.getText().toString(), gatenum.getText().toString(), "",
                    "", ""))
            {
                Toast.makeText(CallSettingActivity.this, "请输入正确的地址信息", Toast.LENGTH_LONG).show();
            }
            else
            {
                GlobalData.enableRegistration = true;
                isClick = true;
                RegisterTask registerTask = new RegisterTask();
                registerTask.execute();
                // execute() runs onPreExecute synchronously on this thread before returning, so
                // the spinner already exists when isPopDialog opens the one-dialog window.
                isPopDialog = false;
            }
        }
        else if (id == R.id.settingCancelBtn)
        {
            // Unregisters only if the engine is running, but the connected and enable-registration
            // flags are reset in every case.
            if (Engine.getInstance().isStarted())
            {
                Engine.getInstance().getSipService().unRegister();
                Toast.makeText(CallSettingActivity.this, "您已注销", Toast.LENGTH_SHORT)
                        .show();
            }

            isConected = false;
            GlobalData.enableRegistration = false;
        }
    }

    /**
     * Hides the spinner without nulling it, so the next RegisterTask shows the same instance
     * again; the isFinishing check skips dismissing while the activity is closing.
     */
    public void dismissDialog()
    {
        if (!CallSettingActivity.this.isFinishing() && mProgressDialog != null
                && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs on the background thread; it always unregisters first and then chooses a scenario by
     * network type: Wi-Fi selects "lan", mobile selects "internet", and any other type only stops
     * the stack without registering.
     */
    private void restartEngine()
    {
        if (Engine.getInstance().isStarted())
        {
            Engine.getInstance().getSipService().unRegister();
        }

        Log.d(TAG, "restarting engine");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        // With no active network nothing happens after the unregister, leaving the account
        // unregistered.
        if (ni != null)
        {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
            {
                Log.d(TAG, "detected " + ni.getTypeName());

                Engine.getInstance().getSipService().switchScenario("lan");
                if (Engine.getInstance().getSipService().getSipStack() != null)
                {
                    Engine.getInstance().getSipService().getSipStack().stop();
                    Engine.getInstance().getSipService().getSipStack().start();
                }
                Engine.getInstance().getSipService().register(null);

            }
            else if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                Log.d(TAG, "detected " + ni.getTypeName());
                Engine.getInstance().getSipService().switchScenario("internet");
                if (Engine.getInstance().getSipService().getSipStack() != null)
                {
                    Engine.getInstance().getSipService().getSipStack().stop();
                    Engine.getInstance().getSipService().getSipStack().start();
                }
                Engine.getInstance().getSipService().register(null);
            }
            else
            {
                if (Engine.getInstance().getSipService().getSipStack() != null)
                {
                    Engine.getInstance().getSipService().getSipStack().stop();
                }
            }
        }
    }

    /**
     * Returns false without writing anything when an address field is empty; otherwise it writes
     * the preferences, the engine configuration and ConfigDBHelper, sets GConst.isWriteSetting and
     * returns true.
     */
    public boolean saveSipRegistInfo()
    {
        SharedPreferences prefs = getSharedPreferences("uhome_sipInfo",
                Context.MODE_PRIVATE);
        // The estate prefix is read back from the preferences and written again unchanged; no
        // field on this screen edits it.
        String savedEstateStr = prefs.getString("estateStr", "");
        String estateStr = savedEstateStr;

        String internetIPStr = internetIPEdt.getText().toString();
        String unitIPStr = unitIPEdt.getText().toString();
        String communityIPStr = communityIPEdt.getText().toString();
        String passwdStr = passwdEdt.getText().toString();

        boolean result;

        if (!validateEdtInfo(community.getText().toString(),
                building.getText().toString(), unit.getText().toString(),
                room.getText().toString(), gatenum.getText().toString(),
                internetIPStr, unitIPStr, communityIPStr))
        {
            Toast.makeText(CallSettingActivity.this, "请输入正确的地址信息", Toast.LENGTH_LONG).show();
            result = false;
        }
        else
        {
            // The -1 defaults remain only if parsing fails; validation has already ensured the
            // fields are non-empty.
            int communityValue = -1;
            int buildingValue = -1;
            int unitValue = -1;
            int roomValue = -1;
            try
            {
                communityValue = Integer.parseInt(community.getText()
                        .toString());
                buildingValue = Integer.parseInt(building.getText().toString());
                unitValue = Integer.parseInt(unit.getText().toString());
                roomValue = Integer.parseInt(room.getText().toString());
            }
            catch (Exception e)
            {

            }

            // Zero padding gives fixed widths, e.g. community 5, building 12, unit 3 and room 101
            // become "05", "012", "03" and "0101".
            String communityStr = String.format("%02d", communityValue);
            String buildingStr = String.format("%03d", buildingValue);
            String unitStr = String.format("%02d", unitValue);
            String roomStr = String.format("%04d", roomValue);

            SharedPreferences preferences = getSharedPreferences("uhome_sipInfo",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEdit = preferences.edit();

            prefEdit.putString("estateStr", estateStr);
            // The unpadded text is stored so that onCreate can refill the fields exactly as the
            // user typed them.
            prefEdit.putString("communityStr", community.getText().toString());
            prefEdit.putString("buildingStr", building.getText().toString());
            prefEdit.putString("unitStr", unit.getText().toString());
            prefEdit.putString("roomStr", room.getText().toString());
            prefEdit.putString("internetIPStr", internetIPStr);
            prefEdit.putString("passwdStr", passwdStr);
            prefEdit.putString("unitIPStr", unitIPStr);
            prefEdit.putString("communityIPStr", communityIPStr);
            prefEdit.putString("gatetype", Byte.toString(gatetype));
            prefEdit.putString("gatenum", gatenum.getText().toString());

            // The account is the estate prefix followed by the padded parts with c, b and u
            // separators; using the example values, prefix P gives "P05c012b03u0101".
            StringBuffer IMPIStr = new StringBuffer();
            IMPIStr.append(estateStr);
            IMPIStr.append(communityStr).append("c");
            IMPIStr.append(buildingStr).append("b");
            IMPIStr.append(unitStr).append("u");
            IMPIStr.append(roomStr);
            prefEdit.putString("sipaccount", IMPIStr.toString());

            // commit() writes synchronously, which is acceptable here because this method runs
            // inside doInBackground.
            prefEdit.commit();

            mConfigurationService = Engine.getInstance()
                    .getConfigurationService();

            mConfigurationService.putString(NctConfigurationEntry.NETWORK_REALM_INTERNET, internetIPStr, true);
            mConfigurationService.putString(NctConfigurationEntry.NETWORK_REALM_UNIT, unitIPStr, true);
            mConfigurationService.putString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, communityIPStr, true);

            mConfigurationService.putString(NctConfigurationEntry.IDENTITY_IMPI, IMPIStr.toString(), true);
            // The internet server IP doubles as the proxy host used for SIP registration.
            mConfigurationService.putString(NctConfigurationEntry.NETWORK_PCSCF_HOST, internetIPStr, true);

            mConfigurationService.putString(NctConfigurationEntry.IDENTITY_PASSWORD, passwdStr, true);

            // 储存masterip
            byte[] masterIp = DataUtils
                    .intToBytes((int) IpUtils.stringToLong(internetIPStr));
            // The text IP goes through a long, an int and four bytes; the & 0xFF masks turn signed
            // bytes back into 0 to 255, e.g. a byte of -64 prints as 192.
            config.setMasterIp((masterIp[0] & 0xFF) + "."
                    + (masterIp[1] & 0xFF) + "." + (masterIp[2] & 0xFF) + "."
                    + (masterIp[3] & 0xFF));
            Log.i(TAG,
                    "ip:" + (masterIp[0] & 0xFF) + "." + (masterIp[1] & 0xFF)
                            + "." + (masterIp[2] & 0xFF) + "."
                            + (masterIp[3] & 0xFF));

            // The room number is split into hundreds and remainder, e.g. room 1203 becomes 12 and
            // 3, and room 101 becomes 1 and 1.
            Address address = new Address(communityValue, buildingValue,
                    unitValue, roomValue / 100, roomValue % 100);
            config.setAddress(address);
            Log.i(TAG, "address:" + address);
            // This path always stores "-1" as the extension; only writeRegistInfo stores a typed
            // extension number.
            config.setExt("-1");

            GConst.isWriteSetting = true;

            result = true;
        }

        return result;
    }

    /**
     * Writes the master IP, address and extension to ConfigDBHelper without validating input or
     * touching the preferences; parsing stops at the first failure, so an empty unit leaves unit,
     * room and extension all at -1.
     */
    public void writeRegistInfo()
    {
        String communityStr = community.getText().toString();
        String buildingStr = building.getText().toString();
        String unitStr = unit.getText().toString();
        String roomStr = room.getText().toString();
        String extStr = ext.getText().toString();
        String internetIPEdtStr = internetIPEdt.getText().toString();
        String unitIPEdtStr = unitIPEdt.getText().toString();
        String communityIPEdtStr = communityIPEdt.getText().toString();

        int communityValue = -1;
        int buildingValue = -1;
        int unitValue = -1;
        int roomValue = -1;
        int extValue = -1;
        try
        {
            communityValue = Integer.parseInt(communityStr);
            buildingValue = Integer.parseInt(buildingStr);
            unitValue = Integer.parseInt(unitStr);
            roomValue = Integer.parseInt(roomStr);
            extValue = Integer.parseInt(extStr);
        }
        catch (Exception e)
        {

        }

        // 保存masterip
        byte[] masterIp = DataUtils
                .intToBytes((int) IpUtils.stringToLong(internetIPEdtStr));
        config.setMasterIp((masterIp[0] & 0xFF) + "." + (masterIp[1] & 0xFF) + "."
                + (masterIp[2] & 0xFF) + "." + (masterIp[3] & 0xFF));
        Log.i("aa",
                "ip:" + (masterIp[0] & 0xFF) + "." + (masterIp[1] & 0xFF)
                        + "." + (masterIp[2] & 0xFF) + "."
                        + (masterIp[3] & 0xFF));

        Address address = new Address(communityValue, buildingValue, unitValue,
                roomValue / 100, roomValue % 100);
        config.setAddress(address);
        // 如果ext非数字则为-1
        config.setExt(extValue + "");
        GConst.isWriteSetting = true;

        Log.d("aa", "extValue" + extValue);
    }

    /**
     * Returns an unshown indeterminate spinner; being cancelable, back dismisses it without
     * setting isloadFinished.
     */
    public Dialog showLoadDialog(Context context, String msg)
    {

        ProgressDialog dialog = new ProgressDialog(context);

        dialog.setMessage(msg);

        dialog.setIndeterminate(true);

        dialog.setCancelable(true);


        return dialog;

    }

    /**
     * Returns true when each of the five address strings is non-null and non-empty; the three
     * server-IP arguments do not affect the result, and ranges are enforced only by the text
     * watchers.
     */
    private boolean validateEdtInfo(String communityNumber,
            String buildingNumber, String unitNumber, String roomNumber, String gatenum,
            String internetServerIp, String unitServerIp,
            String communityServerIp)
    {
        if (communityNumber == null || communityNumber.length() == 0
                || buildingNumber == null || buildingNumber.length() == 0
                || unitNumber == null || unitNumber.length() == 0
                || roomNumber == null || roomNumber.length() == 0
                || gatenum == null || gatenum.length() ==0
        )
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
