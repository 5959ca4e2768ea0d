/*
 * Stores fault records per user in a private local SQLite database file and reads them back. Each
 * method opens the database, creates the FaultList table if it is missing, does its one operation
 * and closes the database. So the methods can be called in any order, and no connection is kept
 * between calls. Exceptions are caught and printed rather than thrown, so a failed write or delete
 * is silent to the caller.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltera.NewestGps2013_Baidu_JM.model.FaultModel;

import java.util.ArrayList;

public class FaultListSQLiteDAL {
	/**
	 * Only makes sure the table exists; the other methods repeat the same CREATE IF NOT EXISTS, so
	 * calling this first is not required.
	 */
	public void createDeviceDetailTable(Context context){
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"NewGps2013_android_Baidu_OBD_data.db", Context.MODE_PRIVATE, null);
			// Columns: an auto-increment indexId key, then id, the owning userStr, the device UTC
			// time, the fault code and the fault detail, all as text except the two integer
			// columns.
			db.execSQL("CREATE TABLE if not exists FaultList ([indexId] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "[id] INTEGER,[userStr] text,[deviceUtcTime] text,[faultCode] text,[faultDetail] text)");
			db.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	/**
	 * 添加故障信息列表
	 * 
	 * @param faultModel 需要存储的故障信息对象
	 */
	public void addFaultList(Context context,FaultModel faultModel,String userStr) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"NewGps2013_android_Baidu_OBD_data.db", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE if not exists FaultList ([indexId] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "[id] INTEGER,[userStr] text,[deviceUtcTime] text,[faultCode] text,[faultDetail] text)");
			// The order of the bound values must match the column order after indexId: id,
			// userStr, time, code, detail.
			Object[] params1 = { faultModel.id,userStr,faultModel.deviceUtcTimeStr,
					faultModel.faultCodeStr,faultModel.faultDetailStr };
			// Passing NULL for the INTEGER PRIMARY KEY lets SQLite assign the next indexId, so
			// adding the same fault twice stores two rows.
			db.execSQL("INSERT INTO FaultList VALUES (NULL,?,?,?,?,?)",
					params1);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Removes every row stored for the given user, whatever its id.
	 */
	public void delFaultList(Context context,String userStr) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"NewGps2013_android_Baidu_OBD_data.db", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE if not exists FaultList ([indexId] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "[id] INTEGER,[userStr] text,[deviceUtcTime] text,[faultCode] text,[faultDetail] text)");

			// 编写SQL语句
			String sqlStr = "DELETE FROM FaultList WHERE userStr = ?";
			// 执行SQL语句
			db.execSQL(sqlStr, new Object[] { String.valueOf(userStr) });
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns all faults stored for a user, in the order the query gives them; the list is empty
	 * when there are none or the read fails.
	 */
	public ArrayList<FaultModel> selFault(Context context,String userStr) {
		ArrayList<FaultModel> list = new ArrayList<FaultModel>();
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"NewGps2013_android_Baidu_OBD_data.db", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE if not exists FaultList ([indexId] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "[id] INTEGER,[userStr] text,[deviceUtcTime] text,[faultCode] text,[faultDetail] text)");
			String sqlStr = "SELECT * FROM FaultList "
					+ "Where userStr = ?";
			Cursor c = db.rawQuery(sqlStr, new String[] { String.valueOf(userStr) });
			while (c.moveToNext()) {
				FaultModel faultModel = new FaultModel();
				// Only id, time, code and detail are copied into the model; indexId and userStr
				// are not read back.
				faultModel.id = c.getInt(c.getColumnIndex("id"));
				faultModel.deviceUtcTimeStr = c.getString(c
						.getColumnIndex("deviceUtcTime"));
				faultModel.faultCodeStr= c.getString(c
						.getColumnIndex("faultCode"));
				faultModel.faultDetailStr = c.getString(c
						.getColumnIndex("faultDetail"));
				list.add(faultModel);
			}
			c.close();
			db.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, returning whatever rows were added before the failure.
		return list;
	}
}
