// Stand-in for the GPS-watch platform of the module com.peltera.NewestGps2013_Baidu_JM: its SOAP 1.1
// methods at gps.example/OpenAPIV3.asmx, answered from the store (devices, "gpsusers", "places"):
// logins, positions that move between polls, history, fences, alarms, details, push settings,
// fuel and OBD readings, and commands whose parameters are kept per device and read back.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class GpsPlatform extends Jobs {
    private static final Pattern BODY = Pattern.compile("<(\\w+) xmlns=\"http://tempuri.org/\">(.*)</\\1>", Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<(\\w+)>(.*?)</\\1>|<(\\w+)/>", Pattern.DOTALL);
    /** GetDeviceSetting's fields, the command types that set them and a new watch's values. */
    private static final String[][] SETTING = {{"ChangeCard", "22", "0"}, {"BlindZone", "23", "0"}, {"LowPower", "24", "1"},
            {"PowerOn", "25", "0"}, {"PowerOff", "26", "0"}, {"GPSTimer", "15", "20"}, {"LBSTimer", "16", "10"},
            {"TimingSet", "17", "0"}, {"ShutdownSet", "18", "0"}, {"TinkleSet", "19", "1"}, {"SelectTinkle", "20", "0"},
            {"SOSAlarmMode", "21", "0"}};

    private GpsPlatform(StandInServer server) {
        super(server);
    }

    static void register(StandInServer server) {
        GpsPlatform gps = new GpsPlatform(server);
        server.on("gps.example /OpenAPIV3.asmx", gps::soap);
    }

    private Object soap(StandInServer.Req req) {
        Matcher m = BODY.matcher(req.body);
        if (!m.find()) {
            return null;
        }
        String method = m.group(1);
        Map<String, String> p = new LinkedHashMap<>();
        Matcher pm = PARAM.matcher(m.group(2));
        while (pm.find()) {
            if (pm.group(1) != null) {
                p.put(pm.group(1), pm.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            } else {
                p.put(pm.group(3), "");
            }
        }
        Object result = answer(method, p);
        if (result == null) {
            return null;
        }
        String text = result.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + text
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    private Object answer(String method, Map<String, String> p) {
        JsonObject d = server.find("devices", "id", first(p, "DeviceID", "deviceID"));
        switch (method) {
            case "Login2": return login(p.get("Name"), p.get("Pass"));
            case "GetDeviceList": return deviceList(p.get("ID"), p.get("LoginType"));
            case "GetAddressByLatlng": return address(Double.parseDouble(p.get("Lat")), Double.parseDouble(p.get("Lng")));
            case "GetResponse": return response(p.get("CommandID"));
            case "ChangePassword": return changePassword(user(p.get("UserID")), p);
            case "UserPush": return push(p);
            case "ClearWarnMessage": return clearAlarm(p.get("ExceptionID"));
            case "GetWarnListForJiMi": return alarms(p);
        }
        if (d == null) {
            return method.startsWith("Get") ? obj("state", 2002) : "DeviceID无效";
        }
        JsonObject c = cmds(d);
        switch (method) {
            case "GetTracking": return tracking(d);
            case "GetDevicesHistory": return history(d, p.get("StartTime"), p.get("EndTime"));
            case "GetDeviceDetail": return detail(d);
            case "UpdateDeviceDetail": return updateDetail(d, p);
            case "ChangeDevicePassword": return changePassword(d, p);
            case "GetGeofenceList": return fences(d);
            case "SaveGeofence": return saveFence(d, p);
            case "DeleteGeofenceNew1": return deleteFence(d, p.get("GeofenceID"));
            case "DeleteGeofence": return deleteFence(d, null);
            case "GetMonthTotalFuelList": return fuel(d, p.get("Month"), false);
            case "GetMonthAvgFuelList": return fuel(d, p.get("Month"), true);
            case "GetVehicleConditionAnalysis": return condition(d);
            case "GetFaultList": return faults(d);
            case "SendDeviceCommand": return command(d, p.get("CommandType"), join(p, "Param1", "Param2", "Param3"));
            case "SendDeviceCommandBy306D": return command306(d, p.get("Type"), p.get("paramer"));
            case "GetDeviceCommandBy306D": return obj("state", 100, "value", s(arr306(d), p.get("Type")));
            case "GetDeviceCommandByNewAll": return obj("state", 100, "value", s(c, p.get("Type")));
            case "GetDeviceSetting": return setting(d, false);
            case "GetDeviceSettingALL": return setting(d, true);
            case "ClassDaySet": return periods(d, "11", p.get("ClassStatus"), p);
            case "GpsClassDaySet": return periods(d, "10", "1", p);
            case "FamilyNumberSetBy306D": return keep(d, "family", p.get("paramer"), "Success!");
            case "FamilyNumberQueryForJiMi": return reply(d, c.has("family") ? s(c, "family").replaceAll("([^,]*,[^,]*),", "$1;") : ";;;");
            case "SOSNumberAdd": return keep(d, "sos", join(p, "Number1", "Number2", "Number3"), "Success!");
            case "SOSQueryForJiMi":
            case "SOSGet": return reply(d, c.has("sos") ? s(c, "sos") : ",,");
            case "FamilyNumberSetForJiMi": return keep(d, "family", join(p, "Name1", "Number1", "Name2", "Number2", "Name3", "Number3"), "Success!");
            case "FamilyNumberSet": return keep(d, "familyJiMi", join(p, "Number1", "Number2"), "Success!");
            case "VibrationSet": return keep(d, "46", "0".equals(p.get("type")) ? "1,0" : "0,1", "Success!");
            case "DefenseMode": case "DefenseSet": case "SensorSet": case "Relay":
            case "Reset": case "ParamSet": case "MoneyQuery":
                return keep(d, method, join(p, "type", "level"), "Success!");
        }
        return null;
    }

    // ---- accounts and devices ----

    private JsonObject user(String id) {
        return server.find("gpsusers", "id", id);
    }

    private Object login(String name, String pass) {
        JsonObject d = server.find("devices", "imei", name);
        JsonObject u = server.find("gpsusers", "loginName", name);
        JsonObject who = d != null ? d : u;
        if (who == null || !s(who, "password").equals(pass)) {
            return obj("state", 1001);
        }
        return d != null
                ? obj("state", 0, "loginType", 1, "deviceInfo", obj("deviceID", d.get("id"), "deviceName", s(d, "name"), "timeZone", "8"))
                : obj("state", 0, "loginType", 0, "userInfo", obj("userID", u.get("id"), "userName", s(u, "userName"),
                        "loginName", s(u, "loginName"), "timeZone", "8"));
    }

    private Object deviceList(String id, String loginType) {
        JsonArray arr = new JsonArray();
        for (JsonObject d : devicesOf(id, loginType)) {
            arr.add(obj("id", d.get("id"), "name", s(d, "name"), "car", s(detailOf(d), "carNum"), "status", status(d),
                    "icon", "1", "groupID", 0, "latitude", d.get("lat"), "longitude", d.get("lng"), "type", s(d, "type"),
                    "acc", 0, "isGT08", 0, "isShowAcc", 0, "isCarDevice", s(d, "type").startsWith("GT") ? 1 : 0));
        }
        return obj("state", arr.size() == 0 ? 2001 : 0, "arr", arr);
    }

    private List<JsonObject> devicesOf(String id, String loginType) {
        if ("1".equals(loginType)) {
            return server.all("devices", "id", id);
        }
        List<JsonObject> out = new ArrayList<>();
        JsonObject u = user(id);
        for (JsonElement imei : u == null ? new JsonArray() : u.getAsJsonArray("devices")) {
            out.add(server.find("devices", "imei", imei.getAsString()));
        }
        return out;
    }

    private static int status(JsonObject d) {
        return d.has("status") ? d.get("status").getAsInt() : 1;
    }

    private Object changePassword(JsonObject who, Map<String, String> p) {
        if (who == null || !s(who, "password").equals(p.get("OldPass"))) {
            return obj("state", 1001);
        }
        who.addProperty("password", p.get("NewPass"));
        return obj("state", 0);
    }

    // ---- position ----

    /** The next point of the device's route on each poll: [lat, lng, dataType]. */
    private Object tracking(JsonObject d) {
        JsonArray route = arr(d, "route");
        int n = d.has("polls") ? d.get("polls").getAsInt() : 0;
        d.addProperty("polls", n + 1);
        if (route.size() > 0) {
            JsonArray pt = route.get(n % route.size()).getAsJsonArray();
            d.add("lat", pt.get(0));
            d.add("lng", pt.get(1));
            d.add("dataType", pt.get(2));
        }
        String now = StandInServer.now();
        return obj("state", 0, "deviceUtcDate", now, "latitude", d.get("lat"), "longitude", d.get("lng"),
                "speed", s(d, "speed").isEmpty() ? "0" : s(d, "speed"), "course", 90, "isStop", 0, "icon", "1",
                "distance", "0", "acc", 0, "status", status(d), "lastCommunication", now,
                "dataType", d.has("dataType") ? d.get("dataType") : new JsonPrimitive(1),
                "Battery", s(d, "battery").isEmpty() ? "80%" : s(d, "battery"));
    }

    /** The address of the nearest known place. */
    private String address(double lat, double lng) {
        String best = "";
        double min = Double.MAX_VALUE;
        for (JsonElement e : server.list("places")) {
            JsonObject pl = e.getAsJsonObject();
            double dist = Math.hypot(pl.get("lat").getAsDouble() - lat, pl.get("lng").getAsDouble() - lng);
            if (dist < min) {
                min = dist;
                best = s(pl, "address");
            }
        }
        return best;
    }

    /** The points between the two times, at most 5 a batch: the screen asks for the next batch from the last point. */
    private Object history(JsonObject d, String start, String end) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(d, "history")) {
            JsonObject pt = e.getAsJsonObject();
            String date = s(pt, "date");
            if (date.compareTo(start) >= 0 && date.compareTo(end) <= 0 && out.size() < 5) {
                out.add(obj("date", date, "lat", s(pt, "lat"), "lng", s(pt, "lng"), "s", s(pt, "s"), "c", "90",
                        "stop", "0", "stm", "0", "i", "1", "id", out.size() + 1, "dataType", "1"));
            }
        }
        return obj("state", out.size() == 0 ? 2001 : 0, "devices", out);
    }

    // ---- fences ----

    private Object fences(JsonObject d) {
        return obj("state", 0, "arr", arr(d, "fences"));
    }

    private Object saveFence(JsonObject d, Map<String, String> p) {
        JsonArray fences = arr(d, "fences");
        JsonObject f = null;
        for (JsonElement e : fences) {
            if (s(e.getAsJsonObject(), "id").equals(p.get("GeofenceID"))) {
                f = e.getAsJsonObject();
            }
        }
        if (f == null) {
            f = obj("id", server.nextId(), "fenceNo", fences.size() + 1, "AlarmModel", "0");
            fences.add(f);
        }
        f.addProperty("name", p.get("FenceName"));
        f.addProperty("latitude", p.get("Latitude"));
        f.addProperty("longitude", p.get("Longitude"));
        f.addProperty("radius", Integer.parseInt(p.get("Radius")));
        f.addProperty("AlarmType", p.get("AlarmType"));
        f.addProperty("Address", address(Double.parseDouble(p.get("Latitude")), Double.parseDouble(p.get("Longitude"))));
        return obj("state", 0);
    }

    /** Deletes one fence by id, or all of them. */
    private Object deleteFence(JsonObject d, String id) {
        JsonArray fences = arr(d, "fences");
        for (int i = fences.size() - 1; i >= 0; i--) {
            if (id == null || s(fences.get(i).getAsJsonObject(), "id").equals(id)) {
                fences.remove(i);
                if (id != null) {
                    return "3001";
                }
            }
        }
        return id == null ? "3001" : "2001";
    }

    // ---- alarms ----

    /** The untreated alarms of a device (TypeID 1) or of all a user's devices (TypeID 0), a page at a time. */
    private Object alarms(Map<String, String> p) {
        JsonArray page = new JsonArray();
        int size = Integer.parseInt(p.get("PageCount"));
        int from = (Integer.parseInt(p.get("PageNo")) - 1) * size;
        int n = 0;
        List<JsonObject> devices = devicesOf(p.get("ID"), p.get("TypeID"));
        for (JsonObject d : devices) {
            for (JsonElement e : arr(d, "alarms")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.has("cleared") && n++ >= from && page.size() < size) {
                    page.add(obj("id", a.get("id"), "deviceName", s(d, "name"), "notificationType", a.get("notificationType"),
                            "deviceDate", s(a, "deviceDate"), "address", s(a, "address"), "dataType", 1));
                }
            }
        }
        return obj("state", 0, "arr", page);
    }

    private Object clearAlarm(String id) {
        for (JsonElement d : server.list("devices")) {
            for (JsonElement e : arr(d.getAsJsonObject(), "alarms")) {
                if (s(e.getAsJsonObject(), "id").equals(id)) {
                    e.getAsJsonObject().addProperty("cleared", true);
                    return obj("state", 3001);
                }
            }
        }
        return obj("state", 2001);
    }

    // ---- details and push ----

    private static JsonObject detailOf(JsonObject d) {
        if (!d.has("detail")) {
            d.add("detail", new JsonObject());
        }
        return d.getAsJsonObject("detail");
    }

    private Object detail(JsonObject d) {
        JsonObject x = detailOf(d);
        return obj("state", 0, "id", d.get("id"), "speedLimit", 80, "name", s(d, "name"), "sn", s(d, "imei"),
                "type", s(d, "type"), "phone", s(x, "phone"), "carNum", s(x, "carNum"), "userName", s(x, "userName"),
                "cellPhone", s(x, "cellPhone"), "hireExpireTime", "2027-12-31", "createTime", "2024-09-01");
    }

    private Object updateDetail(JsonObject d, Map<String, String> p) {
        d.addProperty("name", p.get("Name"));
        JsonObject x = detailOf(d);
        for (String[] k : new String[][]{{"Phone", "phone"}, {"UserName", "userName"}, {"CellPhone", "cellPhone"}, {"CarNum", "carNum"}}) {
            x.addProperty(k[1], p.get(k[0]));
        }
        return obj("state", 3001);
    }

    /** Type 2 loads the push settings of a user or device, type 1 saves them. */
    private Object push(Map<String, String> p) {
        JsonObject all = server.store.has("push") ? server.store.getAsJsonObject("push") : new JsonObject();
        server.store.add("push", all);
        String key = p.get("LoginType") + "-" + p.get("ID");
        if ("1".equals(p.get("Type"))) {
            JsonObject x = new JsonObject();
            for (String k : new String[]{"IsPush", "Sound", "Shock", "AllDayPush"}) {
                x.addProperty(k, Integer.parseInt(p.get(k)));
            }
            x.addProperty("StartTime", p.get("StartTime"));
            x.addProperty("EndTime", p.get("EndTime"));
            all.add(key, x);
            return obj("state", 20005);
        }
        JsonObject x = all.has(key) ? all.getAsJsonObject(key).deepCopy()
                : obj("IsPush", 1, "Sound", 1, "Shock", 1, "AllDayPush", 1, "StartTime", "08:00", "EndTime", "22:00");
        x.addProperty("state", 10000);
        return x;
    }

    // ---- fuel and OBD ----

    /** The month's figures from the device's daily [date, km, litres]; arr has one fuelLv a day (litres, or litres per 100 km). */
    private Object fuel(JsonObject d, String month, boolean avg) {
        double km = 0, litres = 0;
        int days = 0;
        double[] lv = new double[YearMonth.parse(month).lengthOfMonth()];
        for (JsonElement e : arr(d, "daily")) {
            JsonArray day = e.getAsJsonArray();
            if (day.get(0).getAsString().startsWith(month)) {
                days++;
                km += day.get(1).getAsDouble();
                litres += day.get(2).getAsDouble();
                lv[Integer.parseInt(day.get(0).getAsString().substring(8)) - 1] =
                        avg ? day.get(2).getAsDouble() * 100 / day.get(1).getAsDouble() : day.get(2).getAsDouble();
            }
        }
        if (days == 0) {
            return obj("state", 2001);
        }
        JsonArray arr = new JsonArray();
        for (double v : lv) {
            arr.add(obj("fuelLv", String.format("%.1f", v)));
        }
        return avg ? obj("state", 0, "monthAvgFuel", String.format("%.1f", litres * 100 / km), "arr", arr)
                : obj("state", 0, "monthTotalDistance", String.format("%.1f", km), "dayAvgDistance",
                String.format("%.1f", km / days), "monthFuelCosts", String.format("%.1f", litres * 7.5), "arr", arr);
    }

    private Object condition(JsonObject d) {
        if (!d.has("carStatus")) {
            return obj("state", 2001);
        }
        return obj("state", 0, "FaultCount", String.valueOf(arr(d, "faults").size()), "carStatus", d.get("carStatus"));
    }

    private Object faults(JsonObject d) {
        return obj("state", 0, "arr", arr(d, "faults"));
    }

    // ---- commands ----

    private static JsonObject cmds(JsonObject d) {
        if (!d.has("cmds")) {
            d.add("cmds", new JsonObject());
        }
        return d.getAsJsonObject("cmds");
    }

    private static JsonObject arr306(JsonObject d) {
        if (!d.has("cmds306")) {
            d.add("cmds306", obj("113", ",,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,,", "115", "0", "117", "0", "118", "1,1,1", "120", "0"));
        }
        return d.getAsJsonObject("cmds306");
    }

    /** A queued command whose answer GetResponse gives; an offline watch takes none. Its id is kept
     *  clear of the platform's codes (1001, 1002, 2001...) that the DALs turn into failure texts. */
    private Object reply(JsonObject d, String answer) {
        if (status(d) == 3) {
            return "设备不在线!";
        }
        int id = 100000 + server.nextId();
        server.list("gpscommands").add(obj("id", id, "reply", answer));
        return String.valueOf(id);
    }

    private Object keep(JsonObject d, String key, String value, String answer) {
        if (status(d) != 3) {
            cmds(d).addProperty(key, value);
        }
        return reply(d, answer);
    }

    private Object response(String id) {
        JsonObject c = server.find("gpscommands", "id", id);
        return c == null ? "" : s(c, "reply");
    }

    private Object command(JsonObject d, String type, String params) {
        switch (type) {
            case "27": case "199": return reply(d, "GPS:" + d.get("lat") + "," + d.get("lng"));
            case "10": case "11": return reply(d, periodsOf(d, type).toString());
            case "42": case "43": return keep(d, "46", "42".equals(type) ? "1,0" : "0,1", "Success!");
            case "13":
                String[] v = (params + ",,").split(",", -1);
                if (status(d) != 3) {
                    cmds(d).addProperty("16", v[0]);
                    cmds(d).addProperty("15", v[1]);
                }
                return keep(d, type, params, "Success!");
        }
        return keep(d, type, params, "Success!");
    }

    private Object command306(JsonObject d, String type, String paramer) {
        JsonObject kept = arr306(d);
        if ("120".equals(type)) {
            String[] pw = paramer.split(",");
            String current = s(d, "terminalPassword").isEmpty() ? "123456" : s(d, "terminalPassword");
            if (!pw[0].equals(current)) {
                return reply(d, "ERROR:109");
            }
            d.addProperty("terminalPassword", pw[1]);
            return reply(d, "Success!");
        }
        if (status(d) != 3) {
            kept.addProperty(type, paramer);
        }
        return reply(d, "113".equals(type) ? "PHB=Success!" : "Success!");
    }

    private Object setting(JsonObject d, boolean asText) {
        JsonObject c = cmds(d);
        JsonObject out = obj("state", 0, "deviceID", d.get("id"));
        for (String[] f : SETTING) {
            String v = s(c, f[1]).split(",")[0].isEmpty() ? f[2] : s(c, f[1]).split(",")[0];
            if (asText) {
                out.addProperty(f[0], v);
            } else {
                out.addProperty(f[0], Integer.parseInt(v));
            }
        }
        out.addProperty("SOSAlarm", out.get("SOSAlarmMode").getAsInt() == 0 ? 0 : 1);
        return out;
    }

    /** Class-time (11) or GPS work-time (10) periods: 8 work-day, 8 Saturday and 8 Sunday slots. */
    private Object periods(JsonObject d, String type, String status, Map<String, String> p) {
        JsonObject x = periodsOf(d, type);
        x.addProperty("status", Integer.parseInt(status));
        String[] days = {"WorkS", "SaturdayS", "SunDayS"};
        for (int i = 0; i < 24; i++) {
            x.addProperty(days[i / 8] + (i % 8 + 1), p.get("Param" + (i + 1)));
        }
        return reply(d, "Success!");
    }

    private JsonObject periodsOf(JsonObject d, String type) {
        JsonObject c = cmds(d);
        if (!c.has("periods" + type)) {
            JsonObject x = obj("ParamID", server.nextId(), "deviceID", d.get("id"), "commandType", Integer.parseInt(type), "status", 0);
            for (String day : new String[]{"WorkS", "SaturdayS", "SunDayS"}) {
                for (int i = 1; i <= 8; i++) {
                    x.addProperty(day + i, "");
                }
            }
            c.add("periods" + type, x);
        }
        return c.getAsJsonObject("periods" + type);
    }

    private static String first(Map<String, String> p, String a, String b) {
        return p.containsKey(a) ? p.get(a) : p.getOrDefault(b, "");
    }

    /** The given parameters joined by commas, trailing empty ones dropped. */
    private static String join(Map<String, String> p, String... names) {
        List<String> values = new ArrayList<>();
        for (String n : names) {
            if (p.containsKey(n)) {
                values.add(p.get(n));
            }
        }
        return String.join(",", values).replaceAll(",+$", "");
    }
}
