/*
 * Wraps one TCP socket that exchanges zero-terminated messages. send writes a block with its
 * terminator, and receive reads from the stream into readBuffer until a zero appears, then cuts
 * off that message and keeps any following bytes for the next call. Both methods lock on this
 * object, so a send waits while a receive is blocked in read. Traffic is reported to
 * TrafficCounter, and close resets the socket, streams and buffer so that connect can open afresh.
 */
package com.galvitia.rey.net2;

import com.galvitia.rey.stats.traffic.TrafficCounter;
import com.galvitia.rey.utils.ChunkedByteBuffer;
import com.galvitia.rey.utils.SocketOpener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection {
	private String host = null; //地址
	private int port = 0;       //端口
	
	private Socket socket = null; //socket

	private InputStream input = null;   //输入
	private OutputStream output = null; //输出
	
	private ChunkedByteBuffer readBuffer = new ChunkedByteBuffer();//字节缓存
	
	private long timeout = 0;    //timeout时间
	
	/**
	 * Connects at once; a failed attempt is silent and leaves isConnected false until connect
	 * succeeds.
	 */
	public SocketConnection(String host, int port, long timeout) {//timeout 时间
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		
		connect();    //连接
	}
	
	/**
	 * 设置Socket的读取超时限制时间，单位为毫秒。
	 * 
	 * 当timeout为0时，永远不过期（默认为0）；如果连接socket为空则直接返回
	 * 
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		if (this.socket != null) {
			try {
				this.socket.setSoTimeout(timeout);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 发送数据块；未连接时不发送
	 * @param block
	 * @throws IOException 
	 */
	public void send(NullTerminatedBytes block) throws IOException {
		
		synchronized (this) {
			if (this.isConnected()) {
				byte[] bytes = block.getTerminated();
				output.write(bytes);//输出到connection
				TrafficCounter.recordSent(bytes.length);
			}
		}
		
	}
	
	/**
	 * 根据构造函数中传入的host以及port和timeout值建立Socket连接，打开输入输出流。
	 * 
	 * 如果当前socket为空状态，则进行连接。
	 * 
	 * @return 连接操作是否成功
	 */
	public boolean connect() {
		// Any exception from opening is swallowed, so the result depends only on whether socket
		// was assigned.
		if (!isConnected()) {
			// 尝试进行连接
			try {
				// socket连接 地址，port，timeout
				this.socket = SocketOpener.open(this.host, this.port, this.timeout);
				this.socket.setKeepAlive(true);
				
				this.input = socket.getInputStream();
				this.output = socket.getOutputStream();
			} catch (Exception e) {
				
			}
			
			
			if (socket == null) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isConnected() {
		return socket != null;
	}
	
	public boolean close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {}
			
			socket = null;
			input = null;
			output = null;
			
			readBuffer.clear();
		}
		return false;
	}
	
	public NullTerminatedBytes receive() throws IOException {
		synchronized (this) {
			NullTerminatedBytes block = null;
			int position = 0;

			try {
				byte[] buffer = new byte[1024];
				while (this.isConnected()) {
					// 检查当前数据缓存中是否存在终结零。如果存在，则返回该区域字节。
					while (position < readBuffer.size()) {
						// Example: the buffer holds {1, 2} with no zero, and read returns {3, 0,
						// 4}. Scanning resumes at position 2, finds the zero at 3, returns {1, 2,
						// 3, 0} and leaves {4} buffered.
						if (NullTerminatedBytes.isZero(readBuffer.byteAt(position))) {//判断传递的连接数据是否为ZERO
							// 读取到终结零为止的字节
							byte[] terminated = readBuffer.readBytes(0, position + 1);
							// 从readbuffer中移除block-constructor-bytes
							readBuffer.skip(position + 1);

							block = NullTerminatedBytes.fromBytes(terminated);
							return block;
						}

						position++;
					}

					// 如果当前缓存中不存在零，则从输入流中读取字节添加到当前缓存，然后再次循环检测缓存中是否存在零
					position = readBuffer.size(); // 终结零应该在后续读取中，减小不必要的循环检测
					
					// 读入数据
					int len = input.read(buffer);
					
					// 连接已断开
					if (len <= 0) {
						// At end of stream or when nothing is read, the connection is closed and
						// the method returns null.
						this.close();
						break;
					}
					
					// 添加到当前缓存中
					readBuffer.write(buffer, 0, len);
					TrafficCounter.recordReceived(len);
				}
			} catch (Exception e) {
				// On any failure the socket is closed and the buffer cleared before the exception
				// reaches the caller.
				this.close();
				throw e;
			}
			
			return block;
		}
	}
}
