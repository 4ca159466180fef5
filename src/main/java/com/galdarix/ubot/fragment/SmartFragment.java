/*
 * Shows the user's linked scenes (IFTTT-style rules) for the bound gateway, or a set of intro
 * placeholders when there are none. onCreate builds the views and then wires their listeners, so
 * initDate depends on the fields that intiView fills. Each onResume leaves edit mode, clears the
 * shared draft rule state held on the UsdkUtil object, and loads the scene list. The list comes
 * either from the downloaded bean or from a per-gateway cache file. Tapping a scene or "new scene"
 * fills the shared draft fields and then starts LeftHomeModeActivity.
 */
package com.galdarix.ubot.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.adapter.SmartSceneListAdapter;
import com.galdarix.ubot.base.BaseFragment;
import com.galdarix.ubot.bean.DateTrigger;
import com.galdarix.ubot.bean.Ifttt;
import com.galdarix.ubot.bean.IftttBean;
import com.galdarix.ubot.bean.TimeTrigger;
import com.galdarix.ubot.ui.LeftHomeModeActivity;
import com.galdarix.ubot.ui.TwentyMultiControlActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;

import java.util.ArrayList;

public class SmartFragment extends BaseFragment {

	/**
	 * Shared object whose fields (current Ifttt, trigger and action lists, flags, gateway MAC)
	 * this fragment resets or fills before it opens other screens.
	 */
	private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

