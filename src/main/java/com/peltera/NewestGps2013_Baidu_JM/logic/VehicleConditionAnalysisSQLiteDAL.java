/*
 * Stores and reads one status snapshot per user key and device id in a local SQLite table. Each
 * public method calls openDb, runs one statement with bound arguments and closes the handle. Any
 * exception is printed and swallowed, so reads fall back to an empty model or 0, and writes do
 * nothing. Callers choose between insert and update themselves: the count query tells whether a
 * row exists, add never replaces a row, and update changes only rows that already match.
 */
package com.peltera.NewestGps2013_Baidu_JM.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltera.NewestGps2013_Baidu_JM.model.VehicleConditionAnalysisModel;

/**
 * Keeps the last car status per user key and device in the local OBD database, beside
 * FaultListSQLiteDAL's table. Every method opens the database, creates the table if absent and
 * closes it again.
 */
public class VehicleConditionAnalysisSQLiteDAL {
	/**
	 * Opens or creates the private database file and makes sure the table exists, so each caller
	 * can run its statement at once; the caller must close the returned handle.
	 */
	private SQLiteDatabase openDb(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(
				"NewGps2013_android_Baidu_OBD_data.db", Context.MODE_PRIVATE, null);
		// indexId is assigned by SQLite, and all status columns are text; no constraint makes
		// (userStr, id) unique, so repeated inserts for one pair give several rows.
		db.execSQL("CREATE TABLE if not exists VehicleConditionAnalysis ([indexId] INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "[id] INTEGER,[userStr] text,[faultCount] text,[deviceUtcTime] text,[vss] text,[rpm] text,"
				+ "[ect] text,[vpwr] text,[loading] text,[fuelLv] text,[runTime] text,[fuel] text,[distance] text)");
		return db;
	}

	/**
	 * Returns the stored status, or a model with null fields when there is none.
	 */
	public VehicleConditionAnalysisModel selVehicleConditionAnalysisByID(Context context, String userStr, int id) {
		// Created before the try, so even a failure returns a non-null model whose fields stay
		// null.
		VehicleConditionAnalysisModel model = new VehicleConditionAnalysisModel();
		try {
			SQLiteDatabase db = openDb(context);
			// String.valueOf turns a null userStr into the text "null", which is then matched
			// literally; id is bound as text, and the INTEGER affinity of the id column converts
			// it for the comparison.
			Cursor c = db.rawQuery("SELECT * FROM VehicleConditionAnalysis WHERE userStr = ? AND id = ?",
					new String[] { String.valueOf(userStr), String.valueOf(id) });
			// Only the first matching row is read; any further rows for the same pair are ignored.
			if (c.moveToFirst()) {
				model.faultCountStr = c.getString(c.getColumnIndex("faultCount"));
				model.deviceUtcTimeStr = c.getString(c.getColumnIndex("deviceUtcTime"));
				model.vssStr = c.getString(c.getColumnIndex("vss"));
				model.rpmStr = c.getString(c.getColumnIndex("rpm"));
				model.ectStr = c.getString(c.getColumnIndex("ect"));
				model.vpwrStr = c.getString(c.getColumnIndex("vpwr"));
				model.loadingStr = c.getString(c.getColumnIndex("loading"));
				model.fuelLvStr = c.getString(c.getColumnIndex("fuelLv"));
				model.runTimeStr = c.getString(c.getColumnIndex("runTime"));
				model.fuelStr = c.getString(c.getColumnIndex("fuel"));
				model.distanceStr = c.getString(c.getColumnIndex("distance"));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	/**
	 * Number of stored rows for this user key and device: 0 means none yet.
	 */
	public int selVehicleConditionAnalysisByIDRInt(Context context, String userStr, int id) {
		// Left at 0 if anything throws, which is the same value as for no stored row.
		int count = 0;
		try {
			SQLiteDatabase db = openDb(context);
			Cursor c = db.rawQuery("SELECT COUNT(*) FROM VehicleConditionAnalysis WHERE userStr = ? AND id = ?",
					new String[] { String.valueOf(userStr), String.valueOf(id) });
			if (c.moveToFirst()) {
				// COUNT(*) always yields exactly one row, so this branch is taken whenever the
				// query runs.
				count = c.getInt(0);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public void addVehicleConditionAnalysis(Context context, VehicleConditionAnalysisModel model, String userStr, int id) {
		try {
			SQLiteDatabase db = openDb(context);
			// NULL lets SQLite fill indexId; the thirteen placeholders follow the CREATE TABLE
			// column order (id, userStr, then the eleven status columns), so the array must keep
			// that order.
			db.execSQL("INSERT INTO VehicleConditionAnalysis VALUES (NULL,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { id, userStr, model.faultCountStr, model.deviceUtcTimeStr, model.vssStr,
							model.rpmStr, model.ectStr, model.vpwrStr, model.loadingStr, model.fuelLvStr,
							model.runTimeStr, model.fuelStr, model.distanceStr });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateVehicleConditionAnalysisByID(Context context, VehicleConditionAnalysisModel model, String userStr, int id) {
		try {
			SQLiteDatabase db = openDb(context);
			// Rewrites the eleven status columns of every row matching the pair; with no such row
			// it changes nothing and raises no error, so a first save has to go through
			// addVehicleConditionAnalysis.
			db.execSQL("UPDATE VehicleConditionAnalysis SET faultCount = ?, deviceUtcTime = ?, vss = ?, rpm = ?,"
					+ " ect = ?, vpwr = ?, loading = ?, fuelLv = ?, runTime = ?, fuel = ?, distance = ?"
					+ " WHERE userStr = ? AND id = ?",
					new Object[] { model.faultCountStr, model.deviceUtcTimeStr, model.vssStr, model.rpmStr,
							model.ectStr, model.vpwrStr, model.loadingStr, model.fuelLvStr, model.runTimeStr,
							model.fuelStr, model.distanceStr, userStr, id });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
