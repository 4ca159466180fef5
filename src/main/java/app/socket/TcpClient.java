/*
 * Drives one TCP connection over a MINA NioSocketConnector and serves as its IoHandler. The
 * constructor builds a filter chain of logging and then the frame codec, so handlers receive
 * DataChunk objects and write accepts byte arrays. connect blocks on a latch that ConnectListener
 * releases; the listener also fills the package-visible session and connected fields. Session
 * events are relayed to the owning Connection, and disconnect closes the session and can dispose
 * the connector.
 */
package app.socket;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class TcpClient extends IoHandlerAdapter {

	private NioSocketConnector connector;
	
	private InetSocketAddress address;
	
	/**
	 * Package-private so ConnectListener can assign it when the connect completes.
	 */
	IoSession session;
	
	/**
	 * Set by ConnectListener and cleared by disconnect, exceptionCaught and sessionClosed;
	 * isConnected reads it to gate sends.
	 */
	boolean connected;
	
	private  int idleSeconds;
    
    private Connection connection;

	
	public TcpClient(byte headerType, byte headerLenType) {
		connector = null;
		address = null;
		session = null;
		connected = false;
		idleSeconds = 60;
		
		connector = new NioSocketConnector();
		connector.getFilterChain().addLast("logger", new LoggingFilter());
		// With the codec after the logger, the logger sees raw buffers and the handler sees
		// decoded messages.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory(headerType, headerLenType)));
		connector.setConnectTimeoutMillis(5000L);
		connector.getSessionConfig().setReuseAddress(true);
		// With idleSeconds at 60, a session idle in both directions for 60 seconds fires
		// sessionIdle.
		if (idleSeconds != 0)
			connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, idleSeconds);
		
		connector.setHandler(this);
	}

    public final void setConnection(Connection connection) {
        this.connection = connection;
    }
	
	public final boolean connect(String ip, int port) {
	    address = new InetSocketAddress(ip, port);
	    // The connect itself is asynchronous; the latch turns it into a blocking call.
	    ConnectFuture connectFuture = connector.connect(address);
        CountDownLatch countdownlatchJavaDoc = new CountDownLatch(1);
        connectFuture.addListener(new ConnectListener(this, countdownlatchJavaDoc));
        try {
            // Waits up to 6 seconds, one beyond the 5-second connect timeout, so a timed-out
            // future normally completes first; an interrupt ends the wait early and the current
            // flag is returned.
            countdownlatchJavaDoc.await(6000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedexception) {
        }
        Log.d("mina", "IP:" + ip + "端口:" + port + "连接");
        if (!connected) {
            Throwable throwable = connectFuture.getException();
            if (throwable != null)
            {
                Log.e("mina", "IP:" + ip + "端口:" + port + "连接失败原因:" + throwable.toString());
            }
        }
        return connected;
	}
	
	public final void disconnect(boolean dispose) {
		// Clears the flag first so send stops writing at once; once disposed, the connector is
		// null and connect cannot run again.
		connected = false;
		if (session != null) {
			// close(true) drops the session at once without flushing queued writes.
			session.close(true);
			session = null;
		}
		if (dispose && connector != null) {
    		connector.dispose();
    		connector = null;
    	}
	}
	
	@Override
	public final void exceptionCaught(IoSession ioSession, Throwable throwable) {
        // Closes the session on any handler or codec error, which in turn fires sessionClosed.
        throwable.printStackTrace();
        ioSession.close(true);
        connected = false;
    }
    
    public final boolean isConnected() {
        return connected;
    }
    
    @Override
    public final void messageReceived(IoSession ioSession, Object obj) {
        connection.onMessageReceived(obj);
    }

    @Override
    public final void messageSent(IoSession ioHandler, Object obj) {
        connection.onMessageSent(obj);
	}

    @Override
    public final void sessionClosed(IoSession session) {
        // onSessionClosed calls disconnect(false), which clears session and the flag, so a remote
        // close leaves the client ready to reconnect.
        connection.onSessionClosed();
        connected = false;
    }

    @Override
    public final void sessionCreated(IoSession session) throws Exception {
        ((SocketSessionConfig)session.getConfig()).setSoLinger(0);
        Connection connection = this.connection;
        super.sessionCreated(session);
    }

    @Override
    public final void sessionIdle(IoSession session, IdleStatus idlestatus) {
        Connection connection = this.connection;
    }

    @Override
    public final void sessionOpened(IoSession session) {
        Connection connection = this.connection;
    }

	public final void write(byte[] msg) {
		// A null session or message is ignored rather than thrown.
		if(session != null && msg != null)
			session.write(msg);
	}

}
