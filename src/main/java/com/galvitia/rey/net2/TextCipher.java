package com.galvitia.rey.net2;

import com.galvitia.rey.utils.GzipUtils;
import com.galvitia.rey.utils.CryptoUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class TextCipher {
	
	/*
	 * 读取TCP 加密后的数据
	 * String
	 * byte[] 传入的验证key
	 */
	public static String readDecrypted(SocketConnection con, byte[] key)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Blocks until a full zero-terminated block arrives; null means the peer closed first.
		NullTerminatedBytes block = con.receive(); //读入数据
		if (block != null) {
			byte[] raw = block.getRaw();//得到字节
			byte[] encrypted = raw;
			// Must match the sender: with a key the text is decoded, then decrypted, then
			// unzipped, the reverse of writeEncrypted.
			if (key != null) {//如果key 不为空，进行解密

				// new String(raw) uses the platform default charset.
				byte[] newRaw = CryptoUtils.decode(new String(raw));
				encrypted = CryptoUtils.decrypt(newRaw, key);//进行解码解密
			}
			//解压
			raw = GzipUtils.gzipDecompress(encrypted);
			
			return new String(raw, "utf-8");
		} else {
			return null;
		}
		
	}
	/*
	 * 写入TCP 加密后的数据
	 * 向服务器发送加密后的数据
	 *  @ text 发送的文本   @ key 加密串
	 */
	public static void writeEncrypted(SocketConnection con, byte[] key, String text)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty text sends nothing at all.
		if (text != null && !text.equals("")) {
			//压缩
			byte[] encrypted = GzipUtils.gzipCompress(text.getBytes("utf-8"));
			if (key != null) {//加密的话
				encrypted = CryptoUtils.encrypt(encrypted, key);//字节加密
				String encoded = CryptoUtils.encode(encrypted);   //得到加密后的string
				encrypted = encoded.getBytes();             
			}
			
			NullTerminatedBytes block = new NullTerminatedBytes();//创建数据块
			block.setRaw(encrypted);                              //设置源数据
			
			con.send(block);                          //发送
		}
		
	}
}
