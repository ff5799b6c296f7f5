/*
 * Static Android helpers: a per-install device id kept in SharedPreferences, the installed version
 * name and a numeric version check built on it, the SIM line number in local form, soft keyboard
 * show and hide, and checks on or moves of running tasks through ActivityManager. The helpers
 * share no state except that stored device id. The task helpers and getPhoneNumber catch any
 * exception and fall back to false, null or doing nothing.
 */
package com.altavo.utils.Library;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class PublicUtils {
	private final static String logTag = "[PublicUtils]"; // log tag

	//SIM 국가코드로 국가번호를 찾아 반환
	private static String getCountryCallingCode(Context context) {
		String countryId = "";
		String countryZipCode = "";

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		countryId = manager.getSimCountryIso().toUpperCase();
		String[] rl = CountryCallingCodes.LIST;
		// Each entry of CountryCallingCodes.LIST is split on commas, field 0 being the calling
		// code and field 1 the ISO country compared with the SIM's upper-cased ISO; with no match
		// the result is just "+".
		for (int i = 0; i < rl.length; i++) {
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(countryId.trim())) {
				countryZipCode = g[0];
				break;
			}
		}
		return "+" + countryZipCode;
	}

	//DEVICE ID를 추출하여 반환
	public static String getAppDeivceUUID(Context c) {
		// The preferences file and key are both derived from the package name, so the id survives
		// restarts and is read back unchanged on later calls.
		final String prefsFile = c.getPackageName() + ".device_id.xml";
		final String key = c.getPackageName() + ".device_id";
		final SharedPreferences prefs = c.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
		String id = prefs.getString(key, null);
		UUID uuid = null;
		if (id != null) {
			uuid = UUID.fromString(id);
		} else {
			final String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				// ANDROID_ID 잘못사용 회피
				if (!"9774d56d682e549c".equals(androidId)) {
					// nameUUIDFromBytes gives the same name-based UUID for the same bytes, so the
					// same device yields the same id even if the stored preference is lost.
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				} else {
					final String deviceId = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			// commit writes synchronously, so the id is stored before it is returned.
			prefs.edit().putString(key, uuid.toString()).commit();
		}
		return uuid.toString();
	}

	//설치된 앱버전을 추출
	public static String getAppVersionName(Context context) {
		PackageInfo pInfo = null;
		String version = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays null when the package lookup fails.
		return version;
	}

	//발신번호를 추출하여 반환
	public static String[] getPhoneNumber(Context ctx) {
		String[] numbers = null;
		try {

			TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String myPhoneNumber = telManager.getLine1Number();

			getCountryCallingCode(ctx);

			// 끝 10자리 앞에 0을 붙여 국내 번호 형태로 변환
			String localNumber = "0" + myPhoneNumber.substring(myPhoneNumber.length() - 10);
			// Index 0 holds the plain local number, index 1 the same number as formatted by
			// PhoneNumberUtils.
			numbers = new String[]{localNumber, PhoneNumberUtils.formatNumber(localNumber)};
		} catch (Exception e) {
			Log.d("brokey", "전화번호를 추출 할 수 없는 기기입니다.");
		}
		return numbers;
	}

	//키보드 숨김
	public static void hideSoftKeyboard(Context context, EditText editText){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	//키보드 표시
	public static void showSoftKeyboard(Context context, EditText editText){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
	
	//인자로 전달된 버전과 실행중인 버전을 비교하여 업데이트 유무 검사
	public static boolean isLowAppVersion(Context context, String appVersion) {

		// The versions are compared part by part as numbers, a missing part counting as 0. For
		// example, "1.2" vs "1.10" compares 2 with 10, so the result is true.
		String[] nowVersion = getAppVersionName(context).split("\\.");
		String[] checkVersion = appVersion.split("\\.");

		int maxLen = checkVersion.length > nowVersion.length ? checkVersion.length : nowVersion.length;

		for (int i = 0; i < maxLen; i++) {
			// 자릿수를 맞추기 위해 없는 자리는 0으로 봄
			int nowVersionNumber = i < nowVersion.length ? Integer.parseInt(nowVersion[i]) : 0;
			int checkVersionNumber = i < checkVersion.length ? Integer.parseInt(checkVersion[i]) : 0;

			if (checkVersionNumber != nowVersionNumber) {
				return checkVersionNumber > nowVersionNumber;
			}
		}
		// Reached only when every part is equal, so "1.0" against "1" gives false.
		return false;
	}
	
	//현재 실행중인 인터페이스가 전면 실행상태인지 백그라운드 실행상태인지 유무 검사
	public static boolean isRunAppBackgroundORTopFront(Context context){
		boolean result = false;
		try{
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// At most ten tasks are looked at, and a match is any top activity whose class name
			// contains the package name as a substring.
			List<ActivityManager.RunningTaskInfo> ar = mActivityManager.getRunningTasks(10);
			for (int i = 0 ; i < ar.size(); i++){
				if( ar.get(i).topActivity.getClassName().contains(context.getPackageName()) ) return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	//현재 실행중인 인터페이스가 전면 실행상태인지 유무 검사
	public static boolean isRunAppTopFront(Context context){
		boolean result = false;
		try{
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first task is checked; an empty list throws inside the try and yields
			// false.
			ActivityManager.RunningTaskInfo ar = mActivityManager.getRunningTasks(10).get(0);
			result = ar.topActivity.getClassName().contains(context.getPackageName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	//타겟 액티비티가 백그라운드 실행상태인지 유무 검사
	public static boolean isRunAppTargetActivity(Context context, String targetActivityName){
		boolean result = false;
		try{
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> ar = mActivityManager.getRunningTasks(10);
			for (int i = 0 ; i < ar.size(); i++){
				// With package com.example.app and target Main this looks for
				// com.example.app.Main, which as a substring also matches
				// com.example.app.MainDetail.
				if( ar.get(i).topActivity.getClassName().contains(context.getPackageName() + "." + targetActivityName) ) return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	//실행중인 현재 인터페이스를 전면으로 끌어올림
    @SuppressLint("NewApi")
	public static void moveAppTopFront(Context context)
    {
		try{
		    ActivityManager  activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
		    ActivityManager.RunningTaskInfo topActivity = null;
			// Compares the top activity's package name, not its class name as the checks above do.
			if (tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
			    Log.d(logTag, "[PublicUtils][moveAppTopFront] 현재 최상위에 존재합니다.");
		    	return;
		    }
			// 상위 액티비티로 이동
		    for (int i = 0; i < tasks.size(); i++) {
		    	topActivity = tasks.get(i);
				if (topActivity.topActivity.getPackageName().equals(context.getPackageName()) ) {
					activityManager.moveTaskToFront(topActivity.id,0);
					Log.d(logTag, "[PublicUtils][moveAppTopFront] " + topActivity.id + " 백그라운드에서 앱을 최상위로 올립니다.");
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
    }	
}