	private RelativeLayout rl_what_smart, rl_newcreat_smart, rl_create_20switch,rlSmartTemp,rlSmartAir;
	private TextView tv_edit_smart, tv_scene, tv_whatscene;
	private View view;
	private ToggleButton tb_switch_air, tb_switch_air2;
	private ImageView ivArrow, ivArrow2, backIv;
	private SmartSceneListAdapter smartSceneListAdapter; 
	private ListView lvScene;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// intiView must run first, because initDate calls methods on the views that it looks up.
		intiView();
		initDate();
	}

	@Override
	public View intiView() {

		// Inflated with a null root, so no parent layout params apply; MATCH_PARENT params are set
		// explicitly below.
		view = View.inflate(mActivity, R.layout.smart_fragment, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		tv_edit_smart = (TextView) view.findViewById(R.id.tv_edit_smart);
		tv_scene = (TextView) view.findViewById(R.id.tv_scene);
		rl_what_smart = (RelativeLayout) view.findViewById(R.id.rl_what_smart);
		rl_newcreat_smart = (RelativeLayout) view
				.findViewById(R.id.rl_newcreat_smart);
		rl_create_20switch = (RelativeLayout) view
				.findViewById(R.id.rl_create_20switch);

		tb_switch_air = (ToggleButton) view.findViewById(R.id.tb_switch_air);
		tb_switch_air2 = (ToggleButton) view.findViewById(R.id.tb_switch_air2);

		ivArrow = (ImageView) view.findViewById(R.id.iv_smart_arrow);
		ivArrow2 = (ImageView) view.findViewById(R.id.iv_smart_arrow2);
		
		rlSmartTemp = (RelativeLayout) view
				.findViewById(R.id.rl_smart_temp);
		rlSmartAir = (RelativeLayout) view
				.findViewById(R.id.rl_smart_air);

		lvScene = (ListView) view.findViewById(R.id.lv_scene);

		backIv = (ImageView) view.findViewById(R.id.iv_back);

		return view;
	}

	@Override
	public void initDate() {

		// The adapter starts without data; iftttshow later gives it the shared Iftttbean, so list
		// positions match indices into Iftttbean.getIfttts().
		smartSceneListAdapter = new SmartSceneListAdapter(getActivity());
		
		
		tv_edit_smart.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {

				// Toggles edit mode by comparing the label: "编辑" (Edit) switches to editing and
				// relabels the button "保存" (Save). Any other label returns to normal mode. Both
				// branches also swap the toggle buttons and arrows and tell the adapter to redraw.
				if (tv_edit_smart.getText().equals("编辑")) {
					tb_switch_air.setVisibility(View.GONE);
					tb_switch_air2.setVisibility(View.GONE);
					ivArrow.setVisibility(View.VISIBLE);
					ivArrow2.setVisibility(View.VISIBLE);
					
					smartSceneListAdapter.setIsEdit(true);
					smartSceneListAdapter.notifyDataSetChanged();
					
					tv_edit_smart.setText("保存");
				} else {
					
					tb_switch_air.setVisibility(View.VISIBLE);
					tb_switch_air2.setVisibility(View.VISIBLE);
					ivArrow.setVisibility(View.GONE);
					ivArrow2.setVisibility(View.GONE);
					
					smartSceneListAdapter.setIsEdit(false);
					smartSceneListAdapter.notifyDataSetChanged();
					
					tv_edit_smart.setText("编辑");
				}
			}
		});
		
		lvScene.setAdapter(smartSceneListAdapter);
		lvScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the shared draft as an edit of an existing rule. The position indexes the
				// same Iftttbean list the adapter shows, e.g. tapping row 2 loads
				// getIfttts().get(2).
				usdkUtil.editscene = true;
				usdkUtil.Ifttt = UsdkUtil.Iftttbean.getIfttts().get(position);
				Intent intent = new Intent(getActivity(),LeftHomeModeActivity.class);
				// The rule id is also passed as the "iftttid" extra, in addition to the shared
				// Ifttt field.
				intent.putExtra("iftttid", UsdkUtil.Iftttbean.getIfttts().get(position).getId());
				startActivity(intent);
			}
		});

		rl_what_smart.setOnClickListener(new View.OnClickListener() {//智能场景

			@Override
			public void onClick(View v) {
			}
		});

		rlSmartAir.setOnClickListener(new View.OnClickListener() {//无忧房间

			@Override
			public void onClick(View v) {

			}
		});

		rlSmartTemp.setOnClickListener(new View.OnClickListener() {//温馨场景

			@Override
			public void onClick(View v) {

			}
		});

		rl_newcreat_smart.setOnClickListener(new View.OnClickListener() {//新建场景 
			
			@Override
			public void onClick(View v) {
				// An empty gateway MAC is treated as no gateway bound, so a toast asks the user to
				// bind one first and no draft is created.
				if("".equals(usdkUtil.netgate_mac)){
					Toast.makeText(getActivity(), "请先绑定网关", Toast.LENGTH_SHORT).show();
				}else{
					usdkUtil.iftttorscene=false;//关闭联动场景
					// Sets up a fresh draft rule before the editor opens: linkage mode off, step
					// type 1, a new id from usdkUtil.getId(), active "true", and fixed default run
					// limits passed as strings.
					UsdkUtil.step_type=1;
					usdkUtil.Ifttt = new Ifttt();
				    usdkUtil.Ifttt.setId(usdkUtil.getId());
				    usdkUtil.Ifttt.setActive("true");
				    usdkUtil.Ifttt.setMaxRunTimes("11"); 
				    usdkUtil.Ifttt.setMinIntervalMinutes("16");
				    usdkUtil.Ifttt.setRunConditionRemainMinutes("15"); 
					Intent intent = new Intent(getActivity(),LeftHomeModeActivity.class);
					startActivity(intent);
				}
			}
		});

		rl_create_20switch.setOnClickListener(new View.OnClickListener() {//20键开关

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), TwentyMultiControlActivity.class);
				startActivity(intent);
			}
		});

		tb_switch_air.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only a change to checked shows the prompt dialog; its positive button has an
				// empty handler, and unchecking does nothing.
				if (isChecked) {
					new AlertDialog(mActivity).builder().setTitle("提示")
							.setMsg("请制定执行智能场景的设备")
							.setPositiveButton("编辑场景", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		});
		tb_switch_air2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same prompt as the first toggle, for the second placeholder scene.
				if (isChecked) {
					new AlertDialog(mActivity).builder().setTitle("提示")
							.setMsg("请制定执行智能场景的设备")
							.setPositiveButton("编辑场景", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							}).show();
				}
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {//返回

			@Override
			public void onClick(View view) {
				// Delegates to the host activity's back handling instead of removing this fragment
				// directly.
				getActivity().onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		// Runs each time the fragment becomes visible, for example after the rule editor returns,
		// so edit mode and the draft state are reset on every return.
		super.onResume();
		
		usdkUtil.editscene = false;
		if(usdkUtil.editscene){
			tb_switch_air.setVisibility(View.GONE);
			tb_switch_air2.setVisibility(View.GONE);
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow2.setVisibility(View.VISIBLE);
			
			smartSceneListAdapter.setIsEdit(true);
			smartSceneListAdapter.notifyDataSetChanged();
			
			tv_edit_smart.setText("保存");
		}else{
			tb_switch_air.setVisibility(View.VISIBLE);
			tb_switch_air2.setVisibility(View.VISIBLE);
			ivArrow.setVisibility(View.GONE);
			ivArrow2.setVisibility(View.GONE);
				
			smartSceneListAdapter.setIsEdit(false);
			smartSceneListAdapter.notifyDataSetChanged();
				
			tv_edit_smart.setText("编辑");
		}
		//清空
		usdkUtil.Trigger_global=new ArrayList<>();
		// Replaces the shared trigger, action, date, time and smart-lock draft containers with
		// empty ones, so a new or edited rule does not start with leftovers from the previous
		// editor session.
		usdkUtil.Action_global=new ArrayList<>();
		usdkUtil.dateTrigger=new DateTrigger();
		usdkUtil.timeTrigger=new TimeTrigger();
		usdkUtil.trigger_smartlock = new ArrayList<>();
		//显示本地或下载数据
		if(usdkUtil.dounload_ifttt){
			if(UsdkUtil.Iftttbean!=null){//获取最新联动
				// Both a null bean and an empty list fall through to the placeholder layout: the
				// list is hidden and the intro rows are shown.
				if(UsdkUtil.Iftttbean.getIfttts().size() > 0){
					iftttshow();
				}else{
					lvScene.setVisibility(View.GONE);
					rlSmartTemp.setVisibility(View.VISIBLE);
					rlSmartAir.setVisibility(View.VISIBLE);
					tv_scene.setVisibility(View.VISIBLE);
					rl_what_smart.setVisibility(View.VISIBLE);
				}
			}else{
				lvScene.setVisibility(View.GONE);
				rlSmartTemp.setVisibility(View.VISIBLE);
				rlSmartAir.setVisibility(View.VISIBLE);
				tv_scene.setVisibility(View.VISIBLE);
				rl_what_smart.setVisibility(View.VISIBLE);
			}
		}else{
			// The cache file name is keyed by gateway MAC, e.g. MAC "AB12" gives "Ifttt$AB12.txt",
			// so each gateway keeps its own cached scenes. An empty result is handled as no cache.
			String ifttt = usdkUtil.readFileData("Ifttt$" + usdkUtil.netgate_mac + ".txt", getActivity());//读取联动场景缓存
			LogUtil.d("本地ifttt=="+ifttt);
			if(!"".equals(ifttt)){
				LogUtil.d("本地ifttt");
				try{
					// If parsing throws, Iftttbean is cleared so no scenes of another gateway
					// are shown and the empty state appears.
					UsdkUtil.Iftttbean=usdkUtil.JsonToJava(ifttt);//转换为JAVA可识别
				}catch(Exception e){
					LogUtil.d("本地ifttt解析失败=="+e);
					UsdkUtil.Iftttbean=new IftttBean();
				}
				// The null check covers JsonToJava returning null without throwing; the list is
				// shown only when at least one rule was parsed.
				if(UsdkUtil.Iftttbean!=null && UsdkUtil.Iftttbean.getIfttts().size() > 0){
					iftttshow();
				}else{
					lvScene.setVisibility(View.GONE);
					rlSmartTemp.setVisibility(View.VISIBLE);
					rlSmartAir.setVisibility(View.VISIBLE);
					tv_scene.setVisibility(View.VISIBLE);
					rl_what_smart.setVisibility(View.VISIBLE);
				}
			}else{
				lvScene.setVisibility(View.GONE);
				rlSmartTemp.setVisibility(View.VISIBLE);
				rlSmartAir.setVisibility(View.VISIBLE);
				tv_scene.setVisibility(View.VISIBLE);
				rl_what_smart.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Binds the adapter to the current shared Iftttbean and swaps the intro placeholders for the
	 * list. Callers check first that the bean is non-null and has at least one rule.
	 */
	public void iftttshow(){
		smartSceneListAdapter.setDataSource(UsdkUtil.Iftttbean);
		rlSmartTemp.setVisibility(View.GONE);
		rlSmartAir.setVisibility(View.GONE);
		tv_scene.setVisibility(View.GONE);
		rl_what_smart.setVisibility(View.GONE);
		lvScene.setVisibility(View.VISIBLE);
	}
}
