/*
 * Bridges a MINA connect future back to a waiting TcpClient. When the future completes it stores
 * the session, marks the client connected and releases the latch that TcpClient.connect blocks on.
 */
package app.socket;

import java.util.concurrent.CountDownLatch;

import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;

final class ConnectListener implements IoFutureListener {

	private final CountDownLatch doneLatch;
	
	private TcpClient connector;

	ConnectListener(TcpClient connector, CountDownLatch doneLatch) {
		this.connector = connector;
		this.doneLatch = doneLatch;
	}

	@Override
	public final void operationComplete(IoFuture ioFuture) {
		try {
			// On a failed connect, getSession throws, so the catch skips both assignments and
			// connected stays false.
			if (ioFuture.isDone()) {
				connector.session = ioFuture.getSession();
				connector.connected = true;
			} 
		} catch (Exception exception) {
			return;
		} finally {
			// Counting down in finally releases the waiter whether the connect succeeded or threw.
			doneLatch.countDown();
		}
	}
}
