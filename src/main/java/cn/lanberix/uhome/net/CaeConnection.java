package cn.lanberix.uhome.net;

import android.content.Intent;
import android.util.Log;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.util.UHomeUtil;

import com.galdarix.uhome.sip.CatchApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.CountDownLatch;

public class CaeConnection implements Runnable
{
	private InputStream is;
	private OutputStream os;
	private Socket mSocket = new Socket();
	private static CaeConnection mInstance;
	// counted down when this instance's connect attempt has ended
	private final CountDownLatch connectDone = new CountDownLatch(1);

	/**
	 * Each construction starts its own connect thread, so every replacement in the write error
	 * paths opens a new socket.
	 */
	private CaeConnection(){
		new Thread(this).start();
	}

	/**
	 * Blocks up to 120 seconds for the connect; a connect failure propagates to run, while a
	 * stream failure after connecting is only logged.
	 */
	public void initIos() throws IOException
	{
		LogHelper.logMsg("创建SOCKET。IP:127.0.0.1,PORT:7080");
		SocketAddress isa = new InetSocketAddress("127.0.0.1" , 7080);
		mSocket.connect(isa , 120*1000);
		try
		{
			// 本地socket的input流，读取agent的发来的数据
			is = mSocket.getInputStream();
			// 本地的output流，向agent写数据
			os = mSocket.getOutputStream();
		}
		catch (IOException e)
		{
			UHomeUtil.logException(e);
		}
	}
	
	public boolean socketConnected(){
		// Also true while the socket is still connecting, since only close makes isClosed true.
		return !mSocket.isClosed();
	}
	
	public void close(){
		try {
			is.close();
			os.close();
			mSocket.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Write failures reassign mInstance, so callers should fetch the connection again rather than
	 * keep an old reference.
	 */
	public static CaeConnection getConnection(){
		if(mInstance == null){
			mInstance = new CaeConnection();
		}
		return mInstance;
	}

	public void writeMessage(byte[] buffer) throws IOException
	{
		LogHelper.logMsg("writeMessage 发送数据>>" + UHomeUtil.byte2Hex(buffer));
		try
		{
			// Waits until run has finished connecting or failing; if connecting failed, os is null
			// and the write lands in the generic catch below, which also reconnects.
			connectDone.await();
			os.write(buffer);
		}
		catch (IOException eIn)
		{
			System.err.println("CaeConnection writeMessage e:" + eIn.getMessage());
			UHomeUtil.logException(eIn);
			// The failed buffer is not resent; the new instance connects on its own thread while
			// the broadcast tells listeners to reconnect.
			close();
			mInstance = new CaeConnection();
			sendReconnect();
		}catch (Exception e) {
			System.err.println("CaeConnection writeMessage e:" + e.getMessage());
			close();
			mInstance = new CaeConnection();
			sendReconnect();
		}

	}
	
	public void writeMessage(byte[] buffer , int off , int len) throws IOException
	{
		LogHelper.logMsg("发送数据>>" + UHomeUtil.byte2Hex(buffer , off , len));
		UHomeUtil.log(">>writeMessage>>" + UHomeUtil.byte2Hex(buffer , off , len));
		try
		{
			connectDone.await();
			os.write(buffer, off, len);
		}
		catch (IOException eIn)
		{
			System.err.println("CaeConnection writeMessage e:" + eIn.getMessage());
			UHomeUtil.logException(eIn);
			close();
			mInstance = new CaeConnection();
			sendReconnect();
		}catch (Exception e) {
			System.err.println("CaeConnection writeMessage e:" + e.getMessage());
			close();
			mInstance = new CaeConnection();
			sendReconnect();
		}finally
		{
			System.err.println("CaeConnection writeMessage");
		}
	}
	
	private void sendReconnect(){
		Log.e("cae", "reconnect");
	    Intent intent = new Intent("com.galdarix.uhome.cae.reconnect");
	    CatchApplication.getAppContext().sendBroadcast(intent);
	}
	
	/**
	 * Returns header plus body as one array, or null when the stream ends inside the header, the
	 * length field is negative or an error strikes before the body. The array is shorter if the
	 * stream ends mid-body. It does not wait on connectDone.
	 */
	public byte[] readMessage()
	{
		int whileLen = 0;
		int loopCount = 0; 
		byte[] dest = null;
		byte[] allBf = new byte[16];
		try
		{
			// 读取16字节的消息头
			int headLen = 0;
			while (headLen < 16)
			{
				int n = is.read(allBf, headLen, 16 - headLen);
				if (n < 0) {
					close();
					return dest;
				}
				// A zero-byte read adds nothing, and the loop retries after 100 ms.
				if (n == 0) {
					Thread.sleep(100);
				}
				headLen += n;
			}
			// Header bytes from offset 12 give the body length, read with UHomeUtil.bytesToInt.
			int bodyLength = UHomeUtil.bytesToInt(allBf, 12);
			if (bodyLength < 0) {
				return dest;
			}
			// The chunk buffer is capped at 8192 bytes, so a 20000-byte body takes at least three
			// reads: 8192, 8192 and 3616.
			byte[] ds = new byte[Math.min(bodyLength, 8192)];

			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(allBf, 0, 16);
			// 循环读取消息体，直到读满bodyLength
			try {
				while (whileLen < bodyLength) {
					int len = is.read(ds, 0, Math.min(ds.length, bodyLength - whileLen));
					if (len < 0) {
						break;
					}
					LogHelper.logMsg("while ========== " + (loopCount++));
					body.write(ds, 0, len);
					whileLen = whileLen + len;
				}
			} finally {
				// Runs even if a read throws, so the catch below returns the bytes collected so
				// far.
				dest = body.toByteArray();
			}
			return dest;
		}
		catch (IOException e)
		{
			UHomeUtil.logException(e);
		}catch (InterruptedException e) {
			UHomeUtil.logException(e);
		}catch (Error e) {
			LogHelper.logMsg("readMessage e:" + e.getMessage());
		}catch (Exception e) {
			LogHelper.logMsg("readMessage e:" + e.getMessage());
		}
		return dest;
	}

	@Override
	public void run() {
		try {
			initIos();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Released in finally so writers never wait forever when the connect fails.
			connectDone.countDown();
		}
	}
}
