/*
 * Carries one condition attribute, a condition id with device id, attribute name and value, and
 * can travel inside an Android Parcel. writeToParcel and the private Parcel constructor must keep
 * the same field order, and Parcel rebuilds instances through CREATOR, which calls that
 * constructor.
 */
package cn.lanberix.uhome.cae.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条件项的实体类
 *
 */
public class DeviceAttribute2 extends TransmitObject implements Parcelable {
	private int condID;

	public int getCondID() {
		return condID;
	}

	public void setCondID(int condID) {
		this.condID = condID;
	}

	private String devid;
	private String attrName;
	private String attrValue;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public static final Parcelable.Creator<DeviceAttribute2> CREATOR = new Parcelable.Creator<DeviceAttribute2>() {

		@Override
		public DeviceAttribute2 createFromParcel(Parcel source) {
			return new DeviceAttribute2(source);
		}

		@Override
		public DeviceAttribute2[] newArray(int size) {
			return new DeviceAttribute2[size];
		}

	};

	/**
	 * Reads mirror writeToParcel: an int, three strings, then an int; condID ends up holding the
	 * second int.
	 */
	private DeviceAttribute2(Parcel in) {
		this.condID = in.readInt();
		this.devid = in.readString();
		this.attrName = in.readString();
		this.attrValue = in.readString();
		this.condID = in.readInt();
	}

	public static DeviceAttribute2 getDeviceAttribute(String devid,
			String attrName, String attrValue) {
		return new DeviceAttribute2(devid, attrName, attrValue);
	}

	/**
	 * Leaves condID at 0.
	 */
	public DeviceAttribute2(String devid, String attrName, String attrValue) {
		super();
		this.devid = devid;
		this.attrName = attrName;
		this.attrValue = attrValue;
	}

	/**
	 * Leaves devid, attrName and attrValue null.
	 */
	public DeviceAttribute2(int condID) {
		super();
		this.condID = condID;

	}

	/**
	 * Leaves devid null.
	 */
	public DeviceAttribute2(int condID, String attrName, String attrValue) {
		super();
		this.condID = condID;
		this.attrName = attrName;
		this.attrValue = attrValue;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// condID is written both first and last, so the Parcel constructor must read an int at
		// each end.
		dest.writeInt(this.condID);
		dest.writeString(this.devid);
		dest.writeString(this.attrName);
		dest.writeString(this.attrValue);
		dest.writeInt(this.condID);

	}
}
