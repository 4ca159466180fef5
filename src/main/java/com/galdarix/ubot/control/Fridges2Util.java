/*
 * Reads fridge temperatures and mode flags from a list of uSDKDeviceAttribute, and writes single
 * attributes, reporting each result to an Android Handler. It is a lazily created singleton whose
 * instance methods read attribute names through the static fridgeslUtil field; getInstance has
 * always set that field by the time an instance exists. The temperature getters return the raw
 * string, or an empty string when the attribute is absent. The flag getters are true only when the
 * value under an enter code equals that same code.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;

public class Fridges2Util {
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static	  Fridges2Util fridgeslUtil;
	public String M_TYPE="type";
	public String M_VALUE="value";
	
	/**
	 * Each mode has an enter code and an exit code; the flag getters below test only the enter
	 * codes.
	 */
	public String enterHolity = "201006";
	public String exitHolity = "201016";
   	public String enterFrozen = "201007";
  	public String exitFrozen = "201017"; 
	public String enterCold = "201008";
	public String exitCold = "201018";
	/**
	 * Attribute names whose values the three temperature getters return unchanged as strings.
	 */
	public String tempCold = "601001";
	public String tempFrozen = "601002";
	public String tempEnvironmental="601005"; 	
	  
	
	private Fridges2Util(){
		}
		//		单例模式防止多次获取
	  public  static  Fridges2Util getInstance(){
		  if(fridgeslUtil==null){
			  fridgeslUtil = new 	Fridges2Util();
		  }
		  return fridgeslUtil;
	  }
	
	
	
	  /**
	   * 获取冷藏区温度
	   * @param properties
	   * @return
	   */
	  public  String getTempCold(List<uSDKDeviceAttribute> properties){
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.tempCold, properties);
		  // An absent attribute becomes an empty string, so callers never receive null and can
		  // show the result directly.
		  if(data==null){
			  data = "";
		  }
		  return data;
	}
	  /** 
	   * 获取冷冻室温度
	   * @param properties
	   * @return
	   */
	  public  String getTempFrozen(List<uSDKDeviceAttribute> properties){
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.tempFrozen, properties);
		  if(data==null){
			  data = "";
		  }
		  return data;
	}
	  /**
	   * 获取环境温度
	   * @param properties
	   * @return
	   */
	  public  String getTempEnvironmental(List<uSDKDeviceAttribute> properties){
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.tempEnvironmental, properties);
		  if(data==null){
			  data = "";
		  }
		  return data;
	}
	  
	  public boolean  getHolidy(List<uSDKDeviceAttribute> properties){
		  boolean  isHoliday = false;
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.enterHolity, properties);
		  // A value of "201006" stored under "201006" means holiday mode is on. Null or any other
		  // value gives false.
		  if(data!=null&&  data.equals(fridgeslUtil.enterHolity)){
			  isHoliday = true;
		  }
		  return isHoliday;
	}
	  
	  public boolean  getCold(List<uSDKDeviceAttribute> properties){
		  boolean  iscool = false;
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.enterCold, properties);
		  if(data!=null&&  data.equals(fridgeslUtil.enterCold)){
			  iscool = true;
		  }
		  return iscool;
	}
	  public boolean  getFrozen(List<uSDKDeviceAttribute> properties){
		  boolean  isfrozen = false;
		  String data = fridgeslUtil.getCurrent_devicevalue(fridgeslUtil.enterFrozen, properties);
		  if(data!=null&&  data.equals(fridgeslUtil.enterFrozen)){
			  isfrozen = true;
		  }
		  return isfrozen;
	}
	  /**
	   * 	设备的当前值状态
	   * @param attri_name 查询的设备 属性
	   * @param currentproperties 存储所有的属性列表
	   * @return 对应属性的当前值
	   */
	  private String getCurrent_devicevalue(String attri_name,
			   List<uSDKDeviceAttribute> currentproperties) {
			 
			   String str_Current_status  = null;
			   // The loop has no break, so with duplicate names the last value wins. The result is
			   // null when the name is absent.
			   for (int i = 0; i < currentproperties.size(); i++)
			   {
			    if (currentproperties.get(i).getName().equals(attri_name))
			    {
			     str_Current_status = currentproperties.get(i).getValue();
			    }
			   }
			   return str_Current_status;
	}
	  public   void setFridge (uSDKDevice device,final String attr,final String value, final Handler handler){
			device.writeAttribute(attr, value, new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst result) {
					// The Bundle is filled whatever the result. what alone (1 for RET_USDK_OK, 0
					// otherwise) tells success from failure, while M_TYPE and M_VALUE name the
					// write that finished.
					Message msg = new Message();
					Bundle bundle = new Bundle();
						bundle.putString(M_TYPE, attr);
						bundle.putString(M_VALUE, value);
					msg.setData(bundle);
					if (result == uSDKErrorConst.RET_USDK_OK) {
						msg.what = 1;
					}
					else {
						msg.what = 0;} 
					 	handler.sendMessage(msg);
					}
			});
		}
		
	
	
}
