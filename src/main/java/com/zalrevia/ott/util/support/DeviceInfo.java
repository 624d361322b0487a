/*
 * Reads device facts (screen size, brand, local IP and a MAC address) and keeps the screen size
 * and MAC in static caches for later calls. getMacAddress finds the interface holding
 * getIpAddress's address and hex-encodes its hardware address, then falls back to reading eth0's
 * sysfs address file. macCache uses empty to mean not yet tried and null to mean tried and nothing
 * found. The two MAC paths give different formats: lowercase hex with no separators, or the file's
 * text upper-cased.
 */
package com.zalrevia.ott.util.support;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalrevia.ott.bean.IndexRange;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

	private static IndexRange screenInfo = null;
	private static String macCache = "";

	public static IndexRange getScreenInfo(Context ctx) {
		// Width is stored as startIndex and height as endIndex, and the first context's metrics
		// stay cached until clearScreenInfo is called.
		if (screenInfo == null) {
			screenInfo = new IndexRange();
			int width = ctx.getResources().getDisplayMetrics().widthPixels;
			int height = ctx.getResources().getDisplayMetrics().heightPixels;
			screenInfo.setEndIndex(height);
			screenInfo.setStartIndex(width);
		}
		return screenInfo;
	}

	private static String readFile(String file) throws IOException {
		StringBuffer buffer = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		char[] chars = new char[1024];
		while (true) {
			int len = reader.read(chars);
			if (len == -1) {
				break;
			}

			buffer.append(String.valueOf(chars, 0, len));
		}

		reader.close();

		return buffer.toString();
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer(bytes.length);
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
			// Negative bytes get 256 added to map them to 0–255, so -1 becomes 255 and prints as
			// ff.
			if (digital < 0) {
				digital += 256;
			}
			// Values under 16 get a leading 0 so every byte is two digits, e.g. 10 becomes 0a.
			if (digital < 16) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(digital));
		}
		return hex.toString();
	}

	public static void clearScreenInfo() {
		screenInfo = null;
	}

	/**
	 * Finds BRAND by scanning Build's declared fields reflectively; it returns notFound when no
	 * field matches or reading it fails.
	 */
	public static String getBrand() {
		Class<Build> build = Build.class;
		// 取得所有字段
		Field[] fields = build.getDeclaredFields();
		for (Field field : fields) {
			try {
				// 取得可访问权
				field.setAccessible(true);
				if ((field.getName()).equals("BRAND")) {

					return field.get(null).toString();
				}
			} catch (Exception ex) {

			}
		}
		return "notFound";
	}

	public static String getMacAddress(Context mContext) {
		if (!"".equals(macCache)) {
			// null: no address was found before either
			return macCache == null ? "notFoundMac" : macCache;
		} else {
			// NetworkInterface.getHardwareAddress exists only from API 9, Gingerbread.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				try {
					// Any failure here is printed and leaves the cache empty, so the eth0 fallback
					// below runs.
					NetworkInterface localNetworkInterface = NetworkInterface.getByInetAddress(InetAddress
							.getByName(getIpAddress()));
					byte[] mac = localNetworkInterface.getHardwareAddress();
					if (mac != null) {
						macCache = bytesToHex(mac);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (macCache.equals("") && !"".equals("")) {
					macCache = "";
				}
			}
			if (macCache.equals("")) {
				macCache = readEth0Mac();
			}
			return macCache == null ? "notFoundMac" : macCache;
		}
	}

	/**
	 * Returns the first address, in enumeration order, that is neither loopback nor link-local, so
	 * it may be IPv4 or IPv6. Returns null when none is found or on SocketException.
	 */
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration
					.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					// 跳过回环地址和链路本地地址
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
						// 直接返回本地IP地址
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	private static synchronized String readEth0Mac() {
		String address = null;
		Exception ea = null;
		try {
			// Keeps exactly 17 characters, the length of a colon-separated six-byte address such
			// as AA:BB:CC:DD:EE:FF, which drops the trailing newline.
			address = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
		} catch (IOException e) {
			ea = e;
			address = null;
		}
		if (address == null) {
			ea.printStackTrace();
		}
		return address;
	}
}
