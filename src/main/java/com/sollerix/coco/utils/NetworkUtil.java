/*
 * Network helpers for the request code and for error reports. They check connectivity, classify
 * the active connection, find the local IPv4 address and resolve hosts. They also build the two
 * client-identity strings sent as the User-Agent and coco-ua headers. reportError puts a line of
 * device and account facts in front of a message before passing it to the analytics agent. Every
 * method is static and queries platform services on each call, and only buildCocoAgent writes the
 * shared userAgent field.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class NetworkUtil {
	/**
	 * Overwritten with the latest coco-ua string on each buildCocoAgent call.
	 */
	private static String userAgent = null;
	/**
	 * 返回本机第一个非回环的IPv4地址
	 *
	 * @return String 返回IP Address，没有时返回空字符串
	 */
	public static String getLocalIp() {
		String ip = "";
		// Any exception, such as from a null interface enumeration, ends the search and returns
		// the empty string.
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// IPv6 addresses are skipped, so a device with only IPv6 addresses gets
						// the empty string.
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return ip;
	}
	/**
	 * 根据域名返回IP地址
	 *
	 * @param Name  域名
	 * @return String 返回IP Address
	 */
	public static String resolveHost(String Name) {
		// Does a blocking DNS lookup; an unknown host prints the trace and returns the empty
		// string.
		String IPAddr = "";
		try{
			InetAddress ReturnStr1 = java.net.InetAddress.getByName(Name);
			IPAddr = ReturnStr1.getHostAddress();
		}catch(UnknownHostException ex){
			ex.printStackTrace();
		}
		return IPAddr;
	}
	/**
	 * Builds one '|'-separated line of local IP, the DNS result for a fixed host, device id,
	 * unique id, user id and local time to the minute. It prepends that line to the message for
	 * MobclickAgent.reportError. The DNS lookup blocks, so the call can take as long as resolution
	 * does.
	 */
	public static void reportError(Context context, String message){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DeviceInfo info = new DeviceInfo(context);
		AccountManager am = new AccountManager(context);
		String reportMsg = "myip=" + getLocalIp() + "|" +
                "dns=" + resolveHost("v0.api.upyun.com") + "|" +
                "deviceid=" + info.getDeviceId(context) + "|" +
                "uniqueid=" + info.getUniqueId() + "|" +
                "userID=" + am.getAccount().getUserId() + "|" +
                "time=" + sf.format(new Date());
		message = reportMsg + "\n" + message;
		MobclickAgent.reportError(context, message);
	}

	/**
	 * 网络是否打开
	 * @param context 上下文
	 * @return true 打开，false 关闭
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false for a null context, a missing connectivity service or no active network;
		// otherwise it returns the active network's isAvailable.
		if (context == null) {
			return false;
		}

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
		    return info.isAvailable();
		}
		return false;
	}

	/**
	 * 取得网络类型
	 */
	public final static LocationState getNetworkState(Context c) {
		if (c == null) {
			return new LocationState();
		}

		ConnectivityManager connectivity = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			return new LocationState();
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return new LocationState();
		}
		String typeName = info.getTypeName();
		LocationState mNetworkState = new LocationState();
		if (typeName.equalsIgnoreCase("WIFI")) {
			mNetworkState.setLocated(true);
			mNetworkState.setCityCode("wifi");

		} else if (typeName.equalsIgnoreCase("MOBILE")) {
			// A non-empty default proxy host is treated as WAP access before any subtype check,
			// with the host stored in cityName and the port in provinceId.
			String proxyHost = Proxy.getDefaultHost();
			String cityName = proxyHost;
			if (cityName != null && !cityName.equals("")) {
				mNetworkState.setCityName(cityName);
				mNetworkState.setProvinceId(Proxy.getDefaultPort());
				mNetworkState.setLocationDirty(true);
				mNetworkState.setCityCode("wap");// 联网方式wap
			} else {
				// Subtypes not listed here, LTE among them, fall to "mobile" with no flag set.
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					mNetworkState.setLocationFailed(true);
					mNetworkState.setCityCode("2G");
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					mNetworkState.setLocationFailed(true);
					mNetworkState.setCityCode("2G");
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					mNetworkState.setLocationFailed(true);
					mNetworkState.setCityCode("2G");
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					mNetworkState.setNotifyChanged(true);
					mNetworkState.setCityCode("3G");
					break;
				default:
					mNetworkState.setCityCode("mobile");
					break;
				}
			}
		}
		return mNetworkState;
	}
	public static String getUserAgent(Context context) {
		// Takes the form "android coco/<channel> <mversion string>".
		return "android coco/" + DisplayUtils.getChannel(context) + " " + context.getString(R.string.mversion);
	}
	/**
	 * Joins a fixed prefix, the MD5 of device id plus unique id, a fixed version literal, the
	 * channel and the user id with '|'. The result is stored in userAgent as well as returned.
	 */
	public static String buildCocoAgent(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo(context);
		AccountManager accountManager = new AccountManager(context);
		userAgent = "Android-coco|" + Md5Util.md5(deviceInfo.getDeviceId(context)
				+ deviceInfo.getUniqueId()) + "|6.2.3|"
				+ DisplayUtils.getChannel(context) + "|"
				+ accountManager.getAccount().getUserId();
		return userAgent;
	}
}
