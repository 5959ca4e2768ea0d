// Stand-in for the app's own back end (Globals.DOMAIN): index.php?r=webInterface/..., pay/...,
// helper/..., credits/... and version.php, answered from the stand-in server's store; the seed's
// images (banners, ads, products) are one plain placeholder.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class AppBackend {
    private final StandInServer server;

    private AppBackend(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AppBackend app = new AppBackend(server);
        server.on("webInterface/login", app::login);
        server.on("webInterface/classlist", app::classList);
        server.on("webInterface/appletoken", app::appleToken);
        server.on("app.example /version.php", req -> server.store.getAsJsonObject("version"));
        server.on("app.example /download/", req -> new byte[8192]);
        server.on("app.example /images/", req -> Files.readAllBytes(Paths.get("stubs/server/placeholder.png")));
    }

    private JsonObject school() {
        return server.store.getAsJsonObject("school");
    }

    private JsonArray classesOf(JsonObject teacher) {
        JsonArray out = new JsonArray();
        for (JsonElement id : teacher.getAsJsonArray("classes")) {
            JsonObject c = server.find("classes", "id", id.getAsString());
            out.add(obj("id", s(c, "id"), "name", s(c, "name"), "grade", s(c, "grade")));
        }
        return out;
    }

    JsonObject student(String id) {
        JsonObject st = server.find("students", "id", id);
        JsonObject c = server.find("classes", "id", s(st, "classid"));
        JsonObject out = st.deepCopy();
        out.addProperty("classname", s(c, "name"));
        out.addProperty("schoolid", s(school(), "id"));
        out.addProperty("schoolname", s(school(), "name"));
        out.addProperty("siteurl", s(school(), "siteurl"));
        return out;
    }

    private Object login(StandInServer.Req req) {
        boolean teacher = "1".equals(req.p("isteacher"));
        JsonObject user = server.find(teacher ? "teachers" : "parents", "mobile", req.p("mobile"));
        if (user == null || !s(user, "password").equals(req.p("password"))) {
            return obj("state", 201, "state_msg", "用户名或密码错误");
        }
        JsonObject school = school();
        JsonObject who = obj("id", s(user, "id"), "mobile", s(user, "mobile"), "name", s(user, "name"),
                "schoolid", s(school, "id"), "rctoken", "rc-" + s(user, "mobile"));
        JsonObject reply = obj("state", 200, "state_msg", "登录成功", "logoarr", server.list("banners"));
        if (teacher) {
            for (String k : who.keySet()) {
                reply.add(k, who.get(k));
            }
            reply.addProperty("schoolname", s(school, "name"));
            reply.addProperty("siteurl", s(school, "siteurl"));
            reply.addProperty("isteacher", 1);
        } else {
            JsonArray students = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("students")) {
                students.add(student(id.getAsString()));
            }
            reply.add("parents", who);
            reply.add("student", students);
        }
        return reply;
    }

    /** Keeps the user's push token. */
    private Object appleToken(StandInServer.Req req) {
        JsonObject user = server.find("1".equals(req.p("isteacher")) ? "teachers" : "parents", "id", req.p("user"));
        if (user == null) {
            return obj("state", 201, "state_msg", "用户不存在");
        }
        user.addProperty("pushtoken", req.p("token"));
        return obj("state", 200);
    }

    private Object classList(StandInServer.Req req) {
        JsonObject teacher = server.find("teachers", "id", req.p("userid"));
        if (teacher == null) {
            return obj("state", 201, "state_msg", "用户不存在");
        }
        JsonArray courses = new JsonArray();
        for (JsonElement id : teacher.getAsJsonArray("courses")) {
            courses.add(server.find("courses", "id", id.getAsString()));
        }
        JsonArray classes = classesOf(teacher);
        return obj("state", 200, "classlist", classes, "courselist", server.list("courses"),
                "teacherlist", classes, "teachercourse", courses, "openall_class", 0, "openall_course", 0);
    }
}
