/*
 * Value object for one room; getRoom is the only way to set its name and id, because both fields
 * are private.
 */
package cn.lanberix.uhome.cae.to;

/**
 * 房间信息：房间名称和编号（ACK_GET_ROOM_LIST）。
 */
public class RoomInfo extends TransmitObject {
	private String roomName;
	private int roomID;

	public static RoomInfo getRoom(String roomName, int roomID) {
		RoomInfo room = new RoomInfo();
		room.roomName = roomName;
		room.roomID = roomID;
		return room;
	}

}
