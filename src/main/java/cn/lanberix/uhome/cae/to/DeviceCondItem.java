/*
 * Holds one condition item, an id with attribute name and value, and supports Android Parcel
 * transfer, with toString delegating to UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanberix.uhome.util.UHomeUtil;

public class DeviceCondItem implements Parcelable {
	private int condID;
	private String attrName;
	private String attrValue;

	public int getCondID() {
		return condID;
	}

	public void setCondID(int condID) {
		this.condID = condID;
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
	/**
	 * Parcel uses this to rebuild items through the private constructor and to size typed arrays.
	 */
	public static final Parcelable.Creator<DeviceCondItem> CREATOR = new Parcelable.Creator<DeviceCondItem>() {
		public DeviceCondItem createFromParcel(Parcel in) {
			return new DeviceCondItem(in);
		}

		public DeviceCondItem[] newArray(int size) {
			return new DeviceCondItem[size];
		}
	};
	
	/**
	 * Reads must match writeToParcel's order: an int, then two strings.
	 */
	private DeviceCondItem(Parcel in) {
		this.condID=in.readInt();
		this.attrName=in.readString();
		this.attrValue=in.readString();
	}
	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

	public DeviceCondItem(int condID, String attrName, String attrValue) {
		super();
		this.condID = condID;
		this.attrName = attrName;
		this.attrValue = attrValue;
	}
	/**
	 * Leaves attrName and attrValue null.
	 */
	public DeviceCondItem(int condID) {
		super();
		this.condID = condID;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing this order, or adding a field, needs the same change in the Parcel constructor.
		dest.writeInt(condID);
		dest.writeString(attrName);
		dest.writeString(attrValue);
	}


}
