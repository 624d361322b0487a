/*
 * MD5 helpers producing uppercase hex. md5File digests the bytes it reads from a file and maps
 * failures to negative code strings. md5 and md5WithLength digest the UTF-8 bytes of a string
 * through toHex and rethrow failures unchecked via sneakyThrow.
 */
package com.zalrevia.ott.util.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 计算文件的MD5值，出错时返回"-1"、"-2"或"-3"
	 */
	public static String md5File(File filePath) {
		String md5result = "-1";
		StringBuilder md5 = new StringBuilder();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream fis = new FileInputStream(filePath);
			BufferedInputStream bis = new BufferedInputStream(fis);
			// The buffer is sized from available() when the file is opened, and the loop below
			// stops once the buffer is full or the stream ends.
			byte[] buffer = new byte[bis.available()];
			int offset = 0;
			int len;
			while (offset < buffer.length
					&& (len = bis.read(buffer, offset, buffer.length - offset)) != -1) {
				offset += len;
			}
			digest.update(buffer);
			byte[] result = digest.digest();
			for (byte b : result) {
				// Each digest byte becomes two uppercase hex digits, so a 16-byte MD5 digest gives
				// 32 characters.
				md5.append(String.format("%02X", b));
			}
			bis.close();
			md5result = md5.toString();
		} catch (NoSuchAlgorithmException e) {
			return "-1";
		} catch (FileNotFoundException e) {
			return "-2";
		} catch (IOException e) {
			return "-3";
		}
		return md5result;
	}

	/**
	 * 取得MD5十六进制串中第9到16位的字符
	 */
	public static String md5(String source) {
		return Md5Util.md5WithLength(source, 16);
	}

	/**
	 * length为16时返回MD5十六进制串的第9到16位字符，否则返回完整的32位
	 */
	public static String md5WithLength(String source, int length) {
		String resultString;
		try {
			// The MD5.algorithm system property can override the algorithm name; toHex needs a
			// digest of at least 16 bytes.
			MessageDigest md = MessageDigest.getInstance(System.getProperty(
					"MD5.algorithm", "MD5"));
			resultString = null;
			// substring(8, 16) keeps 8 characters, the ninth through sixteenth hex digits; any
			// length other than 16 yields all 32.
			if (length == 16)
				resultString = toHex(md.digest(source.getBytes("utf-8")))
						.substring(8, 16);
			else
				resultString = toHex(md.digest(source.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw Md5Util.<RuntimeException> sneakyThrow(new Exception(
					"Could not found MD5 algorithm.", e));
		} catch (UnsupportedEncodingException e) {
			throw Md5Util.<RuntimeException> sneakyThrow(e);
		}
		return resultString;
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		int value;
		// Only the first 16 bytes are converted. A negative byte is shifted into 0..255, e.g. -1
		// becomes 255 and gives "FF", while 26 gives "1A".
		for (int i = 0; i < 16; i++) {
			value = bytes[i];
			if (value < 0)
				value += 256;
			sb.append(HEX_DIGITS[value >>> 4]);
			sb.append(HEX_DIGITS[value % 16]);
		}
		return sb.toString();
	}

	/**
	 * 不声明受检异常地抛出任意异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked, so a checked exception escapes without being
		// declared; the RuntimeException return type only lets callers write "throw".
		throw (T) thrown;
	}
}
