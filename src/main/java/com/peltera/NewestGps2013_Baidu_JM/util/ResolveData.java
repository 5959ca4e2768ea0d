/*
 * Turns JSON response strings into the app's model objects and single values, with one public
 * method per response shape. Each method parses its argument with org.json, reads fixed keys with
 * getInt or getString, and copies them into a new model. List methods read an array under "arr" or
 * "devices" and build one model per element. Every method catches JSONException, prints the stack
 * trace and still returns, so the caller gets one of these instead of an exception: a default, a
 * value left over from an earlier call, or a partly filled model. The methods share the parser
 * fields and many cached result fields, so calls on one instance must not overlap.
 */
package com.peltera.NewestGps2013_Baidu_JM.util;

import android.util.Log;

import com.peltera.NewestGps2013_Baidu_JM.model.AvgFuelModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceDetailModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceHistoryModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingALLModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceSettingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DeviceStatusSEModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DistanceModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DrivingDestinationModel;
import com.peltera.NewestGps2013_Baidu_JM.model.DrivingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.FaultModel;
import com.peltera.NewestGps2013_Baidu_JM.model.GeofenceModel;
import com.peltera.NewestGps2013_Baidu_JM.model.GetParentUserModel;
import com.peltera.NewestGps2013_Baidu_JM.model.JiMiStealthTimeModel;
import com.peltera.NewestGps2013_Baidu_JM.model.JiMiWarmListModel;
import com.peltera.NewestGps2013_Baidu_JM.model.MonthStatisModel;
import com.peltera.NewestGps2013_Baidu_JM.model.TotalFuelModel;
import com.peltera.NewestGps2013_Baidu_JM.model.TrackingModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserGroupModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserInfoModel;
import com.peltera.NewestGps2013_Baidu_JM.model.UserPushDALModel;
import com.peltera.NewestGps2013_Baidu_JM.model.VehicleConditionAnalysisModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WarmListModel;
import com.peltera.NewestGps2013_Baidu_JM.model.WhiteNameGetModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no configuration. Every field is either parser scratch space or the last result of some
 * method, and each is overwritten by the next call that uses it.
 */
public class ResolveData {
	/**
	 * Top-level object of the current parse. Almost every method replaces it, so it only reflects
	 * the most recent call.
	 */
	private JSONObject jsonObject;
	/**
	 * Holds either the current array element or a nested object. Nested objects are built by
	 * parsing a string field a second time, as in returnUserModel and
	 * returnVehicleConditionAnalysis.
	 */
	private JSONObject jsonObjectTemp;
	private String userInfoStr;
	private String deviceInfoStr;
	private UserInfoModel userInfo;
	private DeviceInfoModel deviceInfo;
	/**
	 * Shared by returnMessageType, returnUserID and returnState, and written only when the key is
	 * read successfully. If a parse fails, the method returns whatever one of these three stored
	 * last, or 0 on a fresh instance.
	 */
	private int state;
	/**
	 * Keeps its previous value, 0 at first, when returnLastLocID fails.
	 */
	private int LastLocID;
	/**
	 * Every list method overwrites this, so it only means something right after that method runs.
	 */
	private int arrayLength;
	private String lastDeviceUtcDate;
	/**
	 * Each list field gets a new empty list only after its method has found the array. A failure
	 * before that point returns the previous call's list, or null on the first call. A failure
	 * inside the loop returns the entries already added.
	 */
	private ArrayList<DeviceStatusModel> deviceList;
	private ArrayList<DeviceStatusSEModel> deviceSEList;
	private ArrayList<UserGroupModel> groupList;
	private ArrayList<WarmListModel> warmList;
	private ArrayList<FaultModel> faultList;
	private ArrayList<DrivingDestinationModel> drivingDestinationList;
	private ArrayList<DeviceHistoryModel> deviceHistoryList;
	private ArrayList<String> fuelLvList;
	private ArrayList<String> totalLvList;
	private ArrayList<String> distanceList;
	/**
	 * Single-model fields such as deviceDetail and trackingMod are replaced only once the input
	 * string parses. If it doesn't parse, the method hands back the model from the previous call,
	 * or null. Per-element fields like userGroup are simply reassigned on each loop pass.
	 */
	private UserGroupModel userGroup;
	private DeviceStatusModel deviceStatus;
	private DeviceStatusSEModel deviceStatusSE;
	private WarmListModel warmListMod;
	private DeviceHistoryModel deviceHistory;
	private TrackingModel trackingMod;
	private FaultModel faultModel;
	private DrivingDestinationModel drivingDestinationModel;
	private VehicleConditionAnalysisModel vehicleConditionAnalysisModel;
	private DrivingModel drivingModel;
	private AvgFuelModel avgFuelModel;
	private TotalFuelModel totalFuelModel;
	private DistanceModel distanceModel;
	private MonthStatisModel monthStatisModel;
	private DeviceDetailModel deviceDetail;
	private WhiteNameGetModel whiteNameGetModel;
	private GetParentUserModel getParentUserModel;
	private UserPushDALModel userPushDALModel;
	/**
	 * Default 0. It keeps its last value when returnLoginType fails.
	 */
	private int loginType;

