/*
 * Connects the Cocos game's platform layer to the SFOnlineHelper SDK for login, logout, payment,
 * exit and role-data reporting. initPlatform stores the activity and registers this object as the
 * login listener, so SDK login results come back through onLoginSuccess and onLogout.
 * onLoginSuccess fills platformData on first login, or tempPlatformData on an account switch, then
 * stores the user in the LoginHelper and starts loginCheck. loginCheck confirms the session
 * against a server whose address comes from the app's manifest meta-data. payfor and
 * submitExtendData turn JSON from the game into SDK calls.
 */
package org.cocos2dx.javascript.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.evvilio.mx.cc.R;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.platform.base.BasePlatform;
import org.cocos2dx.javascript.platform.base.IPlatform;
import org.cocos2dx.javascript.utils.JSONParser;
import org.json.JSONObject;

public class AndroidPlatform extends BasePlatform implements IPlatform,
		SFOnlineLoginListener {
	SFOnlinePayResultListener payListener = new SFOnlinePayResultListener() {

		@Override
		public void onSuccess(String s) {

		}

		@Override
		public void onOderNo(String s) {

		}

		@Override
		public void onFailed(String s) {

		}

	};
	private String payInfo = "";
	private boolean isAppForeground = true;
	/**
	 * Decides how the SDK's exit request ends. When the SDK offers no exit dialog, the game's own
	 * exit panel is shown instead.
	 */
	SFOnlineExitListener exitListener = new SFOnlineExitListener() {
		@Override
		public void onNoExiterProvide() {
			showExitPanel();
		}

		// Exits the game whatever value isExit carries.
		public void onSDKExit(boolean isExit) {
			PlatformManager.exitGame();
		}
	};

	@Override
	public void payforCallBack() {
	}

	private LoginHelper helper = new LoginHelper();

	private Activity getActivity() {
		return context;
	}

	/**
	 * In debug mode the login is marked valid at once, with no network call. Otherwise a
	 * background thread asks the server to confirm the session, because Android does not allow
	 * network calls on the main thread.
	 */
	public void loginCheck(final SFOnlineUser user) {
		if (helper == null) {
			PlatformManager.showToast("Error, helper为null");
			return;
		}
		if (helper.isDebug()) {
			helper.setLogin(true);
		} else {
			Log.e("ganga", "LoginCheck user:" + user.toString());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Reads the "api_url" meta-data entry from the manifest; only its scheme
						// and authority are kept below.
						Uri api = Uri.parse(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("api_url"));
						String url = api.getScheme() + "://" + api.getEncodedAuthority() + "/cp/user/paylog/checkLoginP" + createLoginURL();

						if (url != null) {
							String result = LoginHelper.executeHttpGet(url);
							Log.e("ganga", "LoginCheck result:" + result);
							// Only a reply of "SUCCESS", in any letter case, counts as logged in;
							// a null reply or any other text marks the login as failed.
							if( result!=null && result.equalsIgnoreCase("SUCCESS")) {
								if (helper != null) {
									helper.setLogin(true);
								}
							} else {
								if (helper != null) {
									helper.setLogin(false);
								}
								PlatformManager.showToast("未登录");
							}
						}
					} catch (Exception e) {
                        // Any failure ends up here, such as missing meta-data or a failed request,
                        // and the user is treated as not logged in.
                        Log.e("ganga", "LoginCheck ERROR:" + e.toString());
						if (helper != null) {
							helper.setLogin(false);
						}
						PlatformManager.showToast("未登录");
					}
				}
			}).start();
		}
	}

	/**
	 * Builds the query string from the user that onLoginSuccess stored in helper. When no user is
	 * stored, it shows a toast and returns null. The uin and token are URL-encoded as UTF-8, so a
	 * uin of "a b" is sent as "a+b".
	 */
	private String createLoginURL() throws UnsupportedEncodingException {
        String url = null;

		if (helper != null && helper.getOnlineUser() != null) {
			SFOnlineUser user = helper.getOnlineUser();

			String uin = user.getChannelUserId();

			url = "?app=" + user.getProductCode() + "&sdk="
					+ user.getChannelId() + "&uin="
					+ URLEncoder.encode(uin, "utf-8") + "&sess="
					+ URLEncoder.encode(user.getToken(), "utf-8");
		} else {
			PlatformManager.showToast("未登录");
		}
		return url;
	}

	@Override
	public void initPlatform(Activity context) {
		this.context = context;
		initSuccessful();

		SFOnlineHelper.setLoginListener(context, this);
	}

	@Override
	public void payfor(String json) {
		buyJson = new JSONParser(json);

		HashMap<String, String> extra = new HashMap<String, String>();
		// The "extra" field is split into "key:value" entries on '|'; for example, "a:1|b:2" gives
		// a→1 and b→2.
		String[] parts = buyJson.getStringByKey("extra").split("\\|");
		for(String p:parts) {
			String[] keyValue = p.split(":");
			extra.put(keyValue[0], keyValue[1]);
		}

		StringBuffer outTradeNo = new StringBuffer();
		// The trade number is the raw extra string plus the login channel, e.g. "a:1|b:2|pt:"
		// followed by platformData.sdkChannel.
		outTradeNo.append(buyJson.getStringByKey("extra")).append("|pt:").append(platformData.sdkChannel);

        // "dimond" is scaled by 100, so "6" gives a price of 600; the count is always 1.
        int price = Integer.parseInt(buyJson.getStringByKey("dimond")) * 100;
        String productName = buyJson.getStringByKey("g_name");
        int count = 1;
		String notifyUrl = buyJson.getStringByKey("ext.notifyUrl");

		// The result comes back through payListener, whose callbacks do nothing here.
		SFOnlineHelper.pay(context, price, productName,
				count, outTradeNo.toString(), notifyUrl, payListener);
	}

	/**
	 * Returns true only when a running process has this package's name and foreground importance;
	 * a null process list gives false.
	 */
	public boolean isAppOnForeground() {
		final ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		final String packageName = context.getApplicationContext()
				.getPackageName();
		final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void exitGame() {
		SFOnlineHelper.exit(context, exitListener);
	}

	@Override
	public void onStop() {

	}

	// Activity被销毁的时候
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {

	}

	// 游戏角色信息上传接口
	@Override
	public void submitExtendData(String json) {
		// The fields below are read from submitJson after the base call.
		super.submitExtendData(json);

		String action = submitJson.getStringByKey("action");
		String zoneId = submitJson.getStringByKey("zoneId");
		String zoneName = submitJson.getStringByKey("zoneName");
		// An empty zone name is replaced with one built from the zone id, e.g. zoneId "3" gives
		// "server3".
		if (zoneName.isEmpty()) zoneName = "server" + zoneId;

		// An empty action sends the role data through setRoleData. "18" and "17" send it as
		// createrole and levelup JSON. Any other action sends nothing, and JSON errors are
		// ignored.
		if (action.isEmpty()) {
			SFOnlineHelper.setRoleData(context,
					submitJson.getStringByKey("roleId"),
					submitJson.getStringByKey("roleName"),
					submitJson.getStringByKey("roleLevel"), zoneId, zoneName);
		} else if (action.equals("18")) {
//			创建角色上报角色数据接口
			try {
				JSONObject role = new JSONObject();
				role.put("roleId", submitJson.getStringByKey("roleId"));
				role.put("roleName", submitJson.getStringByKey("roleName"));
				role.put("roleLevel", submitJson.getStringByKey("roleLevel"));
				role.put("zoneId", zoneId);
				role.put("zoneName", zoneName);

				SFOnlineHelper.setData(context, "createrole", role.toString());
			} catch (Exception e) {

			}
		} else if (action.equals("17")) {
//			升级上报角色数据
			try {
				JSONObject role = new JSONObject();
				role.put("roleId", submitJson.getStringByKey("roleId"));
				role.put("roleName", submitJson.getStringByKey("roleName"));
				role.put("roleLevel", submitJson.getStringByKey("roleLevel"));
				role.put("zoneId", zoneId);
				role.put("zoneName", zoneName);

				SFOnlineHelper.setData(context, "levelup", role.toString());
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Maps action codes to data-type codes, e.g. "17" gives "3"; any unlisted action gives "".
	 */
	private String getDataType(String action) {
		String dataType = "";
		if (action.equals("16")) {
			dataType = "1"; // 角色登录
		} else if (action.equals("17")) {
			dataType = "3"; // 角色升级
		} else if (action.equals("18")) {
			dataType = "2"; // 角色创建
		} else if (action.equals("19")) {
			dataType = "4"; // 角色货币变化
		}
		return dataType;
	}

	@Override
	public int getLayout(String name) {
		// Any name other than "mainlayout" returns 0.
		int id = 0;
		if ("mainlayout".equals(name)) {
			id = R.layout.mainlayout;
		}
		return id;
	}

	/**
	 * 获取drawable资源
	 */
	@Override
	public int getDrawable(String name) {
		// Unknown names return 0.
		int id = 0;
		if ("icon".equals(name)) {
			id = R.drawable.icon;
		} else if ("startup".equals(name)) {
			id = R.drawable.startup;
		}
		return id;
	}

	@Override
	protected void __login__() {
		super.__login__();
		// The SDK login runs after the base login step; its result arrives in onLoginSuccess.
		SFOnlineHelper.login(context, "Login");
	}

	@Override
	public void logoutPlatform() {
		super.logoutPlatform();
		SFOnlineHelper.logout(context, "LoginOut");
	}

	@Override
	public void loginPlatform() {
		super.loginPlatform();
	}

	@Override
	public void onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected Boolean isLoginSdk() {
		return super.isLoginSdk();
	}

	@Override
	public void registerPlatformInfo(Context context) {

	}

	@Override
	public void onLoginSuccess(SFOnlineUser user, Object extra) {
		// When platform_uid is empty, this is the first login, so platformData is filled and
		// loginPlatformSuccess is called. Otherwise the login is treated as an account switch:
		// tempPlatformData is filled and loginoutSuccess is called.
		String channelId = user.getChannelId();
		String uid = user.getChannelUserId();

		// For this fixed channel id, any later login counts as a switch, even with the same uid.
		if (channelId.equals("{B2E86127-33F723DA}")) {// 游客
			// 维护游客的账号
			if (!platformData.platform_uid.isEmpty()) {
				// 切换成其他账号
				tempPlatformData.platform_token = user.getToken();
				tempPlatformData.platform_uid = user.getChannelUserId();

				tempPlatformData.sdkChannel = user.getChannelId();
				loginoutSuccess();
			} else {
				// 游客登录第一次时候，将信息先返回
				platformData.platform_token = user.getToken();
				platformData.platform_uid = user.getChannelUserId();

				platformData.sdkChannel = user.getChannelId();
				loginPlatformSuccess();
			}

		} else {
			// 其他账号或者渠道login
			if (!platformData.platform_uid.isEmpty()) {
				// For other channels, a later login with the same uid changes no data.
				if (!platformData.platform_uid.equals(uid)) {
					tempPlatformData.platform_token = user.getToken();
					tempPlatformData.platform_uid = user.getChannelUserId();

					tempPlatformData.sdkChannel = user.getChannelId();

					// 切换账号成功
					loginoutSuccess();
				}
			} else {
				// 其他渠道登录
				platformData.platform_token = user.getToken();
				platformData.platform_uid = user.getChannelUserId();

				platformData.sdkChannel = user.getChannelId();
				loginPlatformSuccess();
			}
		}

		// The user must be stored before loginCheck, because createLoginURL reads it back from
		// helper.
		if (helper != null) {
			helper.setOnlineUser(user);
		}
		loginCheck(user);
	}

	@Override
	public void onLoginFailed(String reason, Object extra) {

	}

	@Override
	public void onLogout(Object extra) {
		// An SDK logout is reported to the game in the same way as an account switch.
		loginoutSuccess();
	}
}
