package com.peltera.NewestGps2013_Baidu_JM.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class ToolClass {
	private SharedPreferences globalvariablesp;
	private Context context;

	public ToolClass() {
	}

	public ToolClass(SharedPreferences globalvariablesp, Context context) {
		this.globalvariablesp = globalvariablesp;
		this.context = context;
	}

	/**
	 * The language for address lookups: zh-CN, en-US, or the bare language code.
	 */
	public String GetLanguage() {
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh")) {
			return "zh-CN";
		} else if (language.equals("en")) {
			return "en-US";
		}
		return language;
	}
}
