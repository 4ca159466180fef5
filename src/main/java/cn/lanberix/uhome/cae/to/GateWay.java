/*
 * Describes a gateway by id, IP, name, remote and online flags and an optional version string. The
 * static getGateRegister factories turn char flags into booleans, and the constructors with and
 * without a version store the fields directly.
 */
package cn.lanberix.uhome.cae.to;

public class GateWay extends TransmitObject {

	private String gateID;
	private String gateIP;
	private String gateName;
	private boolean isRemote;
	private boolean isOnline;
	private String version;

	public static GateWay getGateRegister(String gateID, String gateIP,
			String gateName, char isRemote, char isOnline) {
		// Each flag is compared with the char whose numeric value is 1, so (char) 1 gives true
		// while the digit '1', value 49, and any other char give false.
		return new GateWay(gateID, gateIP, gateName,
				(isRemote == 1 ? true : false), (isOnline == 1 ? true : false));
	}
	public static GateWay getGateRegister(String gateID, String gateIP,
			String gateName, char isRemote, char isOnline, String version) {
		// Maps the flags the same way as above and passes the version string through unchanged.
		return new GateWay(gateID, gateIP, gateName,
				(isRemote == 1 ? true : false), (isOnline == 1 ? true : false), version);
	}

	public GateWay(String gateID, String gateIP, String gateName,
			boolean isRemote, boolean isOnline, String version) {
		super();
		this.gateID = gateID;
		this.gateIP = gateIP;
		this.gateName = gateName;
		this.isRemote = isRemote;
		this.isOnline = isOnline;
		this.version = version;
	}

	/**
	 * Leaves version null.
	 */
	public GateWay(String gateID, String gateIP, String gateName,
			boolean isRemote, boolean isOnline) {
		super();
		this.gateID = gateID;
		this.gateIP = gateIP;
		this.gateName = gateName;
		this.isRemote = isRemote;
		this.isOnline = isOnline;
	}

	public String getGateID() {
		return gateID;
	}

	public void setGateID(String gateID) {
		this.gateID = gateID;
	}

	public String getGateIP() {
		return gateIP;
	}

	public void setGateIP(String gateIP) {
		this.gateIP = gateIP;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public boolean isRemote() {
		return isRemote;
	}

	public void setRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
