/*
 * Hashes a file's bytes, optionally followed by extra text, and returns the digest as lowercase
 * hex. Any failure gives an empty string.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHash {

	/**
	 * 获取文件的哈希值
	 *
	 * @param file      要获取哈希值的文件
	 */
	public static String hashFile(File file) {
		return hashFile(file, null);
	}

	/**
	 * 获取文件的哈希值
	 *
	 * @param file      要获取哈希值的文件
	 * @param fileName  附加到摘要末尾的文本，可为空
	 */
	public static String hashFile(File file, String fileName) {
		// Directories and missing paths return an empty string instead of throwing.
		if (!file.isFile()){
			return "";
		}
		MessageDigest digest;
		byte[] buffer = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("");
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			// Only the len bytes actually read are fed in, so a short last chunk adds no stale
			// buffer bytes.
			while ((len = bis.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			if (!TextUtils.isEmpty(fileName)) {
				// The extra text is encoded with the platform default charset.
				digest.update(fileName.getBytes());
			}
			bis.close();
		} catch (Exception e) {
			return "";
		}
		byte[] bytes = digest.digest();
		return bytesToHex(bytes);
	}

	/**
	 * 字节转化为十六进制字符串
	 *
	 * @param bytes 要转换的字节数组
	 */
	private static String bytesToHex(byte[] bytes) {
		if (bytes != null && bytes.length > 0) {
			char[] hex = {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
			};
			char[] out = new char[bytes.length * 2];
			int index = 0;
			for (byte aByte : bytes) { // 利用位运算进行转换
				// The mask keeps the high nibble in 0..15 despite sign extension. Byte 0xAB (-85)
				// becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, giving "ab".
				out[index++] = hex[aByte >>> 4 & 0x0f];
				out[index++] = hex[aByte & 0x0f];
			}
			return new String(out);
		} else {
			return "";
		}
	}
}
