/*
 * Collects device and app identifiers once, in a lazily created singleton, and turns them into a
 * JSON string on request. The constructor reads telephony IDs, app version, CPU ABI, OS release,
 * model and Wi-Fi MAC, and _nullFilter turns empty values into the text "null". toJson adds values
 * read at call time, such as phone type, GSM cell, resolution, Wi-Fi state, locale and the
 * presence of system managers, plus the channel from ChannelManager. The static helpers read the
 * phone number, SIM state and manifest meta-data without needing the instance.
 */
package com.garnorio.ccpay.support;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garnorio.ccpay.adapter.CommonUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
	private static DeviceInfo instance = null;
	private Context mContext;
	/**
	 * These defaults are overwritten in the constructor. imei becomes the device ID, else the SIM
	 * serial, else this zero-filled placeholder.
	 */
	public String imei = "0000000000000000";
	public String imsi = "";
	private String versionName;
	private int versionCode = 0;
	public String macAddress;
	private String model = "";
	public int sdkVersion = 3;
	private String osRelease;
	private String cpuAbi = "";
	public boolean isArmCpu;
	
	/**
	 * Turns null or empty into the literal string "null", so JSON fields always get a value: ""
	 * becomes "null", while "abc" stays "abc".
	 */
	private static String _nullFilter(String s) {
		return TextUtils.isEmpty(s) ? "null" : s;
	}

	private DeviceInfo(Context context) {
		mContext = context;
		
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (TextUtils.isEmpty(imei)) {
			imei = tm.getSimSerialNumber();
		}
		imei = TextUtils.isEmpty(imei) ? "0000000000000000" : imei;
		this.imei = DeviceInfo._nullFilter(imei);

		String imsi = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		// An absent IMSI becomes "" here and then "null" through _nullFilter.
		imsi = TextUtils.isEmpty(imsi) ? "" : imsi;
		this.imsi = DeviceInfo._nullFilter(imsi);

		String serial = DeviceInfo._nullFilter(CommonUtils.getDeviceSerial());

		CommonUtils.getNetworkType(mContext);

		this.versionCode = DeviceInfo.getVersionCode(mContext);

		this.versionName = DeviceInfo.getVersionName(mContext);

		this.versionName = _nullFilter(this.versionName);

		this.cpuAbi = _nullFilter(Build.CPU_ABI);
		// True for any ABI containing "armeabi", such as "armeabi-v7a"; "arm64-v8a" gives false.
		this.isArmCpu = this.cpuAbi.contains("armeabi");
		String resolution = DeviceInfo._nullFilter(getResolution());
		// If anything in this block throws, sdkVersion keeps its default of 3 and model stays "".
		try {
			DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
			int dpi = dm.densityDpi;
			this.sdkVersion = Build.VERSION.SDK_INT;
			this.osRelease = Build.VERSION.RELEASE;
			DeviceInfo._nullFilter(this.osRelease);
			DeviceInfo._nullFilter(Build.MANUFACTURER);
			this.model = DeviceInfo._nullFilter(Build.MODEL);
			DeviceInfo._nullFilter(Build.DEVICE);
			DeviceInfo._nullFilter(Build.HARDWARE);
			DeviceInfo._nullFilter(Build.DISPLAY);
			DeviceInfo._nullFilter(Build.VERSION.RELEASE);
			DeviceInfo._nullFilter(_nullFilter(Build.BOARD));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mac = "";
		WifiManager wifiMgr = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiMgr.getConnectionInfo();
		// With no connection info, mac is null and is stored as "null".
		mac = info != null ? info.getMacAddress() : null;
		this.macAddress = DeviceInfo._nullFilter(mac);
	}

	/**
	 * The application context is kept, so the singleton never holds an Activity.
	 */
	public static DeviceInfo getInstance(Context context){
		if (instance == null) {
			instance = new DeviceInfo(context.getApplicationContext());
		}
		return instance;
	}

	private String getResolution(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager  wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// The format is height first, for example "1920x1080" on a 1080-pixel-wide portrait
		// screen.
		String resolution = dm.heightPixels+"x"+dm.widthPixels;
		return resolution;
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	private static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Returns "" if the lookup fails. The version name itself may be null, which the constructor
	 * turns into "null".
	 */
	private static String getVersionName(Context context) {
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Returns null unless the cell location is GSM. For GSM, all four numbers stay 0 when the
	 * operator string is null or empty.
	 */
	private JSONObject getCellInfo() {
		JSONObject cell = new JSONObject();
		TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation loc = manager.getCellLocation();
		GsmCellLocation gcLoc = loc instanceof GsmCellLocation ? (GsmCellLocation) loc : null;
		// cell works as a flag here. On Android, org.json's put with a null value removes the key,
		// so toJson has no "cell" field on non-GSM phones.
		cell = gcLoc == null ? null : cell;
		if (cell != null) {
			int mcc = 0, mnc = 0;
			int lac = 0, cid = 0;
			String networkOperator = manager.getNetworkOperator();
			if (networkOperator != null) {
				if (!networkOperator.equals("")) {
					// The operator string is split after three characters: "12345" gives mcc 123
					// and mnc 45.
					mcc = Integer.parseInt(networkOperator.substring(0, 3));
					mnc = Integer.parseInt(networkOperator.substring(3));
					cid = gcLoc.getCid();
					lac = gcLoc.getLac();
				}
			}
			try {
				cell.put("mcc", mcc);
				cell.put("mnc", mnc);
				cell.put("lac", lac);
				cell.put("cid", cid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cell;
	}

	/**
	 * Keeps only the last 11 characters, so a 13-character number loses its first two. A null
	 * number throws inside the try and yields "".
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = tm.getLine1Number();
			if (phoneNumber.length() > 11) {
				phoneNumber = phoneNumber.substring((phoneNumber.length() - 11));
			}
		} catch (Exception e) {
			e.printStackTrace();
			phoneNumber = "";
		}
		return phoneNumber;
	}

	/**
	 * True only for SIM_STATE_READY; any other state or an exception gives false.
	 */
	public static boolean isSimReady(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * An exception stops filling at the key where it happened, but the partly filled object is
	 * still returned as a string.
	 */
	public final String toJson() {
		JSONObject info = new JSONObject();
		try {
			// May create ChannelManager on first use, which does file or preferences I/O.
			info.put("channel_name", ChannelManager.getInstance(mContext).getChannel());
			info.put("version_name", versionName);
			info.put("platform", this.cpuAbi);
			info.put("wifi_mac", this.macAddress);
			info.put("is_mobiledevice", true);
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = telephonyManager.getPhoneType();// 得到手机类型
			info.put("phone_type", phoneType);
			info.put("cell", getCellInfo());
			info.put("imei", imei);
			info.put("package_name", mContext.getPackageName());
			info.put("resolution", getResolution());
			info.put("have_wifi", CommonUtils.isWifiConnected(mContext));
			info.put("model_name", this.model);
			info.put("version_code", versionCode);
			info.put("os_version", this.osRelease);

			LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			// have_gps, have_bt and have_gravity only record whether the manager or adapter object
			// is non-null; no provider or sensor is checked.
			info.put("have_gps", locationManager == null ? false : true);
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// The check is case-sensitive. Model "abc 5" with manufacturer "abc" is only
			// capitalized; model "Z5" becomes capitalize(manufacturer) + " Z5".
			if (model.startsWith(manufacturer)) {
				model = CommonUtils.capitalize(model);
			} else {
				model = CommonUtils.capitalize(manufacturer) + " " + model;
			}
			info.put("device_name", model);
			BluetoothAdapter btManager = BluetoothAdapter.getDefaultAdapter();

			info.put("have_bt", btManager == null ? false : true);
			SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			info.put("have_gravity", sensorManager == null ? false : true);
			info.put("manufacturer", Build.MANUFACTURER);

			info.put("imsi", imsi);

			Locale locale = Locale.getDefault();

			info.put("language", locale.getLanguage());

			info.put("module_name", Build.PRODUCT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		String output = info.toString();
		return output;
	}
	/**
	 * 获取 Meta配置
	 */
	public static String getMetaData(Context context, String key){
		// Returns null when the app has no meta-data block or no such key in it.
		String value=null;
		try {
			ApplicationInfo info= context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(info.metaData!=null){
				Object obj=info.metaData.get(key);
				// Non-string values come back through toString, so integer meta-data 5 gives "5".
				value=obj==null?null:obj.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup of the app's own package also gives null.
			e.printStackTrace();
		}
		return value;
	}
}
