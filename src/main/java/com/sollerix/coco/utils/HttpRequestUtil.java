/*
 * Sends HTTP GET and form POST requests through one shared OkHttp client, adding client headers,
 * request signatures and gzip decoding, and manages the login tokens the signatures need. httpGet,
 * httpPost and httpPostAuth check connectivity, add the common headers, route the URL through
 * target, sign it, and read the body as text. httpGetResponse skips the signing and the body
 * handling. addAuthHeaders may fetch tokens first through fetchToken, signIn and updateToken, and
 * the last two post through httpPost, which signs only from stored values. A wrong-password reply
 * sets the login flag in the alert_login preferences and calls showLoginAlert.
 */
package com.sollerix.coco.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.funambol.util.v;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.sollerix.coco.AlertLogin;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.utils.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpRequestUtil {
	/**
	 * A single client for all calls, so every request gets the 30-second connect timeout set in
	 * the static block.
	 */
	private static final OkHttpClient httpClient = new OkHttpClient();

	static {
		httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
	}

	/**
	 * System property naming a server on this machine (e.g. http://127.0.0.1:8765) that stands in
	 * for the app's servers. When it is set, every request to a *.example host goes there instead,
	 * keeping its path and query, and carries the URL as written (URL-encoded) in X-Original-Url,
	 * since that is what the request is signed over; when it is not, the URLs are used as written.
	 */
	public static final String SERVER_PROPERTY = "coco.server";

	/** Sets the request's URL: see SERVER_PROPERTY. */
	private static Request.Builder target(Request.Builder reqBuilder, String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		int hostStart = url == null ? -1 : url.indexOf("://");
		// The URL goes through unchanged when the property is unset or empty, or when the URL has
		// no "://".
		if (server == null || server.length() == 0 || hostStart < 0) {
			return reqBuilder.url(url);
		}
		hostStart += 3;
		int hostEnd = hostStart;
		// The host runs from just after "://" up to the first '/', '?' or '#', or to the end of
		// the URL.
		while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
			hostEnd++;
		}
		// A trailing port is removed before the suffix test, so a.example:8443 matches the same
		// way a.example does.
		String host = url.substring(hostStart, hostEnd).replaceFirst(":\\d*$", "");
		if (!host.endsWith(".example")) {
			return reqBuilder.url(url);
		}
		// One trailing slash is dropped, because the rest of the URL brings its own leading '/'.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		try {
			reqBuilder.header("X-Original-Url", URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Characters OkHttp leaves as they are but a strict URI parser refuses are escaped: these
		// and a '%' that starts no escape.
		StringBuilder target = new StringBuilder(server);
		// For example, the rest "/a%zz{b" becomes "/a%25zz%7Bb" because that '%' starts no escape,
		// while "/a%41" is copied unchanged.
		String rest = url.substring(hostEnd);
		for (int i = 0; i < rest.length(); i++) {
			char ch = rest.charAt(i);
			if ("{}|\\^`".indexOf(ch) >= 0 || (ch == '%' && !rest.substring(i + 1).matches("(?s)[0-9A-Fa-f]{2}.*"))) {
				target.append('%').append(Integer.toHexString(ch).toUpperCase());
			} else {
				target.append(ch);
			}
		}
		return reqBuilder.url(target.toString());
	}


	/**
	 * Posts the pairs as a URL-encoded form and returns the body, or null when offline, on a
	 * non-2xx status or on any exception. It signs with the stored HTTP token. Without one, it
	 * sends the stored token as x-365rili-key. When logged out, it signs with the encoded device
	 * key. It never fetches tokens: signIn and updateToken call it, so using addAuthHeaders here
	 * could loop back through fetchToken into this method.
	 */
	public static String httpPost(final Context context, final String strUrl, final List<NameValuePair> paraArray) {
		String result = null;
		boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
		if (!netWorkAvailable) {
			return null;
		}
		FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

		// Values are encoded with URLEncoder and then added with addEncoded, so OkHttp does not
		// encode them a second time.
		for (NameValuePair para : paraArray) {
			try {
				formBodyBuilder.addEncoded(para.getName(), URLEncoder
						.encode(para.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		RequestBody formBody = formBodyBuilder.build();

		Request.Builder reqBuilder = new Request.Builder();
		// Removing first leaves exactly one User-Agent value on the builder.
		reqBuilder.removeHeader("User-Agent");
		reqBuilder.addHeader("User-Agent", NetworkUtil.getUserAgent(context));
		reqBuilder.addHeader("coco-ua", NetworkUtil.buildCocoAgent(context));
		reqBuilder.addHeader("Accept-encoding", "gzip");
		reqBuilder.addHeader("X365-TZ", TimeZone.getDefault().getID());
		// target sets the URL and post switches the method to POST, but the signature below is
		// computed over strUrl as passed in, not over any rewritten target.
		target(reqBuilder, strUrl).post(formBody);

		AccountInfo accountInfo = new AccountManager(context).getAccount();
		if (accountInfo.getUserId() > 0) {
			if (!v.a(accountInfo.getHttpToken())) {
				addSignedHeaders(reqBuilder, accountInfo.getHttpToken(),
						strUrl, new DeviceInfo(context).getTokenId());
			} else if (!v.a(accountInfo.getToken())) {
				reqBuilder.header("x-365rili-key", accountInfo.getToken());
			}
		} else {
			addSignedHeaders(reqBuilder, null, strUrl,
					new DeviceInfo(context).getEncodedDeviceKey());
		}

		Request request = reqBuilder.build();
		try {
			Response response = httpClient.newCall(request).execute();
			int responseCode = response.code();
			LogUtil.printConsole("The request httpPostUtil: " + strUrl + " "
					+ responseCode);
			if (response.isSuccessful()) {// 如果返回结果HTTP_OK
				// Because Accept-encoding is set by hand, OkHttp leaves a gzip body compressed. So
				// only an exact "gzip" value is decompressed here, and any other body is read as a
				// plain string.
				String contentEncoding = response.header("content-encoding");
				if ("gzip".equals(contentEncoding)) {
					result = readGzipBody(response.body().byteStream());
				} else {
					result = response.body().string();
				}
			} else {
				// Closing the body of a failed response releases its connection; result stays
				// null.
				response.body().close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 响应中可能含有登录密钥，只记录长度
		LogUtil.printConsole("The response httpPostUtil: " + strUrl
				+ " the result length: " + (result == null ? "null" : String.valueOf(result.length())));
		return result;
	}
	/**
	 * Adds signature headers for the current account and returns whether it could. When logged in
	 * with a stored HTTP token, it signs with that token and the device token id. When logged in
	 * without one, it fetches new keys, saves the HTTP and HTTPS keys to the account, then signs;
	 * if that fails it adds nothing and returns false. When logged out, it signs with no key and
	 * the encoded device key, returning true.
	 */
	private static boolean addAuthHeaders(Context context, String url, Request.Builder request) {
		boolean tokenSet;
		AccountInfo accountInfo = new AccountManager(context).getAccount();
		if (accountInfo.getUserId() > 0) {
			String httpToken = accountInfo.getHttpToken();
			if (v.a(httpToken)) {
				String[] tokenResult = fetchToken(context, accountInfo.getUserId() + "", AccountInfo.getSavedPassword(context));
				if (tokenResult != null) {
					tokenSet = true;
					// The result holds the old token, the HTTP key and the HTTPS key at indexes 0,
					// 1 and 2, as updateToken builds it.
					httpToken = tokenResult[1];
					accountInfo.setHttpToken(tokenResult[1]);
					accountInfo.setHttpsToken(tokenResult[2]);
					accountInfo.save(context);
					addSignedHeaders(request, httpToken, url, new DeviceInfo(context).getTokenId());
				} else {
					tokenSet = false;
				}
			} else {
				addSignedHeaders(request, httpToken, url, new DeviceInfo(context).getTokenId());
				tokenSet = true;

			}
		} else {
			addSignedHeaders(request, null, url, new DeviceInfo(context).getEncodedDeviceKey());
			tokenSet = true;
		}
		return tokenSet;
	}
	/**
	 * Uses the stored token, or, when v.a(token) is true, signs in with the user id and saved
	 * password. It then asks updateToken for fresh keys, and returns null if sign-in gives
	 * nothing.
	 */
	private static String[] fetchToken(Context context, String userID, String password) {
		String token = new AccountManager(context).getAccount().getToken();
		if (v.a(token)) {
			token = signIn(context, userID, password);
			if (v.a(token)) {
				return null;
			} else {
				// The token is saved before updateToken runs, because httpPost authenticates that
				// request by sending the stored token as x-365rili-key when it has no HTTP token
				// to sign with.
				AccountInfo accountInfo = new AccountManager(context).getAccount();
				accountInfo.setToken(token);
				accountInfo.save(context);
			}
		}
		return updateToken(context, token);
	}
	/**
	 * Posts the device token id and, on a state of "ok", returns encodedToken (passed through, not
	 * sent) with the HTTP and HTTPS keys. Any other outcome returns null: an empty reply,
	 * unparsable JSON, another state, or wrong password, which also raises the login flag and
	 * alert.
	 */
	public static String[] updateToken(Context context, String encodedToken) {
		List<NameValuePair> paraArray = new ArrayList<NameValuePair>();
		paraArray.add(new NameValuePair("deviceId", new DeviceInfo(context).getTokenId()));
		String result = HttpRequestUtil.httpPost(context, "https://api.calendar.example/account/updateToken.do", paraArray);
		if (isWrongPassword(result)) {
			SharedPreferences loginPreferences = context.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
			// commit writes synchronously, so the flag is stored before the alert is shown.
			loginPreferences.edit().putBoolean("login", true).commit();
			showLoginAlert(context);
			return null;
		}
		if (result == null || result.length() == 0) {
			return null;
		}

		String[] token_s = null;
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("ok")) {
				token_s = new String[]{encodedToken, json.getString("x-365-http-key"), json.getString("x-365-https-key")};
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return token_s;
	}

	/**
	 * Posts the user id and password, and returns the x-365rili-key value from an "ok" reply. It
	 * returns null on no reply, bad JSON, another state or a wrong password.
	 */
	public static String signIn(Context context, String userID, String password) {
		List<NameValuePair> paraArray = new ArrayList<NameValuePair>();
		paraArray.add(new NameValuePair("userid", userID));
		paraArray.add(new NameValuePair("password", password));
		String result = HttpRequestUtil.httpPost(context, "https://api.calendar.example/account/retrySignup4Coco.do", paraArray);

		if (isWrongPassword(result)) {
			SharedPreferences loginPreferences = context.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
			loginPreferences.edit().putBoolean("login", true).commit();
			showLoginAlert(context);
			return null;
		}
		if (result == null || result.length() == 0) {
			return null;
		}

		String encodedToken = null;

		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("state").equals("ok")) {
				encodedToken = json.getString("x-365rili-key");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodedToken;
	}

	/**
	 * 将GZIP压缩的响应内容读取出来并转化成字符串
	 */
	public static String readGzipBody(InputStream in) {
		InputStreamReader isv;
		GZIPInputStream gis = null;
		BufferedReader buffReader;
		String result = "";
		StringBuffer sb = new StringBuffer();
		try {
			gis = new GZIPInputStream(in);
			isv = new InputStreamReader(gis, "UTF-8");
			buffReader = new BufferedReader(isv);
			sb = new StringBuffer();
			String str = "";
			while ((str = buffReader.readLine()) != null) {
				sb.append(str).append("\n");
			}
			isv.close();
			gis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (gis != null) {
					gis.close();
				}
				in.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		result = sb.toString();
		return result;
	}

	/**
	 * True for the plain text "state:wrongpass" or for a JSON object whose state is "wrongpass";
	 * text that fails to parse lands in the empty catch and gives false.
	 */
	public static boolean isWrongPassword(String result) {
		if (result != null && result.equals("state:wrongpass")) {
			return true;
		}
		try {
			JSONObject json = new JSONObject(result);
			return json.has("state") &&
					json.getString("state").equals("wrongpass");
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * When logged out, it clears the alert_login preferences, dropping the flag its callers just
	 * set, and shows nothing. Otherwise it opens AlertLogin at once and also posts a notification
	 * whose one-shot PendingIntent opens the same screen.
	 */
	public static void showLoginAlert(Context context) {
		AccountInfo account = new AccountManager(context).getAccount();
		if (account.getUserId() <= 0) {
			SharedPreferences loginPreferences = context.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
			loginPreferences.edit().clear().commit();
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent alertIntent = new Intent();
		alertIntent.setClass(context, AlertLogin.class);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		context.startActivity(alertIntent);

		Intent intent = new Intent();
		intent.setClass(context, AlertLogin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				365365, intent,
				PendingIntent.FLAG_ONE_SHOT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setTicker(context.getString(R.string.login365))
				.setSmallIcon(android.R.drawable.ic_dialog_alert)
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentTitle(context.getString(R.string.login365error));
		mBuilder.setContentIntent(contentIntent);
		notificationManager.notify(366, mBuilder.build());
	}
	/**
	 * Uses the same headers and gzip handling as httpPost, but auth comes from addAuthHeaders,
	 * which may sign in or refresh tokens over the network first. A wrong-password body raises the
	 * login flag and alert and is still returned. Null comes back offline, on a non-2xx status or
	 * on an exception.
	 */
	public static String httpGet(final Context context, final String strUrl) {
		String result = null;
		boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
		if (!netWorkAvailable) {
			return result;
		}

		Request.Builder reqBuilder = new Request.Builder();
		reqBuilder.removeHeader("User-Agent");
		reqBuilder.addHeader("User-Agent", NetworkUtil.getUserAgent(context));
		reqBuilder.addHeader("coco-ua", NetworkUtil.buildCocoAgent(context));
		reqBuilder.addHeader("Accept-encoding", "gzip");
		reqBuilder.addHeader("X365-TZ", TimeZone.getDefault().getID());
		target(reqBuilder, strUrl);

		// Signed over strUrl as passed in; when target rewrites the URL, the X-Original-Url header
		// carries that same URL to the server named by SERVER_PROPERTY.
		addAuthHeaders(context, strUrl, reqBuilder);

		Request request = reqBuilder.build();
		try {
			Response response = httpClient.newCall(request).execute();
			int responseCode = response.code();
			LogUtil.printConsole("The request httpGetUtil: " + strUrl + " "
					+ responseCode);
			String responseBody = null;
			if (response.isSuccessful()) {// 如果返回结果HTTP_OK
				String contentEncoding = response.header("content-encoding");
				if ("gzip".equals(contentEncoding)) {
					responseBody = readGzipBody(response.body().byteStream());
				} else {
					responseBody = response.body().string();
				}
				if (isWrongPassword(responseBody)) {
					SharedPreferences loginPreferences = context.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
					loginPreferences.edit().putBoolean("login", true).commit();
					showLoginAlert(context);
				}
			} else {
				response.body().close();
			}
			result = responseBody;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.printConsole("The response httpGetUtil: " + strUrl
				+ " the result: " + result);
		return result;
	}
	/**
	 * Appends every header that EncryptUtils.buildAuthHeaders returns for the URL, id key and key,
	 * where key is null for logged-out requests. addHeader appends, so a name that is already
	 * present gets a second value.
	 */
	private static void addSignedHeaders(Request.Builder request,
										 String key, String url, String idKey) {
		Map<String, String> headers = EncryptUtils.buildAuthHeaders(url, idKey, key);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
	}
	/**
	 * Works like httpPost, with three differences. A null paraArray sends an empty form. A null
	 * value is sent as an empty field. Auth comes from addAuthHeaders, so tokens may be fetched
	 * first. A wrong-password body also triggers the login alert and is still returned.
	 */
	public static String httpPostAuth(final Context context, final String strUrl, final List<NameValuePair> paraArray) {
		String result = null;
		boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
		if (!netWorkAvailable) {
			return result;
		}
		FormEncodingBuilder formBodyBuilder = new FormEncodingBuilder();

		if (paraArray != null) {
			for (NameValuePair para : paraArray) {
				if (para.getValue() == null) {
					formBodyBuilder.addEncoded(para.getName(), "");
					continue;
				}
				try {
					formBodyBuilder.addEncoded(para.getName(), URLEncoder
							.encode(para.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		RequestBody formBody = formBodyBuilder.build();

		Request.Builder reqBuilder = new Request.Builder();
		reqBuilder.removeHeader("User-Agent");
		reqBuilder.addHeader("User-Agent", NetworkUtil.getUserAgent(context));
		reqBuilder.addHeader("coco-ua", NetworkUtil.buildCocoAgent(context));
		reqBuilder.addHeader("Accept-encoding", "gzip");
		reqBuilder.addHeader("X365-TZ", TimeZone.getDefault().getID());
		target(reqBuilder, strUrl).post(formBody);

		addAuthHeaders(context, strUrl, reqBuilder);

		Request request = reqBuilder.build();
		try {
			Response response = httpClient.newCall(request).execute();
			int responseCode = response.code();
			LogUtil.printConsole("The request httpPostUtil: " + strUrl + " "
					+ responseCode);
			String responseBody = null;
			if (response.isSuccessful()) {// 如果返回结果HTTP_OK
				String contentEncoding = response.header("content-encoding");
				if ("gzip".equals(contentEncoding)) {
					responseBody = readGzipBody(response.body().byteStream());
				} else {
					responseBody = response.body().string();
				}
				if (isWrongPassword(responseBody)) {
					SharedPreferences loginPreferences = context.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
					loginPreferences.edit().putBoolean("login", true).commit();
					showLoginAlert(context);
				}
			} else {
				response.body().close();
			}
			result = responseBody;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.printConsole("The response httpPostUtil: " + strUrl
				+ " the result: " + result);
		return result;
	}

	/**
	 * Returns the raw Response for any status, with no Accept-encoding or auth headers; it is null
	 * only when offline or when the call throws. The caller owns the response and must close its
	 * body.
	 */
	public static Response httpGetResponse(final Context context, final String strUrl) {
		Response result = null;
		boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(context);
		if (!netWorkAvailable) {
			return result;
		}
		
		Request.Builder reqBuilder = new Request.Builder();
		reqBuilder.removeHeader("User-Agent");
		reqBuilder.addHeader("User-Agent", NetworkUtil.getUserAgent(context));
		reqBuilder.addHeader("coco-ua", NetworkUtil.buildCocoAgent(context));
		reqBuilder.addHeader("X365-TZ", TimeZone.getDefault().getID());
		target(reqBuilder, strUrl);

		Request request = reqBuilder.build();
		try {
			result = httpClient.newCall(request).execute();
			int responseCode = result.code();
			LogUtil.printConsole("The request httpGetUtil: " + strUrl + " "
					+ responseCode);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
