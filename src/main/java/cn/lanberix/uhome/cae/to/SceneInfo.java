/*
 * Models a scene as a name, an item count and a list of items, each item naming a device id, an
 * item name and the value to set. The count and the list are independent: the constructor sets
 * only the name and count, and itemInfo stays null until setItemInfo is called. Both classes
 * delegate toString to UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.List;

/**
 * 场景消息对应的类
 *
 */
public class SceneInfo {
	/**
	 * 场景名称
	 */
	private String sceneName;
	/**
	 * 场景包括的子项数目
	 */
	private int sceneItemNum;
	/**
	 * 场景几个项对应表
	 *
	 */
	private List<SceneItemInfo> itemInfo;

	public SceneInfo(String sceneName, int sceneItemNum) {
		super();
		this.sceneName = sceneName;
		this.sceneItemNum = sceneItemNum;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public int getSceneItemNum() {
		return sceneItemNum;
	}

	public void setSceneItemNum(int sceneItemNum) {
		this.sceneItemNum = sceneItemNum;
	}

	public List<SceneItemInfo> getItemInfo() {
		return itemInfo;
	}

	/**
	 * Stores the caller's list reference as given.
	 */
	public void setItemInfo(List<SceneItemInfo> itemInfo) {
		this.itemInfo = itemInfo;
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

	/**
	 * A non-static inner class, so each item needs an enclosing SceneInfo and is created as
	 * scene.new SceneItemInfo(...).
	 */
	public class SceneItemInfo {
		/**
		 * 设备对应的唯一号ID
		 */
		private String ID;
		/**
		 * 场景的具体子项对应的名称
		 */
		private String sceneItemName;
		/**
		 * 场景的一个子项中设备属性要设置为的值
		 */
		private String sceneItemValue;

		public SceneItemInfo(String ID, String sceneItemName,
				String sceneItemValue) {
			super();
			this.ID = ID;
			this.sceneItemName = sceneItemName;
			this.sceneItemValue = sceneItemValue;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getSceneItemName() {
			return sceneItemName;
		}

		public void setSceneItemName(String sceneItemName) {
			this.sceneItemName = sceneItemName;
		}

		public String getSceneItemValue() {
			return sceneItemValue;
		}

		public void setSceneItemValue(String sceneItemValue) {
			this.sceneItemValue = sceneItemValue;
		}

		@Override
		public String toString() {
			return UHomeUtil.toGsonString(this);
		}
	}

}
