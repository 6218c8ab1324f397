/*
 * Holds one zero-terminated message in two forms: the raw bytes, and the same bytes followed by a
 * zero. It keeps whichever form was set and builds the other lazily on first request.
 */
package com.galvitia.rey.net2;

public class NullTerminatedBytes {

	private byte[] raw = null;             //原始字节
	private byte[] terminated = null;      //带终结符的字节
	
	// 把字节转换为以零为结尾的字节
	// 如果字节中不含零，则返回空值
	public static NullTerminatedBytes fromBytes(byte[] bytes) {
		// Scans for the first zero and copies everything up to and including it. For {5, 6, 0, 7}
		// the block holds {5, 6, 0}, getRaw later gives {5, 6}, and the trailing 7 is dropped.
		int i = 0;
		
		while (i < bytes.length) {
			if (bytes[i] == (byte)0) {
				NullTerminatedBytes block = new NullTerminatedBytes();
				//把字节从处理范围中拷贝出来
				block.terminated = new byte[i + 1];
				System.arraycopy(bytes, 0, block.terminated, 0, block.terminated.length);
				//清空原始字节，需要时再从带终结符的字节生成
				block.raw = null;
				
				return block;
			}
			
			i++;
		}
		
		return null;
	}
	
	public static boolean isZero(byte b) {
		return (b == (byte)0);
	}
	
	//转换为带终结符的
	private void makeTerminated() {
		if (terminated == null && raw != null) {
			terminated = new byte[raw.length + 1];
			System.arraycopy(raw , 0, terminated, 0, raw.length);
			terminated[raw.length] = (byte)0;
		}
	}
	
	//转换为原始字节
	private void makeRaw() {
		if (raw == null && terminated != null) {
			// Treats the last byte as the terminator and drops only that byte.
			raw = new byte[terminated.length - 1];
			System.arraycopy(terminated, 0, raw, 0, raw.length);
		}
	}
	
	public byte[] getTerminated() {
		makeTerminated();
		return this.terminated;
	}
	//把字节赋给raw
	public void setRaw(byte[] raw) {
		this.raw = new byte[raw.length];
		System.arraycopy(raw, 0, this.raw, 0, raw.length);
		this.terminated = null;
	}
	
	public byte[] getRaw() {
		makeRaw();
		return this.raw;
	}
}
