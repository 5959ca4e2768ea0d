// Stand-in for the account jobs of the app's back end (passwords, extra parents, profile,
// contacts, circle friends, chat token, school notices, statistics), answered from the store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class AccountJobs extends Jobs {
    private final Random random = new Random();

    private AccountJobs(StandInServer server) {
        super(server);
    }

    static void register(StandInServer server) {
        AccountJobs j = new AccountJobs(server);
        server.on("webInterface/getcode", j::getCode);
        server.on("webInterface/modifypass", j::modifyPass);
        server.on("webInterface/changepass", j::changePass);
        server.on("webInterface/bind", j::bind);
        server.on("webInterface/bindlist", j::bindList);
        server.on("webInterface/binddel", j::bindDel);
        server.on("webInterface/regtoken", j::regToken);
        server.on("webInterface/childreninfo", j::childInfo);
        server.on("webInterface/teacherinfo", j::teacherInfo);
        server.on("webInterface/contact", j::contacts);
        server.on("webInterface/getclassfreinds", j::classFriends);
        server.on("webInterface/GetSchoolNotices", j::schoolNotices);
        server.on("webInterface/statistics_add", j::statistics);
    }

    private JsonObject byMobile(String mobile) {
        JsonObject user = server.find("parents", "mobile", mobile);
        return user != null ? user : server.find("teachers", "mobile", mobile);
    }

    // ---- passwords ----

    /** Keeps a new SMS code for a registered mobile; the app compares it itself. */
    private Object getCode(StandInServer.Req req) {
        if (req.p("mobile").isEmpty() || byMobile(req.p("mobile")) == null) {
            return state(201, "该手机号未注册");
        }
        int code = 100000 + random.nextInt(900000);
        if (!server.store.has("codes")) {
            server.store.add("codes", new JsonObject());
        }
        server.store.getAsJsonObject("codes").addProperty(req.p("mobile"), code);
        JsonObject reply = state(200, "验证码已发送");
        reply.addProperty("code", code);
        return reply;
    }

    /** Sets a forgotten password once a code was sent to the mobile and the name matches. */
    private Object modifyPass(StandInServer.Req req) {
        String mobile = req.p("mobile");
        JsonObject codes = server.store.getAsJsonObject("codes");
        JsonObject user = user(req.p("isteacher"), "mobile", mobile);
        if (codes == null || !codes.has(mobile) || user == null) {
            return obj("state_code", 201, "state_str", "请先获取验证码");
        }
        String name = req.p("name");
        boolean named = name.isEmpty() && user.has("students") || s(user, "name").equals(name);
        for (JsonElement id : user.has("students") ? user.getAsJsonArray("students") : new JsonArray()) {
            named |= name("students", id.getAsString()).equals(name);
        }
        if (!named) {
            return obj("state_code", 202, "state_str", "姓名与账号不符");
        }
        user.addProperty("password", req.p("newpass"));
        codes.remove(mobile);
        return obj("state_code", 200, "state_str", "密码修改成功");
    }

    private Object changePass(StandInServer.Req req) {
        JsonObject user = user(req.p("isteacher"), "mobile", req.p("mobile"));
        if (user == null || req.p("newpass").isEmpty()) {
            return state(201, "修改密码失败");
        }
        user.addProperty("password", req.p("newpass"));
        return state(200, "修改密码成功");
    }

    // ---- extra parent accounts ----

    /** Adds a parent account for the inviting parent's children; it can log in at once. */
    private Object bind(StandInServer.Req req) {
        JsonObject body = req.json();
        JsonObject parent = server.find("parents", "id", s(body, "parentid"));
        if (parent == null || s(body, "mobile").isEmpty() || s(body, "loginpassword").isEmpty()) {
            return state(201, "添加失败");
        }
        if (byMobile(s(body, "mobile")) != null) {
            return state(202, "该手机号已注册");
        }
        JsonArray students = new JsonArray();
        for (JsonElement id : arr(body, "studentid")) {
            if (has(parent.getAsJsonArray("students"), id.getAsString())) {
                students.add(id.getAsString());
            }
        }
        server.list("parents").add(obj("id", String.valueOf(server.nextId()), "name", s(body, "name"), "mobile", s(body, "mobile"),
                "password", s(body, "loginpassword"), "students", students, "parentid", s(parent, "id")));
        return state(200, "添加成功");
    }

    private Object bindList(StandInServer.Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject p : server.all("parents", "parentid", req.p("userid"))) {
            data.add(obj("name", s(p, "name"), "mobile", s(p, "mobile")));
        }
        return obj("state", 200, "data", data);
    }

    private Object bindDel(StandInServer.Req req) {
        JsonObject p = server.find("parents", "mobile", req.p("mobile"));
        if (p == null || !s(p, "parentid").equals(req.p("userid"))) {
            return state(201, "账户不存在");
        }
        server.list("parents").remove(p);
        return state(200, "删除成功");
    }

    private Object regToken(StandInServer.Req req) {
        JsonObject user = user(req.p("bTeacher"), "mobile", req.p("mobile"));
        return user == null ? state(201, "用户不存在") : obj("state", 200, "token", "rc-" + s(user, "mobile"));
    }

    // ---- profile ----

    private JsonObject place(JsonObject info) {
        JsonObject school = school();
        for (String k : new String[]{"provice", "city", "area"}) {
            info.addProperty(k, s(school, k));
        }
        info.addProperty("schoolname", s(school, "name"));
        return info;
    }

    /** The class name without its grade, e.g. "一班" of "一年级 一班". */
    private static String shortName(JsonObject c) {
        return s(c, "name").replace(s(c, "grade"), "").trim();
    }

    private Object childInfo(StandInServer.Req req) {
        JsonObject st = student(req.p("id"));
        if (st == null) {
            return state(201, "学生不存在");
        }
        JsonObject c = server.find("classes", "id", s(st, "classid"));
        return place(obj("name", s(st, "name"), "gender", s(st, "gender"), "idcard", s(st, "idcard"),
                "grade", s(c, "gradeno"), "class_grade", s(c, "grade"), "class", shortName(c)));
    }

    private Object teacherInfo(StandInServer.Req req) {
        JsonObject t = teacher(req.p("id"));
        if (t == null) {
            return state(201, "老师不存在");
        }
        StringBuilder courses = new StringBuilder();
        for (JsonElement id : t.getAsJsonArray("courses")) {
            courses.append(courses.length() > 0 ? "、" : "").append(name("courses", id.getAsString()));
        }
        JsonArray list = new JsonArray();
        String grade = "";
        for (JsonElement id : t.getAsJsonArray("classes")) {
            JsonObject c = server.find("classes", "id", id.getAsString());
            list.add(obj("class_grade", s(c, "grade"), "class", shortName(c), "course", courses.toString()));
            grade = s(c, "gradeno");
        }
        return place(obj("name", s(t, "name"), "gender", s(t, "gender"), "grade", grade, "class_teacher_course", list));
    }

    // ---- contacts and circle ----

    /** Parent (userid is the child): the class's teachers. Teacher: the parents of a class or of all the teacher's classes. */
    private Object contacts(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        if ("1".equals(req.p("isteacher"))) {
            JsonObject t = teacher(req.p("userid"));
            List<JsonObject> parents = new ArrayList<>();
            for (JsonElement c : t == null ? new JsonArray() : t.getAsJsonArray("classes")) {
                if (req.p("classid").isEmpty() || req.p("classid").equals(c.getAsString())) {
                    for (JsonObject p : parentsIn(c.getAsString())) {
                        if (!parents.contains(p)) {
                            parents.add(p);
                            out.add(obj("name", s(p, "name"), "mobile", s(p, "mobile")));
                        }
                    }
                }
            }
        } else {
            JsonObject st = student(req.p("userid"));
            for (JsonObject t : st == null ? new ArrayList<JsonObject>() : teachersOf(s(st, "classid"))) {
                out.add(obj("name", s(t, "name"), "mobile", s(t, "mobile")));
            }
        }
        return out;
    }

    private List<JsonObject> parentsIn(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("parents")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("students")) {
                JsonObject st = student(id.getAsString());
                if (st != null && s(st, "classid").equals(classId) && !out.contains(e.getAsJsonObject())) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private List<JsonObject> teachersOf(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.list("teachers")) {
            if (has(e.getAsJsonObject().getAsJsonArray("classes"), classId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Per asked class: its parents (one entry per child) and its teachers. */
    private Object classFriends(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement c : arr(req.json(), "clsid")) {
            String classId = c.getAsString();
            JsonArray parents = new JsonArray();
            JsonArray teachers = new JsonArray();
            for (JsonObject p : parentsIn(classId)) {
                for (JsonElement id : p.getAsJsonArray("students")) {
                    JsonObject st = student(id.getAsString());
                    if (st != null && s(st, "classid").equals(classId)) {
                        parents.add(obj("mobile", s(p, "mobile"), "name", s(st, "name"), "pname", s(p, "name"),
                                "classid", classId, "pid", s(p, "id"), "sid", s(st, "id")));
                    }
                }
            }
            for (JsonObject t : teachersOf(classId)) {
                teachers.add(obj("mobile", s(t, "mobile"), "name", s(t, "name"), "teacherid", s(t, "id"), "classid", classId));
            }
            out.add(obj("id", classId, "parents", parents, "teacher", teachers));
        }
        return out;
    }

    // ---- dashboard ----

    private Object schoolNotices(StandInServer.Req req) {
        JsonArray data = new JsonArray();
        if (s(school(), "id").equals(req.p("schoolid"))) {
            for (JsonElement e : server.list("schoolnotices")) {
                JsonObject n = e.getAsJsonObject();
                if (s(n, "user_type").isEmpty() || s(n, "user_type").equals(req.p("user_type"))) {
                    data.add(obj("title", s(n, "title"), "content", s(n, "content")));
                }
            }
        }
        return obj("state", "200", "data", data);
    }

    private Object statistics(StandInServer.Req req) {
        JsonObject school = school();
        if (!s(school, "id").equals(req.p("shoolid"))) {
            return state(201, "学校不存在");
        }
        int count = school.has("statistics") ? school.get("statistics").getAsInt() : 0;
        school.addProperty("statistics", count + Integer.parseInt(req.p("statistics").isEmpty() ? "1" : req.p("statistics")));
        return state(200, "ok");
    }
}
