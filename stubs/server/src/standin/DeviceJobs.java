// Stand-in for the watch platforms the app calls directly (JiMi ccsatAPI.asmx GET methods, WanQin
// OpenAPIV2.asmx, ShunQing terminal_profile) and the back end's device calls: what is set is kept
// per device in the store and answered from there.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class DeviceJobs extends Jobs {
    private static final String JIMI = "device.example /API/ccsatAPI.asmx/";
    private static final String WANQIN = "www.wq520.com /API/OpenAPIV2.asmx/";
    /** Parameters that name the device, not a setting. */
    private static final List<String> KEYS = Arrays.asList("r", "imei", "imeis", "tnumber", "deviceid", "sn");

    private DeviceJobs(StandInServer server) {
        super(server);
    }

    static void register(StandInServer server) {
        DeviceJobs j = new DeviceJobs(server);
        server.on("webInterface/devicenew", j::bindDevice);
        server.on("web/devicetype", j::deviceApp);
        server.on("webInterface/getdevicetype", j::deviceType);
        for (String kind : new String[]{"device4G", "zzxdevice", "faxdevice"}) {
            server.on("webInterface/Get" + kind, j::getFamily);
            server.on("webInterface/Set" + kind + "and", j::setFamily);
        }
        String[][] sets = {{"SOSSet", "sos"}, {"FamilyNumberSet", "family"}, {"SetFamilyNumberByImeis", "family"},
                {"WhiteNameSet", "white"}, {"TimeLocation", "timelocation"}, {"RingMode", "ringmode"}};
        for (String[] m : sets) {
            server.on(JIMI + m[0], req -> j.jimiSet(req, m[1]));
        }
        for (String[] m : new String[][]{{"SOSGet", "sos"}, {"FamilyNumberGet", "family"}, {"WhiteNameGet", "white"}}) {
            server.on(JIMI + m[0], req -> j.jimiGet(req, m[1]));
            server.on(JIMI + m[0] + "_New", req -> j.jimiGet(req, m[1]));
        }
        server.on(WANQIN + "SendFNCommand", req -> j.wanQinSet(req, "family"));
        server.on(WANQIN + "WhiteNameSet", req -> j.wanQinSet(req, "white"));
        server.on("shunqing.example /interface/terminal_profile", j::terminalProfile);
    }

    private JsonObject device(String imei) {
        return imei.isEmpty() ? null : server.find("devices", "imei", imei);
    }

    private static JsonObject settings(JsonObject device, String what) {
        return device.has(what) ? device.getAsJsonObject(what) : new JsonObject();
    }

    /** The setting parameters of a request, keys in lower case; WanQin's Param1..8 become name1, number1... */
    private static JsonObject values(StandInServer.Req req) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String k = e.getKey().toLowerCase();
            if (k.startsWith("param")) {
                int n = Integer.parseInt(k.substring(5));
                k = (n % 2 == 1 ? "name" : "number") + (n + 1) / 2;
            }
            if (!KEYS.contains(k)) {
                o.addProperty(k, e.getValue());
            }
        }
        return o;
    }

    /** The platforms' asmx reply: the text inside one XML string element. */
    private static String xml(Object text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
    }

    // ---- back end ----

    /** Binds a known watch to a student with its phone number, unless another student has it. */
    private Object bindDevice(StandInServer.Req req) {
        JsonObject body = req.json();
        JsonObject st = student(s(body, "studentid"));
        JsonObject d = device(s(body, "imei"));
        if (st == null || d == null) {
            return state(201, st == null ? "学生不存在" : "设备不存在");
        }
        JsonObject owner = server.find("students", "imei", s(d, "imei"));
        if (owner != null && owner != st) {
            return state(202, "该设备已被其他学生绑定");
        }
        st.addProperty("imei", s(d, "imei"));
        st.addProperty("devicetel", s(body, "devicetel"));
        st.addProperty("devicetype", s(d, "devicetype"));
        return state(200, "绑定成功");
    }

    private Object deviceApp(StandInServer.Req req) {
        JsonObject d = device(req.p("imei"));
        return d == null ? state(201, "设备不存在")
                : obj("state", 200, "devicetype", d.get("devicetype"), "appurl_ios", s(d, "appurl_ios"), "apppackage", s(d, "apppackage"));
    }

    private Object deviceType(StandInServer.Req req) {
        JsonObject d = device(req.p("imei"));
        return d == null ? state(201, "未查询到您孩子的设备信息") : obj("state", 200, "state_msg", "获取成功", "devicetype", d.get("devicetype"));
    }

    /** A device by imei, or (fax watches) by the phone number of the student wearing it. */
    private JsonObject deviceOf(StandInServer.Req req) {
        String tel = req.p("number").isEmpty() ? req.p("tnumber") : req.p("number");
        if (req.p("imei").isEmpty() && !tel.isEmpty()) {
            JsonObject st = server.find("students", "devicetel", tel);
            return st == null ? null : device(s(st, "imei"));
        }
        return device(req.p("imei"));
    }

    private Object getFamily(StandInServer.Req req) {
        JsonObject d = deviceOf(req);
        if (d == null) {
            return state(201, "设备不存在");
        }
        JsonObject reply = settings(d, "family").deepCopy();
        reply.addProperty("state", 200);
        return reply;
    }

    private Object setFamily(StandInServer.Req req) {
        JsonObject d = deviceOf(req);
        if (d == null) {
            return state(201, "设备不存在");
        }
        d.add("family", values(req));
        return state(200, "设置成功");
    }

    // ---- platforms ----

    /** JiMi: state 100 when set on every named device, 1001 (offline) for an unknown one. */
    private Object jimiSet(StandInServer.Req req, String what) {
        String imeis = req.p("IMEI").isEmpty() ? req.p("imeis") : req.p("IMEI");
        for (String imei : imeis.split(",")) {
            if (device(imei.trim()) == null) {
                return xml(obj("state", 1001, "msg", "设备不在线"));
            }
        }
        for (String imei : imeis.split(",")) {
            device(imei.trim()).add(what, values(req));
        }
        return xml(obj("state", 100, "msg", "设置成功"));
    }

    private Object jimiGet(StandInServer.Req req, String what) {
        JsonObject d = device(req.p("IMEI"));
        if (d == null) {
            return xml(obj("state", 1001, "msg", "设备不在线"));
        }
        JsonObject reply = settings(d, what).deepCopy();
        reply.addProperty("state", 100);
        return xml(reply);
    }

    /** WanQin: a device by its platform id; 2001 for an unknown one, else 1. */
    private Object wanQinSet(StandInServer.Req req, String what) {
        String id = req.p("DeviceID").isEmpty() ? req.p("deviceID") : req.p("DeviceID");
        JsonObject d = id.isEmpty() ? null : server.find("devices", "id", id);
        if (d == null) {
            return xml(2001);
        }
        d.add(what, values(req));
        return xml(1);
    }

    /** ShunQing: the profiles of the asked watches that are on its platform (type 7). */
    private Object terminalProfile(StandInServer.Req req) {
        JsonArray datas = new JsonArray();
        for (String sn : s(req.json(), "sns").split(",")) {
            JsonObject d = device(sn.trim());
            if (d != null && "7".equals(s(d, "devicetype"))) {
                datas.add(obj("sn", s(d, "imei")));
            }
        }
        return obj("datas", datas);
    }
}
