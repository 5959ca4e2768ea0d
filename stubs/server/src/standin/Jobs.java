// Stand-in back end: lookups shared by the job handlers over the stand-in server's store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static standin.StandInServer.obj;
import static standin.StandInServer.s;

abstract class Jobs {
    final StandInServer server;

    Jobs(StandInServer server) {
        this.server = server;
    }

    JsonObject school() {
        return server.store.getAsJsonObject("school");
    }

    JsonObject student(String id) {
        return server.find("students", "id", id);
    }

    JsonObject teacher(String id) {
        return server.find("teachers", "id", id);
    }

    /** A parent (isteacher 0) or a teacher (isteacher 1) by one of its fields. */
    JsonObject user(String isTeacher, String key, String value) {
        return server.find("1".equals(isTeacher) ? "teachers" : "parents", key, value);
    }

    String name(String list, String id) {
        JsonObject o = server.find(list, "id", id);
        return o == null ? "" : s(o, "name");
    }

    List<JsonObject> studentsIn(String classId) {
        return server.all("students", "classid", classId);
    }

    boolean teaches(String teacherId, String classId) {
        JsonObject t = teacher(teacherId);
        return t != null && has(t.getAsJsonArray("classes"), classId);
    }

    static boolean has(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The array under key, created empty when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject state(int code, String msg) {
        return obj("state", code, "state_msg", msg);
    }
}