	/**
	 * Reads the integer "Type" and logs it. Unlike returnMessagetype, a failure here returns the
	 * stale shared state instead of -1. For example, after returnState returned 1, an unparsable
	 * string makes this return 1.
	 */
	public int returnMessageType(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			state = jsonObject.getInt("Type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("state", "messagetype=" + state);
		return state;
	}
	/**
	 * Returns the integer under "n_builder_id". It shares state with the other two methods, so a
	 * failed read returns their last value.
	 */
	public int returnUserID(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			state = jsonObject.getInt("n_builder_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("state", "studentid=" + state);
		return state;
	}
	/**
	 * Reads "loginType" into its own field. A failure returns the previous login type, or 0 on a
	 * fresh instance.
	 */
	public int returnLoginType(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			loginType = jsonObject.getInt("loginType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginType;
	}
	/**
	 * Same pattern as returnMessageType, but for the "state" key and without logging.
	 */
	public int returnState(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			state = jsonObject.getInt("state");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}
	/**
	 * The local starts at -1 and no field is touched. So a bad string, a missing "Type" or a value
	 * getInt cannot convert all give -1. For example, {"Type":4} gives 4 and {} gives -1.
	 */
	public int returnMessagetype(String ResolveString) {
		int i = -1;
		try {
			i = new JSONObject(ResolveString).getInt("Type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	} 	
	/**
	 * Same -1-on-failure pattern as returnMessagetype, applied to "Voice".
	 */
	public int returnVoice(String ResolveString) {
		int i = -1;
		try {
			i = new JSONObject(ResolveString).getInt("Voice");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	} 
	/**
	 * Same -1 pattern for "FileID".
	 */
	public int returnFileID(String ResolveString) {
		int i = -1;
		try {
			i = new JSONObject(ResolveString).getInt("FileID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	} 
	/**
	 * Same -1 pattern for "DeviceID". A real ID of -1 could not be told apart from a failure.
	 */
	public int returnDeviceID(String ResolveString) {
		int i = -1;
		try {
			i = new JSONObject(ResolveString).getInt("DeviceID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * Keys are read in the order written, and the first missing key stops the copy. For example, a
	 * response without "phone" yields a model whose phone, carNum, userName, cellPhone,
	 * hireExpireTime and createTime were never set. If the string itself fails to parse, the
	 * previous deviceDetail is returned instead.
	 */
	public DeviceDetailModel returnDeviceDetailModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			deviceDetail = new DeviceDetailModel();
			deviceDetail.id = jsonObject.getInt("id");
			deviceDetail.speedLimit = jsonObject.getInt("speedLimit");
			deviceDetail.name = jsonObject.getString("name");
			deviceDetail.sn = jsonObject.getString("sn");
			deviceDetail.type = jsonObject.getString("type");
			deviceDetail.phone = jsonObject.getString("phone");
			deviceDetail.carNum = jsonObject.getString("carNum");
			deviceDetail.userName = jsonObject.getString("userName");
			deviceDetail.cellPhone = jsonObject.getString("cellPhone");
			deviceDetail.hireExpireTime = jsonObject.getString("hireExpireTime");
			deviceDetail.createTime = jsonObject.getString("createTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceDetail;
	}
	/**
	 * The model is a local created before the try, so this never returns null. On failure it comes
	 * back with the fields read so far, and the rest stay at their initial values. All fourteen
	 * keys must be readable as ints.
	 */
	public DeviceSettingModel returnDeviceSettingModel(String dataStr) {
		DeviceSettingModel deviceSettingModel = new DeviceSettingModel();
		try {
			jsonObject = new JSONObject(dataStr);
			deviceSettingModel.deviceID = jsonObject.getInt("deviceID");
			deviceSettingModel.ChangeCard = jsonObject.getInt("ChangeCard");
			deviceSettingModel.LowPower = jsonObject.getInt("LowPower");
			deviceSettingModel.BlindZone = jsonObject.getInt("BlindZone");
			deviceSettingModel.PowerOn = jsonObject.getInt("PowerOn");
			deviceSettingModel.PowerOff = jsonObject.getInt("PowerOff");
			deviceSettingModel.GPSTimer = jsonObject.getInt("GPSTimer");
			deviceSettingModel.LBSTimer = jsonObject.getInt("LBSTimer");
			deviceSettingModel.TimingSet = jsonObject.getInt("TimingSet");
			deviceSettingModel.ShutdownSet = jsonObject.getInt("ShutdownSet");
			deviceSettingModel.TinkleSet = jsonObject.getInt("TinkleSet");
			deviceSettingModel.SelectTinkle = jsonObject.getInt("SelectTinkle");
			deviceSettingModel.SOSAlarm = jsonObject.getInt("SOSAlarm");
			deviceSettingModel.SOSAlarmMode = jsonObject.getInt("SOSAlarmMode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceSettingModel;
	}
	/**
	 * Reads five of the same setting keys as returnDeviceSettingModel, but as text instead of
	 * ints. Like that method, it always returns a new, possibly partly filled model.
	 */
	public DeviceSettingALLModel returnDeviceSettingALLModel(String dataStr) {
		DeviceSettingALLModel deviceSettingALLModel = new DeviceSettingALLModel();
		try {
			jsonObject = new JSONObject(dataStr);
			deviceSettingALLModel.ChangeCard = jsonObject.getString("ChangeCard");
			deviceSettingALLModel.LowPower = jsonObject.getString("LowPower");
			deviceSettingALLModel.PowerOn = jsonObject.getString("PowerOn");
			deviceSettingALLModel.PowerOff = jsonObject.getString("PowerOff");
			deviceSettingALLModel.BlindZone = jsonObject.getString("BlindZone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceSettingALLModel;
	}
	
	/**
	 * Reads four ints followed by 24 strings in three blocks of eight: WorkS, SaturdayS, SunDayS.
	 * Order matters on failure. If "SaturdayS3" is missing, every SaturdayS and SunDayS slot from
	 * that point on stays unset, while all WorkS slots are filled.
	 */
	public JiMiStealthTimeModel returnJiMiStealthTimeModel(String dataStr) {
		JiMiStealthTimeModel jiMiStealthTimeModel = new JiMiStealthTimeModel();
		try {
			jsonObject = new JSONObject(dataStr);
			jiMiStealthTimeModel.ParamID = jsonObject.getInt("ParamID");
			jiMiStealthTimeModel.deviceID = jsonObject.getInt("deviceID");
			jiMiStealthTimeModel.commandType = jsonObject.getInt("commandType");
			jiMiStealthTimeModel.status = jsonObject.getInt("status");
			jiMiStealthTimeModel.WorkS1 = jsonObject.getString("WorkS1");
			jiMiStealthTimeModel.WorkS2 = jsonObject.getString("WorkS2");
			jiMiStealthTimeModel.WorkS3 = jsonObject.getString("WorkS3");
			jiMiStealthTimeModel.WorkS4 = jsonObject.getString("WorkS4");
			jiMiStealthTimeModel.WorkS5 = jsonObject.getString("WorkS5");
			jiMiStealthTimeModel.WorkS6 = jsonObject.getString("WorkS6");
			jiMiStealthTimeModel.WorkS7 = jsonObject.getString("WorkS7");
			jiMiStealthTimeModel.WorkS8 = jsonObject.getString("WorkS8");
			jiMiStealthTimeModel.SaturdayS1 = jsonObject.getString("SaturdayS1");
			jiMiStealthTimeModel.SaturdayS2 = jsonObject.getString("SaturdayS2");
			jiMiStealthTimeModel.SaturdayS3 = jsonObject.getString("SaturdayS3");
			jiMiStealthTimeModel.SaturdayS4 = jsonObject.getString("SaturdayS4");
			jiMiStealthTimeModel.SaturdayS5 = jsonObject.getString("SaturdayS5");
			jiMiStealthTimeModel.SaturdayS6 = jsonObject.getString("SaturdayS6");
			jiMiStealthTimeModel.SaturdayS7 = jsonObject.getString("SaturdayS7");
			jiMiStealthTimeModel.SaturdayS8 = jsonObject.getString("SaturdayS8");
			jiMiStealthTimeModel.SunDayS1 = jsonObject.getString("SunDayS1");
			jiMiStealthTimeModel.SunDayS2 = jsonObject.getString("SunDayS2");
			jiMiStealthTimeModel.SunDayS3 = jsonObject.getString("SunDayS3");
			jiMiStealthTimeModel.SunDayS4 = jsonObject.getString("SunDayS4");
			jiMiStealthTimeModel.SunDayS5 = jsonObject.getString("SunDayS5");
			jiMiStealthTimeModel.SunDayS6 = jsonObject.getString("SunDayS6");
			jiMiStealthTimeModel.SunDayS7 = jsonObject.getString("SunDayS7");
			jiMiStealthTimeModel.SunDayS8 = jsonObject.getString("SunDayS8");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jiMiStealthTimeModel;
	}

	/**
	 * Returns "lastLocationID". If it is missing, the previous ID is returned, or 0 on a fresh
	 * instance.
	 */
	public int returnLastLocID(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			LastLocID = jsonObject.getInt("lastLocationID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return LastLocID;
	}
	
	/**
	 * Returns "lastDeviceUtcDate" as text. This is null until the first successful call, and stale
	 * after a failed one.
	 */
	public String returnLastDeviceUtcDate(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			lastDeviceUtcDate = jsonObject.getString("lastDeviceUtcDate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lastDeviceUtcDate;
	}

	/**
	 * Takes "userInfo" as text, logs it, then parses that text as a second JSON object holding the
	 * user fields. If either step fails before the new model is created, the previous userInfo is
	 * returned.
	 */
	public UserInfoModel returnUserModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			userInfoStr = jsonObject.getString("userInfo");
			Log.i("userInfo", userInfoStr);
			// A second parse. The field's value has to be JSON object text, otherwise the catch
			// block runs and no new model is built.
			jsonObjectTemp = new JSONObject(userInfoStr);
			userInfo = new UserInfoModel();
			userInfo.userID = jsonObjectTemp.getInt("userID");
			userInfo.userName = jsonObjectTemp.getString("userName");
			userInfo.loginName = jsonObjectTemp.getString("loginName");
			userInfo.timeZone = jsonObjectTemp.getString("timeZone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Same two-step parse as returnUserModel, applied to "deviceInfo" with three keys.
	 */
	public DeviceInfoModel returnDeviceModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			deviceInfoStr = jsonObject.getString("deviceInfo");
			Log.i("deviceInfo", deviceInfoStr);
			jsonObjectTemp = new JSONObject(deviceInfoStr);
			deviceInfo = new DeviceInfoModel();
			deviceInfo.deviceID = jsonObjectTemp.getInt("deviceID");
			deviceInfo.deviceName = jsonObjectTemp.getString("deviceName");
			deviceInfo.timeZone = jsonObjectTemp.getString("timeZone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	/**
	 * Logs the whole response, then builds one DeviceStatusModel per element of "arr". JSON keys
	 * latitude and longitude go into lat and lng.
	 */
	public ArrayList<DeviceStatusModel> returnDeviceList(String dataStr) {
		Log.i("returnDeviceList", dataStr);
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			deviceList = new ArrayList<DeviceStatusModel>();
			// An empty array skips the loop and returns the fresh empty list, not null.
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					deviceStatus = new DeviceStatusModel();
					deviceStatus.id = jsonObjectTemp.getInt("id");
					deviceStatus.name = jsonObjectTemp.getString("name");
					deviceStatus.car = jsonObjectTemp.getString("car");
					deviceStatus.status = jsonObjectTemp.getInt("status");
					deviceStatus.icon = jsonObjectTemp.getString("icon");
					deviceStatus.groupID = jsonObjectTemp.getInt("groupID");
					deviceStatus.lat = jsonObjectTemp.getString("latitude");
					deviceStatus.lng = jsonObjectTemp.getString("longitude");
					deviceStatus.type = jsonObjectTemp.getString("type");
					// Reads "type" a second time only to log it. If it were missing, the line
					// above would already have thrown.
					Log.i("DeviceType", "DAL DeviceType="
							+ jsonObjectTemp.getString("type"));
					deviceStatus.acc = jsonObjectTemp.getInt("acc");
					deviceStatus.isGT08 = jsonObjectTemp.getInt("isGT08");
					deviceStatus.isShowAcc = jsonObjectTemp.getInt("isShowAcc");
					deviceStatus.isCarDevice = jsonObjectTemp
							.getInt("isCarDevice");
					// An element is added only after all thirteen keys are read. An element
					// missing any key is dropped, and so is every element after it, because the
					// exception ends the loop.
					deviceList.add(deviceStatus);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceList;
	}
	
	/**
	 * The list is created before the try, so the result is never null. If the array is missing,
	 * the list is empty. If an element is bad, it holds the elements before it.
	 */
	public ArrayList<GeofenceModel> returnGeofenceModelList(String dataStr) {
		ArrayList<GeofenceModel> geofenceModelList = new ArrayList<GeofenceModel>();
	
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();

			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					GeofenceModel geofenceModel = new GeofenceModel();
					geofenceModel.id = jsonObjectTemp.getInt("id");
					geofenceModel.name = jsonObjectTemp.getString("name");
					geofenceModel.latitude = jsonObjectTemp.getString("latitude");
					geofenceModel.longitude = jsonObjectTemp.getString("longitude");
					geofenceModel.radius = jsonObjectTemp.getInt("radius");
					geofenceModel.AlarmType = jsonObjectTemp.getString("AlarmType");
					geofenceModel.fenceNo = jsonObjectTemp.getInt("fenceNo");
					// The JSON key "AlarmModel" fills FencealarmType, while "AlarmType" fills
					// AlarmType. These are two separate values.
					geofenceModel.FencealarmType = jsonObjectTemp.getString("AlarmModel");
					geofenceModel.Address = jsonObjectTemp.getString("Address");
					
					geofenceModelList.add(geofenceModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return geofenceModelList;
	}

	/**
	 * A lighter version of returnDeviceList that reads only id, status, latitude, longitude and
	 * acc for each element.
	 */
	public ArrayList<DeviceStatusSEModel> returnDeviceSEList(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			deviceSEList = new ArrayList<DeviceStatusSEModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					deviceStatusSE = new DeviceStatusSEModel();
					deviceStatusSE.id = jsonObjectTemp.getInt("id");
					deviceStatusSE.status = jsonObjectTemp.getInt("status");
					deviceStatusSE.lat = jsonObjectTemp.getString("latitude");
					deviceStatusSE.lng = jsonObjectTemp.getString("longitude");
					deviceStatusSE.acc = jsonObjectTemp.getInt("acc");
					deviceSEList.add(deviceStatusSE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceSEList;
	}

	/**
	 * Builds id and name pairs from "arr". A failure before the array is found returns the
	 * previous groupList.
	 */
	public ArrayList<UserGroupModel> returnGroupList(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			groupList = new ArrayList<UserGroupModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					userGroup = new UserGroupModel();
					userGroup.id = jsonObjectTemp.getInt("id");
					userGroup.name = jsonObjectTemp.getString("name");
					groupList.add(userGroup);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * Reads one flat object with no nested parse. Note the capitalised "Battery" key. A string
	 * that fails to parse returns the previous trackingMod.
	 */
	public TrackingModel returnTracking(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			trackingMod = new TrackingModel();
			trackingMod.deviceUtcDate = jsonObject.getString("deviceUtcDate");
			trackingMod.latitude = jsonObject.getString("latitude");
			trackingMod.longitude = jsonObject.getString("longitude");
			trackingMod.speed = jsonObject.getString("speed");
			trackingMod.course = jsonObject.getInt("course");
			trackingMod.isStop = jsonObject.getInt("isStop");
			trackingMod.icon = jsonObject.getString("icon");
			trackingMod.distance = jsonObject.getString("distance");
			trackingMod.acc = jsonObject.getInt("acc");
			trackingMod.status = jsonObject.getInt("status");
			trackingMod.lastCommunication = jsonObject
					.getString("lastCommunication");
			trackingMod.dataType = jsonObject.getInt("dataType");
			trackingMod.battery = jsonObject.getString("Battery");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trackingMod;
	}

	/**
	 * The array sits under "devices", not "arr". Every key except id is copied as text, including
	 * "dataType", which returnTracking reads as an int.
	 */
	public ArrayList<DeviceHistoryModel> returnDeviceHistoryList(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("devices");
			arrayLength = jsonArray.length();
			deviceHistoryList = new ArrayList<DeviceHistoryModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					deviceHistory = new DeviceHistoryModel();
					deviceHistory.date = jsonObjectTemp.getString("date");
					deviceHistory.lat = jsonObjectTemp.getString("lat");
					deviceHistory.lng = jsonObjectTemp.getString("lng");
					deviceHistory.s = jsonObjectTemp.getString("s");
					deviceHistory.c = jsonObjectTemp.getString("c");
					deviceHistory.stop = jsonObjectTemp.getString("stop");
					deviceHistory.stm = jsonObjectTemp.getString("stm");
					deviceHistory.i = jsonObjectTemp.getString("i");
					deviceHistory.id = jsonObjectTemp.getInt("id");
					deviceHistory.dataType = jsonObjectTemp
							.getString("dataType");
					deviceHistoryList.add(deviceHistory);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceHistoryList;
	}

	/**
	 * Copies the JSON key "address" into the field adress and logs each element's geoName. A
	 * missing key drops that element and all the ones after it.
	 */
	public ArrayList<WarmListModel> returnWarmList(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			warmList = new ArrayList<WarmListModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					warmListMod = new WarmListModel();
					warmListMod.id = jsonObjectTemp.getInt("id");
					warmListMod.name = jsonObjectTemp.getString("name");
					warmListMod.model = jsonObjectTemp.getString("model");
					warmListMod.notificationType = jsonObjectTemp.getInt("notificationType");
					warmListMod.geoName = jsonObjectTemp.getString("geoName");
					warmListMod.deviceDate = jsonObjectTemp.getString("deviceDate");
					warmListMod.createDate = jsonObjectTemp.getString("createDate");
					warmListMod.adress = jsonObjectTemp.getString("address");
					warmListMod.fenceNo = jsonObjectTemp.getInt("fenceNo");
					Log.i("returnWarmList_geoName",warmListMod.geoName);
					warmList.add(warmListMod);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return warmList;
	}
	

	/**
	 * Uses a local list, so the result is never null. A failure before the first element gives an
	 * empty list.
	 */
	public ArrayList<JiMiWarmListModel> returnJiMiWarmList(String dataStr) {
		ArrayList<JiMiWarmListModel> jimiwarmList=new ArrayList<JiMiWarmListModel>();
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();

			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					JiMiWarmListModel jimiwarmListMod=new JiMiWarmListModel();
					jimiwarmListMod.id = jsonObjectTemp.getInt("id");
					jimiwarmListMod.deviceName = jsonObjectTemp.getString("deviceName");
					jimiwarmListMod.notificationType = jsonObjectTemp.getInt("notificationType");
					jimiwarmListMod.deviceDate = jsonObjectTemp.getString("deviceDate");
					jimiwarmListMod.address = jsonObjectTemp.getString("address");
					jimiwarmListMod.dataType = jsonObjectTemp.getInt("dataType");
					jimiwarmList.add(jimiwarmListMod);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jimiwarmList;
	}
	

	/**
	 * FaultCount comes from the top level. The other nine values come from "carStatus", parsed as
	 * its own object. If carStatus is missing or is not object text, the new model has only
	 * faultCountStr set.
	 */
	public VehicleConditionAnalysisModel returnVehicleConditionAnalysis(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			vehicleConditionAnalysisModel = new VehicleConditionAnalysisModel();
			vehicleConditionAnalysisModel.faultCountStr = jsonObject.getString("FaultCount");
			jsonObjectTemp = new JSONObject(jsonObject.getString("carStatus"));
			vehicleConditionAnalysisModel.deviceUtcTimeStr = jsonObjectTemp.getString("deviceUtcTime");
			vehicleConditionAnalysisModel.vssStr = jsonObjectTemp.getString("vss");
			vehicleConditionAnalysisModel.rpmStr = jsonObjectTemp.getString("rpm");
			vehicleConditionAnalysisModel.ectStr = jsonObjectTemp.getString("ect");
			vehicleConditionAnalysisModel.vpwrStr = jsonObjectTemp.getString("vpwr");
			vehicleConditionAnalysisModel.loadingStr = jsonObjectTemp.getString("loading");
			vehicleConditionAnalysisModel.fuelLvStr = jsonObjectTemp.getString("fuelLv");
			vehicleConditionAnalysisModel.runTimeStr = jsonObjectTemp.getString("runTime");
			vehicleConditionAnalysisModel.fuelStr = jsonObjectTemp.getString("fuel");
			vehicleConditionAnalysisModel.distanceStr = jsonObjectTemp.getString("distance");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vehicleConditionAnalysisModel;
	}

	/**
	 * Each element needs id, deviceUtcTime, faultCode and faultDetail. The list keeps the elements
	 * parsed before the first incomplete one.
	 */
	public ArrayList<FaultModel> returnFaultList(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			faultList = new ArrayList<FaultModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					faultModel = new FaultModel();
					faultModel.id = jsonObjectTemp.getInt("id");
					faultModel.deviceUtcTimeStr = jsonObjectTemp.getString("deviceUtcTime");
					faultModel.faultCodeStr = jsonObjectTemp.getString("faultCode");
					faultModel.faultDetailStr = jsonObjectTemp.getString("faultDetail");
					faultList.add(faultModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return faultList;
	}

	/**
	 * Three summary strings come first, then the trip array. A missing summary key means the array
	 * is never read and the model has no list attached by this method.
	 */
	public DrivingModel returnDrivingModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			drivingModel = new DrivingModel();
			drivingModel.dayFuelLvStr = jsonObject.getString("dayFuelLv");
			drivingModel.drivingDistanceStr = jsonObject.getString("drivingDistance");
			drivingModel.avgFuelStr = jsonObject.getString("avgFuel");
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			drivingDestinationList = new ArrayList<DrivingDestinationModel>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					drivingDestinationModel = new DrivingDestinationModel();
					drivingDestinationModel.beginDateStr = jsonObjectTemp.getString("beginDate");
					drivingDestinationModel.endDateStr = jsonObjectTemp.getString("endDate");
					drivingDestinationModel.distanceStr = jsonObjectTemp.getString("distance");
					drivingDestinationModel.formStr = jsonObjectTemp.getString("form");
					drivingDestinationModel.toStr = jsonObjectTemp.getString("to");
					drivingDestinationList.add(drivingDestinationModel);
				}
				// This runs only when the array is non-empty and every element parsed. An empty
				// array leaves the model's list unassigned. An incomplete element jumps to the
				// catch block, so none of the parsed trips are attached, not even the ones before
				// it.
				drivingModel.drivingDestinationList = drivingDestinationList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return drivingModel;
	}

	/**
	 * Copies five top-level strings. The new model is created only after the input parses, and
	 * otherwise the previous one is returned.
	 */
	public MonthStatisModel returnMonthStatisModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			monthStatisModel = new MonthStatisModel();
			monthStatisModel.avgSpeedStr = jsonObject.getString("avgSpeed");
			monthStatisModel.totalDistanceStr = jsonObject.getString("totalDistance");
			monthStatisModel.totalTimeStr = jsonObject.getString("totalTime");
			monthStatisModel.monthFuelLvStr = jsonObject.getString("monthFuelLv");
			monthStatisModel.monthFuelCostsStr = jsonObject.getString("monthFuelCosts");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return monthStatisModel;
	}

	/**
	 * Collects "fuelLv" from each element of "arr" as plain strings.
	 */
	public AvgFuelModel returnAvgFuelModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			avgFuelModel = new AvgFuelModel();
			avgFuelModel.monthAvgFuelStr = jsonObject.getString("monthAvgFuel");
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			fuelLvList = new ArrayList<String>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					String fuelLvStr = jsonObjectTemp.getString("fuelLv");
					fuelLvList.add(fuelLvStr);
				}
			}
			// This sits after the loop but inside the try. A complete run attaches the list, even
			// when it is empty. A bad element skips this line and the model keeps no list from
			// this call.
			avgFuelModel.fuelLvDataList = fuelLvList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return avgFuelModel;
	}

	/**
	 * Three summary strings, then one "fuelLv" string per element, using the same
	 * attach-after-loop rule as returnAvgFuelModel.
	 */
	public TotalFuelModel returnTotalModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			totalFuelModel = new TotalFuelModel();
			totalFuelModel.monthTotalDistanceStr = jsonObject.getString("monthTotalDistance");
			totalFuelModel.dayAvgDistanceStr = jsonObject.getString("dayAvgDistance");
			totalFuelModel.monthFuelCostsStr = jsonObject.getString("monthFuelCosts");
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			totalLvList = new ArrayList<String>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					String fuelLvStr = jsonObjectTemp.getString("fuelLv");
					totalLvList.add(fuelLvStr);
				}
			}
			// Only reached if every element had "fuelLv".
			totalFuelModel.totalFuelLvDataList = totalLvList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalFuelModel;
	}

	/**
	 * Two summary strings, then one value per element of "arr", using the same attach-after-loop
	 * rule.
	 */
	public DistanceModel returnDistanceModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			distanceModel = new DistanceModel();
			distanceModel.monthTotalDistanceStr = jsonObject.getString("monthTotalDistance");
			distanceModel.dayAvgDistanceStr = jsonObject.getString("dayAvgDistance");
			JSONArray jsonArray = jsonObject.getJSONArray("arr");
			arrayLength = jsonArray.length();
			distanceList = new ArrayList<String>();
			if (arrayLength != 0) {
				for (int i = 0; i < arrayLength; i++) {
					jsonObjectTemp = jsonArray.getJSONObject(i);
					// The key read here is "distance", even though the local is named fuelLvStr.
					String fuelLvStr = jsonObjectTemp.getString("distance");
					distanceList.add(fuelLvStr);
				}
			}
			distanceModel.distanceDataList = distanceList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return distanceModel;
	}

	/**
	 * Reads all fifteen names first, then all fifteen numbers. If "name7" is missing, the model
	 * gets name1 to name6 and no numbers at all, not even number1.
	 */
	public WhiteNameGetModel returnWhiteNameGetModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			whiteNameGetModel = new WhiteNameGetModel();
			whiteNameGetModel.name1 = jsonObject.getString("name1");
			whiteNameGetModel.name2 = jsonObject.getString("name2");
			whiteNameGetModel.name3 = jsonObject.getString("name3");
			whiteNameGetModel.name4 = jsonObject.getString("name4");
			whiteNameGetModel.name5 = jsonObject.getString("name5");
			whiteNameGetModel.name6 = jsonObject.getString("name6");
			whiteNameGetModel.name7 = jsonObject.getString("name7");
			whiteNameGetModel.name8 = jsonObject.getString("name8");
			whiteNameGetModel.name9 = jsonObject.getString("name9");
			whiteNameGetModel.name10 = jsonObject.getString("name10");
			whiteNameGetModel.name11 = jsonObject.getString("name11");
			whiteNameGetModel.name12 = jsonObject.getString("name12");
			whiteNameGetModel.name13 = jsonObject.getString("name13");
			whiteNameGetModel.name14 = jsonObject.getString("name14");
			whiteNameGetModel.name15 = jsonObject.getString("name15");
			whiteNameGetModel.number1 = jsonObject.getString("number1");
			whiteNameGetModel.number2 = jsonObject.getString("number2");
			whiteNameGetModel.number3 = jsonObject.getString("number3");
			whiteNameGetModel.number4 = jsonObject.getString("number4");
			whiteNameGetModel.number5 = jsonObject.getString("number5");
			whiteNameGetModel.number6 = jsonObject.getString("number6");
			whiteNameGetModel.number7 = jsonObject.getString("number7");
			whiteNameGetModel.number8 = jsonObject.getString("number8");
			whiteNameGetModel.number9 = jsonObject.getString("number9");
			whiteNameGetModel.number10 = jsonObject.getString("number10");
			whiteNameGetModel.number11 = jsonObject.getString("number11");
			whiteNameGetModel.number12 = jsonObject.getString("number12");
			whiteNameGetModel.number13 = jsonObject.getString("number13");
			whiteNameGetModel.number14 = jsonObject.getString("number14");
			whiteNameGetModel.number15 = jsonObject.getString("number15");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return whiteNameGetModel;
	}
	

	/**
	 * Copies four top-level strings. A string that fails to parse returns the previous
	 * getParentUserModel, or null.
	 */
	public GetParentUserModel returnGetParentUserModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			getParentUserModel= new GetParentUserModel();
			getParentUserModel.UserName = jsonObject.getString("UserName");
			getParentUserModel.FirstName= jsonObject.getString("FirstName");
			getParentUserModel.CellPhone= jsonObject.getString("CellPhone");
			getParentUserModel.Address= jsonObject.getString("Address");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getParentUserModel;
	}

	
	/**
	 * Four int flags, then two strings. The JSON key "StartTime" is stored in the field StarTime.
	 */
	public UserPushDALModel returnUserPushDALModel(String dataStr) {
		try {
			jsonObject = new JSONObject(dataStr);
			userPushDALModel= new UserPushDALModel();
			userPushDALModel.IsPush = jsonObject.getInt("IsPush");
			userPushDALModel.Sound= jsonObject.getInt("Sound");
			userPushDALModel.Shock= jsonObject.getInt("Shock");
			userPushDALModel.AllDayPush= jsonObject.getInt("AllDayPush");
			userPushDALModel.StarTime= jsonObject.getString("StartTime");
			userPushDALModel.EndTime= jsonObject.getString("EndTime");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userPushDALModel;
	}
	

	/**
	 * Starts from an empty string, so any parse failure or missing "value" key returns "" instead
	 * of null.
	 */
	public String returnValue(String resultStr) {
		String string="";
		try {
			jsonObject = new JSONObject(resultStr);
			string=jsonObject.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}
}
