/*
 * Wraps a TcpClient for a single MessageListener. Outgoing byte arrays go to the client only while
 * it is connected, and each decoded inbound message goes straight to the listener. The client
 * calls back into this object for received, sent and closed events, so setConnection must run
 * before any session opens.
 */
package app.socket;

public class Connection {

	private TcpClient connector;
	
	private MessageListener listener;
	
	public Connection(MessageListener listener, byte headerType, byte headerLenType) {
		connector = new TcpClient(headerType, (byte) 1);
		// Registers this object as the target of the client's session callbacks; without it
		// messageReceived would hit a null connection.
		connector.setConnection(this);
		this.listener = listener;
	}
	
	public void onSessionClosed() {
		// A remote close tears down without disposing, so the connector stays usable for a later
		// connect.
		disconnect(false);
	}
	
	public void onMessageSent(Object msg) {
        try {
            MessageListener listener = this.listener;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
	}
	
	public void onMessageReceived(Object msg) {
        listener.onMessage(msg);
	}
	
	public void disconnect(boolean dispose) {
		connector.disconnect(dispose);
	}
	
	public boolean connect(String ip, int port) {
		return connector.connect(ip, port);
	}
	
	public void send(byte[] msg) {
	    // Messages are dropped silently while not connected.
	    if(connector.isConnected())
            connector.write(msg);
	}
	
	public boolean isConnected() {
		return connector.isConnected();
	}
}
