/*
 * Maps a kind name plus an integer code to a fixed Chinese label, and a battery percentage to a
 * drawable id. Each kind has its own switch with a catch-all default, and an unknown kind yields
 * an empty string.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.content.Context;

import com.peltera.NewestGps2013_Baidu_JM.R;

/**
 * Turns the server's numeric codes into display text: kind "state" (reply state), "status"
 * (device status), "acc" and "notificationType" (alarm type).
 */
public class CaseData {

	public String returnStr(Context context, String kind, int code) {
		// equals is called on kind itself, so a null kind throws NullPointerException.
		if (kind.equals("state")) {
			switch (code) {
			case 0: return "成功";
			case 100: return "网络连接超时";
			case 1001: return "用户名或密码错误";
			case 2001: return "暂无数据";
			case 2002: return "设备不存在";
			// Unlisted states keep their code in the text, for example 3001 gives the failure
			// label followed by "(3001)".
			default: return "获取数据失败(" + code + ")";
			}
		} else if (kind.equals("status")) {
			switch (code) {
			case 0: return "未启用";
			case 1: return "运动";
			case 2: return "静止";
			case 3: return "离线";
			case 4: return "欠费";
			default: return "未知";
			}
		} else if (kind.equals("acc")) {
			switch (code) {
			case 0: return "关";
			case 1: return "开";
			default: return "未知";
			}
		} else if (kind.equals("notificationType")) {
			switch (code) {
			case 1: return "SOS报警";
			case 2: return "断电报警";
			case 3: return "震动报警";
			case 4: return "进围栏报警";
			case 5: return "出围栏报警";
			case 6: return "超速报警";
			case 9: return "位移报警";
			case 10: return "进盲区报警";
			case 11: return "出盲区报警";
			case 12: return "开机报警";
			case 14: return "低电报警";
			case 16: return "换卡报警";
			case 17: return "关机报警";
			default: return "其他报警";
			}
		}
		// Reached only for a kind that none of the four branches names.
		return "";
	}

	/**
	 * Icon for a battery percentage, in steps of 20.
	 */
	public int returnBatteryIcon(int percent) {
		// Checked from the top down, so each threshold is a lower bound: 75 fails 90 but passes 70
		// and gets battery_80; anything below 10, negatives included, gets battery_0.
		if (percent >= 90) {
			return R.drawable.battery_100;
		} else if (percent >= 70) {
			return R.drawable.battery_80;
		} else if (percent >= 50) {
			return R.drawable.battery_60;
		} else if (percent >= 30) {
			return R.drawable.battery_40;
		} else if (percent >= 10) {
			return R.drawable.battery_20;
		}
		return R.drawable.battery_0;
	}
}
