/*
 * Stores and reads app settings in one private SharedPreferences file. The typed getter or putter
 * is chosen from the runtime class of the value passed: String, Integer, Float, Long or Boolean.
 * Both methods ignore a null context, a null or empty key and a null value, and they catch and log
 * any failure instead of throwing.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
	
	public static final String TAG = ShareUtil.class.getSimpleName();
	/**
	 * 保存到SharedPreferences的文件名
	 */
	public static final String SHARENAME = "localDate";
	/**
	 * 保存IP—LIST的KEY值
	 */
	public static final String KEY_IP_LIST = "iplist";
	
	/**
	 * 保存记住密码信息的Key值
	 */
	public static final String KEY_REMEMBER_PSW = "KEY_REMEMBER_PSW";
	
	/**
	 * These key strings are what lands in the file, so changing one leaves values saved under the
	 * old string unreadable through it.
	 */
	public final static String ISFIRSTUSE = "isfirstuse";
	
	public static final String ISTEACHER = "isTeacher";
	
	public static final String ISLOGIN = "isLogin";
	public static final String LOSTID = "lostID";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "passWorld";


	/**
	 * 数据获取SharedPreferences方法，使用应用唯一标识的Sharedpreferences文件
	 *
	 * @param context Context
	 * @param key 获取数据的键值
	 * @param defValue 默认值，有效类型包括String Integer Float Long Boolean
	 */
	public static Object getDataFromShare(Context context,String key, Object defValue) {
		// Stays null for bad arguments or an unsupported default type; a Double default of 1.5,
		// for example, matches no branch and gives null.
		Object defObject = null;
		if(null == context||"".equals(key)||null == key||null == defValue){
			return defObject;
		}
		SharedPreferences sPreferences = context.getSharedPreferences(
				SHARENAME, Context.MODE_PRIVATE);
		try {
			if (defValue instanceof String) {
				// If the key was saved with another type, the getter throws, as when reading a
				// String entry with an Integer 0 default. This is caught and null is returned.
				defObject = sPreferences.getString(key, (String) defValue);
			} else if (defValue instanceof Integer) {
				defObject = sPreferences.getInt(key, ((Integer) defValue).intValue());
			} else if (defValue instanceof Float) {
				defObject = sPreferences.getFloat(key, ((Float) defValue).floatValue());
			} else if (defValue instanceof Long) {
				defObject = sPreferences.getLong(key, ((Long) defValue).longValue());
			} else if (defValue instanceof Boolean) {
				defObject = sPreferences.getBoolean(key,	((Boolean) defValue).booleanValue()) ? true
						: false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.printErrorLog(TAG+":" + e.toString());
		}
		return defObject;
	}


	/**
	 * 数据存储SharedPreferences方法，使用应用唯一标识的Sharedpreferences文件
	 *
	 * @param context
	 * @param key 保存数据的键值
	 * @param defaultValue 保存数据的数据值，有效类型包括String Integer Float Long Boolean
	 */
	public static void putData2Share(Context context,String key, Object defaultValue) {
		if(null == context||"".equals(key)||null == key||null == defaultValue){
			return;
		}
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					SHARENAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (defaultValue instanceof String) {
				editor.putString(key, (String) defaultValue);
			} else if (defaultValue instanceof Integer) {
				editor.putInt(key, ((Integer) defaultValue).intValue());
			} else if (defaultValue instanceof Float) {
				editor.putFloat(key, ((Float) defaultValue).floatValue());
			} else if (defaultValue instanceof Long) {
				editor.putLong(key, ((Long) defaultValue).longValue());
			} else if (defaultValue instanceof Boolean) {
				editor.putBoolean(key, ((Boolean) defaultValue).booleanValue());
			}
			// commit writes synchronously before returning. With an unsupported type nothing was
			// put, but the commit still runs.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.printErrorLog(TAG+":" + e.toString());
		}
	}
}
