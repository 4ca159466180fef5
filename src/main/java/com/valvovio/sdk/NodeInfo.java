/*
 * Holds one node of a serializable device tree: its ID and name, parent ID and level, camera
 * counts, expanded, online and expired flags, a media address and a command number. Strings start
 * as empty, hasParent, hasChild and alive start true, expanded and expired start false, and the
 * ints start at 0. The class only stores values through paired getters and setters, with no links
 * between nodes and no checks between fields.
 */
package com.valvovio.sdk;

import java.io.Serializable;

/**
 *	节点基本信息类
 *
 */
public class NodeInfo implements Serializable {
	private String nodeId = "";// 节点ID，设备ID
	private String nodeName = "";// 节点名称，设备名称
	/**
	 * The flags are boxed Booleans, so a null passed to a setter is stored and returned as is.
	 * Unboxing that null in a condition throws a NullPointerException.
	 */
	private Boolean hasParent = true;// 是否有上一级节点，例如节点挂在某个节点下
	private Boolean hasChild = true;// 是否有下一级节点，例如节点下还有节点
	private String parentId = "";// 上一级节点ID
	/**
	 * Set only through setnLevel. Nothing here derives it from parentId or hasParent.
	 */
	private int level; // 层级
	private int sxtCount; // 相机个数
	/**
	 * Stored apart from sxtCount, and nothing checks that it stays at or below that count.
	 */
	private int aliveCount;// 在线相机个数
	private Boolean expanded = false;// 是否展开
	private Boolean alive = true;// 是否在线
	/**
	 * The empty string and port 0 remain until a setter fills them.
	 */
	private String mediaIP = ""; // 媒体IP
	private int mediaPort; // 媒体端口号
	private Boolean expired = false;// 是否过期
	/**
	 * Starts at 0 and is only read and written through its getter and setter.
	 */
	private int cmdId = 0;		
	
	/**
	 * 是否展开
	 * @return
	 */
	public Boolean getbExpanded() {
		return expanded;
	}
	
	/**
	 * 是否过期
	 * @return
	 */
	public Boolean getbExpired() {
		return expired;
	}
	
	/**
	 * 是否下级节点，例如节点下还有节点
	 * @return
	 */
	public Boolean getbHasChild() {
		return hasChild;
	}
	
	/**
	 * 是否上级节点，例如，节点在某个节点下
	 * @return
	 */
	public Boolean getbHasParent() {
		return hasParent;
	}
	
	/**
	 * 是否在线
	 * @return
	 */
	public Boolean getbIsAlive() {
		return alive;
	}
	
	/**
	 * 在线相机个数
	 * @return
	 */
	public int getnAliveCount() {
		return aliveCount;
	}
	
	/**
	 * 获取CmdId
	 * @return
	 */
	public int getnCmdId() {
		return cmdId;
	}
	
	/**
	 * 层级
	 * @return
	 */
	public int getnLevel() {
		return level;
	}
	
	/**
	 * 媒体端口号
	 * @return
	 */
	public int getnMediaPort() {
		return mediaPort;
	}
	
	/**
	 * 相机个数
	 * @return
	 */
	public int getnSxtCount() {
		return sxtCount;
	}
	
	/**
	 * 媒体IP
	 * @return
	 */
	public String getsMediaIP() {
		return mediaIP;
	}
	
	/**
	 * 节点ID，设备ID
	 * @return
	 */
	public String getsNodeId() {
		return nodeId;
	}
	
	/**
	 * 节点名称，设备名称
	 * @return
	 */
	public String getsNodeName() {
		return nodeName;
	}
	
	/**
	 * 上一节点ID
	 * @return
	 */
	public String getsParentId() {
		return parentId;
	}
	
	public void setbExpanded(Boolean bExpanded) {
		this.expanded = bExpanded;
	}
	
	public void setbExpired(Boolean bExpired) {
		this.expired = bExpired;
	}
	
	public void setbHasChild(Boolean bHasChild) {
		this.hasChild = bHasChild;
	}
	
	public void setbHasParent(Boolean bHasParent) {
		this.hasParent = bHasParent;
	}
	
	public void setbIsAlive(Boolean bIsAlive) {
		this.alive = bIsAlive;
	}
	
	public void setnAliveCount(int nAliveCount) {
		this.aliveCount = nAliveCount;
	}
	
	public void setnCmdId(int nCmdId) {
		this.cmdId = nCmdId;
	}
	
	public void setnLevel(int nLevel) {
		this.level = nLevel;
	}
	
	public void setnMediaPort(int nMediaPort) {
		this.mediaPort = nMediaPort;
	}
	
	public void setnSxtCount(int nSxtCount) {
		this.sxtCount = nSxtCount;
	}
	
	public void setsMediaIP(String sMediaIP) {
		this.mediaIP = sMediaIP;
	}
	
	public void setsNodeId(String sNodeId) {
		this.nodeId = sNodeId;
	}
	
	public void setsNodeName(String sNodeName) {
		this.nodeName = sNodeName;
	}
	
	public void setsParentId(String sParentId) {
		this.parentId = sParentId;
	}
}
