/*
 * Keeps the attribute names and value codes of a drum washer and uses them in two ways. Getters
 * scan a list of uSDKDeviceAttribute reported by the device and turn the value stored under one
 * name into a boolean, an index or a number. Two senders write a single attribute, or a batch of
 * ten, through uSDKDevice and report the outcome to an Android Handler. The class is a lazily
 * created singleton whose instance methods read the codes through the static instance field. Index
 * results line up with the parallel name arrays so they can be shown to the user.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.ubot.bean.DrumWashingBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class DrumWashingUtil
{
	/**
	 * Set once by getInstance and read by every instance method as drumWashingUtil.x. Because the
	 * constructor is private, any caller holding an instance has already caused this field to be
	 * set.
	 */
	private static DrumWashingUtil drumWashingUtil;
	
	/**
	 * Bundle keys used by both senders: M_TYPE holds the attribute name (or "grop" for a batch)
	 * and M_VALUE holds the written value or the bean.
	 */
	public String M_TYPE = "type";
	public String M_VALUE = "value";
	
	/**
	 * Operation name passed to execOperation when the batch built in sendGroupOrderToDrumWash is
	 * sent.
	 */
	public String groupCommand = "000001";			//发送组合 命令
	public String speed = "20g003";					//洗涤转速
	public String wash = "20g005";					//洗涤模式
	//此处为取值和发指令时 的 对应 的 枚举值 ，也实际内容
	public String[] washMode = {"30g0P7", "30g0P9", "30g0Pe", "30g0PG", "30g0Pa","30g0PF",
								"30g0PE", "30g0Pc", "30g0PI", "30g0PU", "30g0PV", "30g0Pb",
								"30g0P6", "30g0Pf", "30g0Pg", "30g0PA", "30g0Pi", "30g0Ph", 
								"30g0Pd", "30g0PT"};
	//仅为方便区分洗涤模式 和方便给用户展示 所用，单独设置的名称 没实际含义。
	public String[] washModeName = {"棉麻", "化纤","羽绒","窗帘","混合","衬衣","童装",
									"超柔","烫烫净","户外","手洗","羊毛","牛仔","单漂洗",
									"单脱水","单烘干","空气洗","筒自洁","内衣","15分钟速洗"};
															
	/**
	 * The value of this attribute is one of the dryMode codes. getDryMode maps it to an index into
	 * dryModeName, so "30g0D9" gives 2.
	 */
	public String dry = "20g008";						//烘干模式
	public String[] dryMode = {"30g0D8", "30g0Da", "30g0D9", "30g0D4","30g0Dc",
							   "30g0Db", "30g0D5", "30g0D6"};
	public String[] dryModeName = {"无", "弱烘", "强烘","熨烫", "120强烘",
									"90分强烘", "60分强烘", "30分强烘"};
	
	/**
	 * For this and the other on/off style names below, the device reports the name itself as the
	 * value when the state is set. The flag getters test whether the value stored under a name
	 * equals that same name.
	 */
	public String on = "20g009";							   
	public String off = "20g00a";
	public String	start = "20g00b"; 
	public String	pause = "20g00c";
	public String	lock = "20g00d";
	public String	unlock = "20g00e";
	public String	unlockClose = "20g00f";
	public String	waterTem = "20g00n";						//预约模式下的水温
  
	public String appointmentTime = "20g00o";				//预约时间
	public String detergentAutoOpen = "20g00X";				//总开关出洗衣液 ，
	public String detergentAutoClose = "20g00Y";			//总关闭出洗衣液
	public String softenerAutoOpen = "20g00V";
	public String softenerAutoClose = "20g00W";
	
	public String appointment = "20g015";					//预约洗衣	"30g001", "30g002"

    /**
     * Value codes of the appointment attribute: index 0 reads as not booked and index 1 as booked
     * in getAppointment.
     */
    public String[ ] appointmetOrder = {"30g001", "30g002"};
	public String endDry = "20g01g";									
	public String endShake = "20g01h";		
	public String endOnhourRemind = "20g01i";
	public String endCancle = "20g01j";				//取消

	
	public String showHides = "20g02C";				//儿童锁 
	public String[ ] showHidesOrder = {"30g000", "30g001"};
	public String chance = "20g0ZC";					//切换机型

	public String process = "60g00J";					//工作状态
	/**
	 * processTag and processName are parallel arrays of 20 entries each. getCurrentProcess returns
	 * processName[i] for the tag at position i, so "30g0P3" gives processName[2].
	 */
	public String[] processTag = {"30g0P1","30g0P2","30g0P3","30g0P4","30g0P5",
								  "30g0P6","30g0P7","30g0P8","30g0P9","30g0Pa",
								  "30g0Pb","30g0Pc","30g0Pd","30g0Pe","30g0Pf",
								  "30g0Pg","30g0Ph","30g0Pi","30g0Pj","30g0Pk"};
	public String[] processName = {"待机","称重","重量提示",
								   "洗涤进水","洗涤加热","洗涤",
								   "洗涤排水","中间脱水","漂洗进水",
								   "漂洗","漂洗排水","最终脱水",
								   "烘干","冷却","结束","预约运行中",
								   "洗衣程序运行完抖散中","洗衣程序运行完烘干中",
								   "洗衣程序运行完烘干结束","洗衣程序运行完抖散结束"};
	/**
	 * The remaining time is split into an hour attribute and a minute attribute, and getTimeHour
	 * and getTimeMinitue each parse one of them to an int.
	 */
	public String timeHour="60g00R";//剩余时间的时
	public String timeMinitue="60g00S";//剩余时间的分


	/**
	 * getRun compares the value of this attribute with "30g0S1". Any other value, "30g0S2"
	 * included, yields false.
	 */
	public String  isRun = "60g00Y";//当前关机与运行状态
	private  DrumWashingUtil()
	{	
	}
	
	
	
	//		单例模式防止多次获取
	public static  DrumWashingUtil getInstance()
	{
		// Creates the object on the first call; later calls return the same object, so its public
		// string fields act as shared state for every caller.
		if (drumWashingUtil == null) 
			drumWashingUtil = new DrumWashingUtil();
		
		return drumWashingUtil;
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
			   // Scans the whole list without breaking, so if a name appears more than once the
			   // last value wins. An empty list or a missing name gives null.
			   for (int i = 0; i < currentproperties.size(); i++)
			   {
			    if (currentproperties.get(i).getName().equals(attri_name))
			    {
			     str_Current_status = currentproperties.get(i).getValue();
			    }
			   }
			   return str_Current_status;
	}
	public boolean getRun(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = getCurrent_devicevalue(drumWashingUtil.isRun, properties);
		if(data.equals("30g0S1")){
			isOn =true; 
		}else if(data.equals("30g0S2")){

		}
		return isOn;
	}

	/**
	 * 是否开机
	 * @param 属性列表
	 * @return 开机状态
	 */
	public boolean getOnOffStatus(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		// A null result keeps isOn false, and only a value equal to the on code itself counts as
		// on.
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.on, properties);
		if (data != null && data.equals(drumWashingUtil.on))
		{
			isOn = true;
		}
		return isOn;
	}
	/**
	 * Follows the same pattern as getOnOffStatus for the unlock-close, end-shake, end-dry,
	 * softener, detergent and end-remind flags: the result is true only when the stored value
	 * equals the attribute's own name.
	 */
	public boolean getUnlockClose(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.unlockClose, properties);
		if (data != null && data.equals(drumWashingUtil.unlockClose))
		{
			isOn = true;
		}
		return isOn;
	}
	public boolean getEndShake(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.endShake, properties);
		if (data != null && data.equals(drumWashingUtil.endShake))
		{
			isOn = true;
		}
		return isOn;
	}
	public boolean getEndDry(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.endDry, properties);
		if (data != null && data.equals(drumWashingUtil.endDry))
		{
			isOn = true;
		}
		return isOn;
	}
	public boolean getSoftenerAutoOpen(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.softenerAutoOpen, properties);
		if (data != null && data.equals(drumWashingUtil.softenerAutoOpen))
		{
			isOn = true;
		}
		return isOn;
	}
	public boolean getDetergentAutoOpen(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.detergentAutoOpen, properties);
		if (data != null && data.equals(drumWashingUtil.detergentAutoOpen))
		{
			isOn = true;
		}
		return isOn;
	}
	public boolean getEndRemind(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.endOnhourRemind, properties);
		if (data != null && data.equals(drumWashingUtil.endOnhourRemind))
		{
			isOn = true;
		}
		return isOn;
	}
	
	/**
	 * 是否在预约状态
	 * @param 属性列表
	 * @return "30g002"为预约，其余为未预约
	 */
	public boolean getAppointment(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.appointment, properties);
		// "30g001" gives false and "30g002" gives true. Any other code also leaves the default
		// false, so only the booked code sets the flag.
		if (data.equals(appointmetOrder[0]))
		{
			isOn = false;
		}
		else if(data.equals(appointmetOrder[1]))
		{
			isOn = true;
		}
		return isOn;
	}
	/**
	 * 是否已启动
	 * @param 属性列表
	 * @return 启动状态 
	 */
	public boolean getStartStatu(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.start, properties);
		if (data != null && data.equals(drumWashingUtil.start))
		{
			isOn = true;
		}
		return isOn;
	}

	/**
	 * 是否锁住
	 * @param 属性列表
	 * @return 是否锁住
	 */
	public boolean getLockStatu(List<uSDKDeviceAttribute> properties)
	{
		boolean isOn = false;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.lock, properties);
		if (data != null && data.equals(drumWashingUtil.lock))
		{
			isOn = true;
		}
		return isOn;
	}
	/**
	 * 获取当前 洗模式
	 * @param 属性列表
	 * @return 对应的模式
	 */
	public int getWashMode(List<uSDKDeviceAttribute> properties)
	{
		// -1 means the attribute was absent or its code is not in washMode. Otherwise the index
		// matches washModeName, so "30g0Pe" gives 2.
		int washModeIndex = -1;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.wash, properties);
		if(null!=data){
			for (int i = 0; i <drumWashingUtil.washMode.length; i++)
			{
				if (drumWashingUtil.washMode[i].equals(data))
				{
					washModeIndex = i;
					break;
				}
			}
		}
		return washModeIndex;
	}
	
	/**
	 * 获取当前 烘干 模式
	 * @param 属性列表
	 * @return 对应的烘干 模式
	 */
	public int getDryMode(List<uSDKDeviceAttribute> properties)
	{
		// Defaults to 0, the first entry of dryModeName, so an absent or unknown code reads the
		// same as dryMode[0]. getWashMode instead falls back to -1.
		int dryModeIndex = 0;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.dry, properties);
		if(null!=data){
			for (int i = 0; i <drumWashingUtil.dryMode.length; i++)
			{
				if (drumWashingUtil.dryMode[i].equals(data))
				{
					dryModeIndex = i;
					break;
				}
			}
		}
		return dryModeIndex;
	}
	
	/**
	 * 当前工作进程
	 * @param 属性列表
	 * @return 对应的 进程
	 */
	public String getCurrentProcess(List<uSDKDeviceAttribute> properties)
	{
		// "无" is returned when the attribute is absent or its code is not among processTag.
		String processName = "无";
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.process, properties);
		if(null!=data){
			for (int i = 0; i <drumWashingUtil.processTag.length; i++)
			{
				if (drumWashingUtil.processTag[i].equals(data))
				{
					processName = drumWashingUtil.processName[i];
					break;
				}
			}
		}
		return processName;
	}
	
	/**
	 * 获取当前 预约时间
	 * @param 属性列表
	 * @return 对应的预约时间 ,如果没有该属性则返回 10086。
	 */
	public int getTime(List<uSDKDeviceAttribute> properties)
	{
		// 10086 is the documented value for an absent attribute. A present value is parsed as a
		// decimal int, so a non-numeric value makes Integer.parseInt throw NumberFormatException.
		int time = 10086;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.appointmentTime, properties);
		if(null!=data){
			time = Integer.parseInt(data);
		}
		return time;
	}
	public int getTimeHour(List<uSDKDeviceAttribute> properties){
		
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.timeHour, properties);
		// Unlike getTime, there is no fallback value here; the stored string is parsed as it
		// stands.
		return  Integer.parseInt(data);

	}
	public int getTimeMinitue(List<uSDKDeviceAttribute> properties){
		
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.timeMinitue, properties);
		return Integer.parseInt(data);

	}
	/**
	 * 获取当前  水温
	 * @param 属性列表
	 * @return 对应的水温 如果没有该属性 则为 10086。
	 */
	public int getTem(List<uSDKDeviceAttribute> properties)
	{
		// Uses the same 10086 fallback for a missing attribute as getTime.
		int tem = 10086;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.waterTem, properties);
		if(null!=data){
			tem = Integer.parseInt(data);
		}
		return tem;
	}
	public int getSpeed(List<uSDKDeviceAttribute> properties)
	{
		int speed;
		String data = BackMusicControlUtil.getCurrent_devicevalue(drumWashingUtil.speed, properties);
		LogUtil.d("ddddddddddddddddddd","speed="+data);
	    speed = Integer.parseInt(data);
		return speed;
	}
	
	/**
	 * Argument list for the most recent batch. Each call to sendGroupOrderToDrumWash replaces it
	 * with a new list.
	 */
	private List <uSDKArgument> list;
	/**
	 * 发送全部指令集合
	 * @param device 设备
	 * @param bean 指令集合
	 * @param handler 结果通过handler返回，what为1成功，0失败
	 */
	public  void sendGroupOrderToDrumWash(uSDKDevice device, final DrumWashingBean bean, final Handler handler)
	{
		// Ten attribute/value pairs are taken from the bean in a fixed order, with the wash mode
		// first and the spin speed last.
		list = new ArrayList<uSDKArgument>();
		list.add(new uSDKArgument(drumWashingUtil.wash, bean.getWash()));
		list.add(new uSDKArgument(drumWashingUtil.appointmentTime, bean.getAppointmentTime()));
		list.add(new uSDKArgument(drumWashingUtil.dry, bean.getDry()));
		list.add(new uSDKArgument(drumWashingUtil.softenerAutoOpen, bean.getSoftenerAutoOpen()));
		list.add(new uSDKArgument(drumWashingUtil.softenerAutoClose, bean.getSoftenerAutoClose()));
		list.add(new uSDKArgument(drumWashingUtil.detergentAutoOpen, bean.getDetergentAutoOpen()));
		list.add(new uSDKArgument(drumWashingUtil.detergentAutoClose, bean.getDetergentAutoClose()));
		list.add(new uSDKArgument(drumWashingUtil.appointment, bean.getAppointment()));
		list.add(new uSDKArgument(drumWashingUtil.waterTem, bean.getWaterTem()));
		list.add(new uSDKArgument(drumWashingUtil.speed, bean.getSpeed()));
	
		// The outcome arrives later in onCallback, so callers must wait for the Handler message
		// rather than treat the return of this method as success.
		device.execOperation(groupCommand, list, 10, new IuSDKCallback()
		{
			@Override
			public void onCallback(uSDKErrorConst result)
			{
				//execOperation是异步的，需要手动判断是否成功
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Batch results are tagged with type "grop" and carry the bean itself, which
				// putSerializable requires to be Serializable. This lets a receiver tell them
				// apart from single writes, which are keyed by attribute name.
				bundle.putString(M_TYPE, "grop");
				bundle.putSerializable( M_VALUE, bean );
				msg.setData(bundle);
				// what is 1 only for RET_USDK_OK, and every other error constant maps to 0. The
				// receiver therefore sees success or failure but not the specific error.
				if (result == uSDKErrorConst.RET_USDK_OK)
				{
					msg.what = 1;
				}
				else
				{
					msg.what = 0;
				}
				// Sending through the Handler delivers the result on the Handler's own thread,
				// whichever thread the SDK used to run this callback.
				handler.sendMessage(msg);
			}		
		});
	}
	
	/**
	 * 发送单条指令
	 * @param device 设备
	 * @param attr 属性
	 * @param value 属性值
	 * @param handler 结果通过handler返回，what为1成功，0失败
	 */
	public  void  sendSingleOrderToDrumWashing( uSDKDevice device,final String attr, final String value, final Handler handler)
	{
		// Writes one attribute. The Handler message always carries attr and value under M_TYPE and
		// M_VALUE, with what set to 1 on RET_USDK_OK and 0 otherwise, so the caller can tell which
		// write finished and whether it worked.
		device.writeAttribute(attr, value, new IuSDKCallback()
		{
			@Override
			public void onCallback(uSDKErrorConst result)
			{
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString( M_TYPE, attr);
				bundle.putString(M_VALUE, value);
				msg.setData(bundle);
				if(result == uSDKErrorConst.RET_USDK_OK)
				{ 
					msg.what = 1;
				}
				else
				{ 
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		});
	}
}
