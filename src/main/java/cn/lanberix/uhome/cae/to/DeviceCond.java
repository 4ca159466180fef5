/*
 * Groups a list of condition attributes under an id and a count, and can pass through an Android
 * Parcel with the list nested inside. writeToParcel writes the id, the count and then the list,
 * and the Parcel constructor reads them back in that order.
 */
package cn.lanberix.uhome.cae.to;

import android.os.Parcel;
import android.os.Parcelable;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备条件的实体类
 *
 */
public class DeviceCond extends TransmitObject implements Parcelable {
	private String ID;
	private int condNum;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getCondNum() {
		return condNum;
	}

	public void setCondNum(int condNum) {
		this.condNum = condNum;
	}

	public List<DeviceAttribute2> getCondList() {
		return condList;
	}

	public void setCondList(List<DeviceAttribute2> condList) {
		this.condList = condList;
	}

	/**
	 * Starts empty for objects built by the public constructor; the Parcel constructor replaces
	 * it, and condNum is kept apart from its size.
	 */
	private List<DeviceAttribute2> condList = new ArrayList<DeviceAttribute2>();

	public static final Parcelable.Creator<DeviceCond> CREATOR = new Parcelable.Creator<DeviceCond>() {

		@Override
		public DeviceCond createFromParcel(Parcel source) {
			return new DeviceCond(source);
		}

		@Override
		public DeviceCond[] newArray(int size) {
			return new DeviceCond[size];
		}

	};

	private DeviceCond(Parcel in) {
		this.ID = in.readString();
		this.condNum = in.readInt();
		// DeviceAttribute2's class loader lets the parcel find that class's CREATOR for each list
		// element.
		condList=in.readArrayList(DeviceAttribute2.class.getClassLoader());

	}

	public DeviceCond(String iD, int condNum) {
		super();
		ID = iD;
		this.condNum = condNum;
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ID);
		dest.writeInt(this.condNum);
		dest.writeList(this.condList);

	}
}
