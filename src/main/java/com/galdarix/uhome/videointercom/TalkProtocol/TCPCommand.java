/*
 * Declares the intercom protocol's command codes as int constants, each named after its own hex
 * value, so TC_7E is 0x7E. The codes fall in two runs, 0x01–0x15 and 0x70–0x84, and some values in
 * those runs have no constant, such as 0x04, 0x0B and 0x79–0x7D.
 */
package com.galdarix.uhome.videointercom.TalkProtocol;

/**
 * Codes 0x80 to 0x84 lie above the signed byte range, so narrowing one to a Java byte makes it
 * negative, for example (byte) 0x80 is -128. Mask a byte with 0xFF before comparing it with these
 * constants.
 */
public class TCPCommand {
	//关闭socket
	public final static int TC_01 = 0x01;
	//手机请求音视频链接
	public final static int TC_02 = 0x02;	
	//M2M协议的Rtp Pan-Tilt
	public final static int TC_03 = 0x03;

	
	//手机请求抓拍
	public final static int TC_05 = 0x05;
	//通知手机获取resid
	public final static int TC_06 = 0x06;
	//repair的json命令
	public final static int TC_07 = 0x07;
	
	//录像点播
	public final static int TC_08 = 0x08;
	//对讲命令
	public final static int TC_09 = 0x09;
	// 通道选择(设置主屏/辅屏端口转发关系)
	public final static int TC_0A = 0x0A;
	
	//查询设备dns
	public final static int TC_0C = 0x0C;		
	//get_versin
	public final static int TC_0F = 0x0F;
	
	//手机分享中心上的设备给亲友 --- 7、9分享家庭摄像头
	public final static int TC_10 = 0x10;
	/*
	 * 查询手机中心ID（可用命令） 
	 * */
	public final static int TC_11 = 0x11;
	/*
	 * 设置摄像头wifi（可用命令） 
	 * */
	public final static int TC_12 = 0x12;
	/*
	 * 搜索设备发送0x12和SetupService配对
	 * */
	public final static int TC_13 = 0x13;
	/*
	 * 将摄像头重启
	 * */
	public final static int TC_14 = 0x14;
	//通过wifi锁定摄像头通道
	public final static int TC_15 = 0x15;
	
	
	/******************************************************************************************/
	//Jpeg_0x70
	public final static int TC_70 = 0x70;
	//Avc_0x71
	public final static int TC_71 = 0x71;
	//结束传输
	public final static int TC_72 = 0x72;
	//恢复传输
	public final static int TC_73 = 0x73;
	//设备端无数据的response
	public final static int TC_74 = 0x74;
	//通道状态查询
	public final static int TC_75 = 0x75;
	//对讲数据
	public final static int TC_76 = 0x76;
	//对讲停止命令
	public final static int TC_77 = 0x77;
	//对讲启动命令
	public final static int TC_78 = 0x78;
	
	//control命令
	public final static int TC_7E = 0x7E;
	//docomand命令
	public final static int TC_7F = 0x7F;
	//info命令
	public final static int TC_80 = 0x80;
	//设备事件
	public final static int TC_81 = 0x81;
	//查询设备状态of service
	public final static int TC_82 = 0x82;
	//查询设备状态of webCam
	public final static int TC_83 = 0x83;
	//私有命令
	public final static int TC_84 = 0x84;
	

}
