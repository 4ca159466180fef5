/*
 * Turns a raw alarm packet into Chinese text labels. Bytes 21, 22 and 23 hold the alarm kind, the
 * reporting device and the alarm detail. From byte 63 on, each byte equal to 1 flags a triggered
 * probe, and that probe's own alarm code sits 40 bytes earlier. getTanTouNum finds the flagged
 * positions first, and the list it returns is what getDetailTypes, getTanTouNumString and
 * getDetailTypeAndNum take, each pairing a position with its code through getDetailType. Each byte
 * is read as its signed decimal string, so codes above 127 show up as negative numbers.
 */
package com.galdarix.uhome.videointercom.common;

import java.util.ArrayList;
import java.util.List;

public class AlarmData {
	/**
	 * 报警类型，1 紧急报警 2 安防探头报警 3 取消报警 4 伪取消报警
	 * */
	public static String getType(byte[] data){
		// An array shorter than 22 bytes throws ArrayIndexOutOfBoundsException. Codes other than 1
		// to 4 fall through and come back as the bare number, e.g. byte value 7 returns "7".
		String type= data[21]+"";
		if(type.equals("1")){
			type="紧急报警";
		}else if(type.equals("2")){
			type="安防探头报警";
		}else if(type.equals("3")){
			type="取消报警";
		}else if(type.equals("4")){
			type="伪取消报警";
		}
		return type;
	}
	/**
	 * 报警设备编号，1 主机，2-13 分机
	 * */
	public static String getDeviceNumber(byte[] data){
		// Extension names run one behind the code: 2 is extension one and 13 is extension twelve.
		// Anything else, including 0 and negative values, is grouped as other extension.
		String type= data[22]+"";
		if(type.equals("1")){
			type="主机";
		}else if(type.equals("2")){
			type="一号分机";
		}else if(type.equals("3")){
			type="二号分机";
		}else if(type.equals("4")){
			type="三号分机";
		}else if(type.equals("5")){
			type="四号分机";
		}else if(type.equals("6")){
			type="五号分机";
		}else if(type.equals("7")){
			type="六号分机";
		}else if(type.equals("8")){
			type="七号分机";
		}else if(type.equals("9")){
			type="八号分机";
		}else if(type.equals("10")){
			type="九号分机";
		}else if(type.equals("11")){
			type="十号分机";
		}else if(type.equals("12")){
			type="十一号分机";
		}else if(type.equals("13")){
			type="十二号分机";
		}else{
			type="其它分机";
		}
		return type;
	}
	
	/**
	 * 具体报警的种类代码，如 1-火警等
	 * */
	public static String getDetail(byte[] data){
		// Only codes 1 to 10 are named here, while getDetailType below also knows the smart-lock
		// codes 11 to 15.
		String type= data[23]+"";
		if(type.equals("1")){
			type="火警报警";
		}else if(type.equals("2")){
			type="煤气报警";
		}else if(type.equals("3")){
			type="车辆报警";
		}else if(type.equals("4")){
			type="门磁报警";
		}else if(type.equals("5")){
			type="红外报警";
		}else if(type.equals("6")){
			type="窗磁报警";
		}else if(type.equals("7")){
			type="未定义报警";
		}else if(type.equals("8")){
			type="紧急报警";
		}else if(type.equals("9")){
			type="劫持报警";
		}else if(type.equals("10")){
			type="防拆报警";
		}else{
			type="未定义类型";
		}
		return type;
	}

	/**
	 * 返回从第63字节起值为1的探头位置集合
	 * */
	public static List<Integer> getTanTouNum(byte[] data){
		List<Integer> tantouNumsList= new ArrayList<Integer>();
		// Stores the absolute array index, not the probe number, so flags at bytes 63 and 65 give
		// [63, 65]. An array of 63 bytes or fewer gives an empty list.
		for (int i = 63; i < data.length; i++) {
			String type = data[i] + "";
			if(type.equals("1")){
				tantouNumsList.add(i);
			}
		}
		return tantouNumsList;
	}
	/**
	 * 返回各探头的报警类型，以顿号分隔
	 * */
	public static String getDetailTypes(byte[] data,List<Integer> tantouNumsList){
		String typeString="";
		for (int i = 0; i < tantouNumsList.size(); i++) {
			int index =tantouNumsList.get(i);
			// index-40 moves from a probe's flag byte to its alarm code, so the flag at byte 63
			// reads its code from byte 23.
			typeString += getDetailType(data, index-40);
			if(i != tantouNumsList.size()-1){
				typeString += "、";
			}
		}
		return typeString;
	}
	//返回包含安防的几号探头（第几路探头）
	public static String getTanTouNumString (byte[] data,List<Integer> tantouNumsList) {
		String  typeString = "";
		for(int i=0;i<tantouNumsList.size();i++) {
			int index=tantouNumsList.get(i);
			// Probe numbers count from the flag at byte 63, which is probe 1, and the flag at byte
			// 65 is probe 3.
			typeString += (index-62);
			String type= data[index]+"";
			if(type.equals("b") || type.equals("c") ||type.equals("d") ||type.equals("e")||type.equals("f") ) {
				continue;
			}
			if(i != tantouNumsList.size()-1){
				typeString += "、";
			}
		}
		return typeString;
	}
	
	/**
	 * 工具方法，根据位置获取探头报警类型
	 * */
	public static String getDetailType(byte[] data,int num){
		// Any code outside 1 to 15 falls to the same label as code 7.
		String type= data[num]+"";
		if(type.equals("1")){
			type="火警报警";
		}else if(type.equals("2")){
			type="煤气报警";
		}else if(type.equals("3")){
			type="车辆报警";
		}else if(type.equals("4")){
			type="门磁报警";
		}else if(type.equals("5")){
			type="红外报警";
		}else if(type.equals("6")){
			type="窗磁报警";
		}else if(type.equals("7")){
			type="未定义报警";
		}else if(type.equals("8")){
			type="紧急报警";
		}else if(type.equals("9")){
			type="劫持报警";
		}else if(type.equals("10")){
			type="防拆报警";
		}else if(type.equals("11")){ //包含智能门锁的代码到这里添加
			type="智能门锁门未锁好";
		}else if(type.equals("12")){
			type="智能门锁胁迫开门";
		}else if(type.equals("13")){
			type="智能门锁电量不足";
		}else if(type.equals("14")){
			type="智能门锁暴力破坏";
		}else if(type.equals("15")){
			type="智能门锁恶意破解";
		}
		else{
			type="未定义报警";
		}
		return type;
	}

    /***
     * 获取自定义的报警信息描述
     * @param bytes
     * @param tantouNumsList
     * @return
     */
	public static String getDetailTypeAndNum(byte[] bytes, List<Integer> tantouNumsList){
		StringBuffer typeString = new StringBuffer();
		for (int i = 0; i < tantouNumsList.size(); i++) {
			int index =tantouNumsList.get(i);
            String type = bytes[index] + "";
            if(type.equals("b") || type.equals("c") ||type.equals("d") ||type.equals("e")||type.equals("f") ) {
                //NO OPERATION
            }else {
                // Example: list [63, 65] with byte 23 = 1 and byte 25 = 4 yields
                // "第1路探头火警报警、第3路探头门磁报警。". An empty list yields an empty string.
                typeString.append("第").append(index - 62).append("路探头");
            }
            typeString.append(getDetailType(bytes, index-40));
            if(i != tantouNumsList.size()-1){
                typeString.append("、");
            }else{
                typeString.append("。");
            }

		}
		return typeString.toString();
	}
}
