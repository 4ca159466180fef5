/*
 * Lets the user choose which of the shared member's passwords or fingerprints become anti-pry
 * warning entries. The pwdorfigure extra on the launching intent picks the mode: "1" for
 * passwords, "2" for fingerprints. onResume fills the list from usdkUtil.member_global in that
 * mode. Row clicks toggle radio buttons and record row indexes in position. The create button
 * turns those indexes back into Warningpwd or Warningfigure objects, stores them on member_global
 * and closes the screen.
 */
package com.galdarix.ubot.hr_smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.GroupAdapter;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.hr_lock.bean.Warningfigure;
import com.galdarix.ubot.hr_lock.bean.Warningpwd;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SetWarningPassword extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * One adapter serves both modes; its row click callback drives the selection.
     */
    public GroupAdapter warningpwdadapter = new GroupAdapter();
    public MyListView listViewwarningpwd;
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    /**
     * Collects a number for each listed entry; it is appended to on every resume and never
     * cleared.
     */
    List<String> pwdnum = new ArrayList<String>();

    private String pwdorfigure;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_creat)
    Button btnCreat;
    /**
     * Indexes of the checked rows, in tap order. Each index matches the same position in
     * member_global's password or figure list because rows are added in that order.
     */
    private ArrayList<Integer> position = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_warning_password);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_back, R.id.ll_bottom, R.id.btn_creat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_bottom:
                break;
            case R.id.btn_creat:
                List<Warningpwd> warningpwds = new ArrayList<Warningpwd>();
                List<Warningfigure> warningfigures = new ArrayList<Warningfigure>();

                // With no rows selected the loop body never runs, so member_global's existing
                // warning list is left untouched.
                for (int i = 0; i < position.size(); i++) {
                    /**1防撬密码2防撬指纹*/

                    if (pwdorfigure.equals("1")) {
                        Warningpwd warningpwd = new Warningpwd();
                        warningpwd.setWarningpwd(usdkUtil.member_global.getPasswords().get(position.get(i)).getpassword());

                        warningpwd.setWarningpwdnum(usdkUtil.member_global.getPasswords().get(position.get(i)).getPasswordnum());

                        warningpwds.add(warningpwd);
                        // The whole list is stored again on each pass, so after the loop
                        // member_global holds exactly this screen's selection and any earlier one
                        // is replaced.
                        usdkUtil.member_global.setWarningpwds(warningpwds);
                    } else if (pwdorfigure.equals("2")) {

                        Warningfigure warningfigure = new Warningfigure();
                        warningfigure.setWarningfigure(usdkUtil.member_global.getFigures().get(position.get(i)).getFigure());

                        warningfigure.setWarningfigurenum(usdkUtil.member_global.getFigures().get(position.get(i)).getFigurenum());

                        warningfigures.add(warningfigure);
                        usdkUtil.member_global.setWarningfigures(warningfigures);
                    }


                }
                finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void initView() {
        listViewwarningpwd = (MyListView) findViewById(R.id.lv_warningpwdmessage);
        listViewwarningpwd.setAdapter(warningpwdadapter);

        warningpwdadapter.setOnMyItemClickListenner(new GroupAdapter.onMyItemClickListenner() {
            @Override
            public void click(final int pos, final RadioButton button) {
                // Toggles the button by hand and keeps position in step: checking adds the index,
                // unchecking removes it.
                if (!button.isChecked()) {
                    button.setChecked(true);
                    position.add(pos);

                } else {
                    button.setChecked(false);
                    // Boxing matters here: remove(Integer) deletes the value, whereas remove(int)
                    // would delete by index. Tapping rows 2, 0, then 2 again gives position [2],
                    // then [2, 0], then [0]; remove(2) as an int would throw.
                    Integer posObject = new Integer(pos);
                    position.remove(posObject);
                    LogUtil.e("fffffffffff", position.toString());
                }
            }
        });


        listViewwarningpwd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        /**1防撬密码2防撬指纹*/
        pwdorfigure = getIntent().getStringExtra("pwdorfigure");

        if (pwdorfigure.equals("1")) {


            if (usdkUtil.member_global.getPasswords().size() > 0) {


                List<String> data = new ArrayList<String>();
                // Password mode lists the password strings themselves; fingerprint mode below
                // lists figure numbers.
                for (int i = 0; i < usdkUtil.member_global.getPasswords().size(); i++) {

                    data.add(usdkUtil.member_global.getPasswords().get(i).getpassword());
                    pwdnum.add(usdkUtil.member_global.getPasswords().get(i).getPasswordnum());

                }
                // The adapter gets the new labels and is set on the list again before notifying,
                // so the rows reflect member_global as of this resume.
                warningpwdadapter.setDataSource(this, data);
                listViewwarningpwd.setAdapter(warningpwdadapter);
                warningpwdadapter.notifyDataSetChanged();

            }

        } else if (pwdorfigure.equals("2")) {

            if (usdkUtil.member_global.getFigures().size() > 0) {


                List<String> data = new ArrayList<String>();
                for (int i = 0; i < usdkUtil.member_global.getFigures().size(); i++) {

                    data.add(usdkUtil.member_global.getFigures().get(i).getFigurenum());
                    pwdnum.add(usdkUtil.member_global.getFigures().get(i).getFigurenum());

                }
                warningpwdadapter.setDataSource(this, data);
                listViewwarningpwd.setAdapter(warningpwdadapter);
                warningpwdadapter.notifyDataSetChanged();

            }

        }
    }
}
