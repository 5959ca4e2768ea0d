// Stand-in for the school jobs of the app's back end (notices, homework, attendance, comments,
// exams and scores, timetable, uploads, videos, FAQ, ads, pages), answered from the store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class SchoolJobs extends Jobs {
    private SchoolJobs(StandInServer server) {
        super(server);
    }

    static void register(StandInServer server) {
        SchoolJobs j = new SchoolJobs(server);
        server.on("webInterface/publish", j::publish);
        server.on("webInterface/multimedia", j::multimedia);
        server.on("webInterface/notice", j::notices);
        server.on("webInterface/notice_reply", j::noticeReply);
        server.on("webInterface/homeworkFile", j::homework);
        server.on("webInterface/AttenceTypeList", req -> obj("state", "200", "data", server.list("attencetypes")));
        server.on("webInterface/attence", j::attence);
        server.on("webInterface/attencesign", j::attenceSign);
        server.on("WebInterface/FaceRead", j::faceRead);
        server.on("webInterface/students", j::students);
        server.on("webInterface/Commentmodel", req -> server.store.getAsJsonObject("commentmodels"));
        server.on("webInterface/comment", j::comments);
        server.on("webInterface/cexam", j::exams);
        server.on("webInterface/addExam", j::addExam);
        server.on("webInterface/scorepic", j::scorePic);
        server.on("webInterface/score2", j::subjectScores);
        server.on("webInterface/score", j::studentScores);
        server.on("webInterface/schedule", j::schedule);
        server.on("webInterface/VideoList", j::videos);
        server.on("helper/typeList", j::typeList);
        server.on("helper/questionList", j::questionList);
        server.on("webInterface/Advertised", j::advert);
        server.on("webInterface/happystudy", req -> j.page("happystudy"));
        server.on("webInterface/babyback", req -> j.page("babyback"));
        server.on("app.example /uploads/", req -> server.files.get(req.path));
    }

    // ---- notices, homework, comments ----

    /** Stores a notice, homework or comment if its sender teaches the class (and the class has the students). */
    private Object publish(StandInServer.Req req) {
        JsonObject body = req.json();
        String[][] kinds = {{"classInform", "notices"}, {"homework", "homework"}, {"comment", "comments"}};
        for (String[] kind : kinds) {
            if (!body.has(kind[0])) {
                continue;
            }
            JsonObject item = body.getAsJsonObject(kind[0]).deepCopy();
            boolean ok = teaches(s(item, "senduid"), s(item, "classid"));
            for (JsonElement id : item.has("studentid") ? arr(item, "studentid") : new JsonArray()) {
                JsonObject st = student(id.getAsString());
                ok &= st != null && s(st, "classid").equals(s(item, "classid"));
            }
            if (ok) {
                item.addProperty("id", String.valueOf(server.nextId()));
                item.addProperty("create", now());
                server.list(kind[1]).add(item);
            }
            if (kind[0].equals("comment")) {
                JsonArray error = new JsonArray();
                if (!ok) {
                    error.add("评价失败");
                }
                return obj("error", error, "id", s(item, "id"));
            }
            return obj("success", ok, "id", s(item, "id"));
        }
        return obj("success", false);
    }

    /** A photo or voice clip of the sender's notice or homework (parameters in headers). */
    private Object multimedia(StandInServer.Req req) {
        JsonObject item = server.find("homework".equals(req.h("type")) ? "homework" : "notices", "id", req.h("id"));
        if (item == null || !s(item, "senduid").equals(req.h("teacherid"))) {
            return obj("success", false);
        }
        String url = server.saveFile(req.raw, req.h("filetype"));
        if ("aac".equals(req.h("filetype"))) {
            arr(item, "orgaudio").add(obj("audiourl", url, "duration", req.h("duration")));
        } else {
            arr(item, "images").add(url);
        }
        return obj("success", true);
    }

    /** What a teacher sent (isteacher 1, userid teacher) or what reaches a student's class. */
    private List<JsonObject> mine(String list, StandInServer.Req req) {
        if ("1".equals(req.p("isteacher"))) {
            return server.all(list, "senduid", req.p("userid"));
        }
        JsonObject st = student(req.p("userid"));
        return st == null ? new ArrayList<>() : server.all(list, "classid", s(st, "classid"));
    }

    private static JsonArray newest(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            out.add(view.apply(items.get(i)));
        }
        return out;
    }

    private JsonObject view(JsonObject item) {
        JsonObject v = item.deepCopy();
        v.addProperty("class", name("classes", s(item, "classid")));
        v.addProperty("school", s(school(), "name"));
        v.addProperty("senduser", name("teachers", s(item, "senduid")));
        return v;
    }

    private Object notices(StandInServer.Req req) {
        boolean teacher = "1".equals(req.p("isteacher"));
        return newest(mine("notices", req), n -> {
            JsonObject v = view(n);
            JsonArray read = arr(n, "replies");
            v.addProperty("noticeid", s(n, "id"));
            v.add("thumb", arr(n, "images"));
            v.add("orgimg", arr(n, "images"));
            if (teacher) {
                JsonArray list = new JsonArray();
                for (JsonObject st : studentsIn(s(n, "classid"))) {
                    list.add(obj("name", s(st, "name"), "flag", has(read, s(st, "id")) ? 1 : 0));
                }
                v.add("studentlist", list);
            } else {
                v.addProperty("flag_reply", has(read, req.p("userid")) ? 1 : 0);
            }
            return v;
        });
    }

    private Object noticeReply(StandInServer.Req req) {
        JsonObject n = server.find("notices", "id", req.p("noticeid"));
        JsonObject st = student(req.p("studentid"));
        if (n == null || st == null || !s(st, "classid").equals(s(n, "classid"))) {
            return state(201, "回复失败");
        }
        if (!has(arr(n, "replies"), s(st, "id"))) {
            arr(n, "replies").add(s(st, "id"));
        }
        return state(200, "回复成功");
    }

    private Object homework(StandInServer.Req req) {
        return newest(mine("homework", req), h -> {
            JsonObject v = view(h);
            JsonArray images = arr(h, "images");
            v.addProperty("thumb", images.size() > 0 ? images.get(0).getAsString() : "");
            v.add("orgimg", images);
            v.add("orgaudio", arr(h, "orgaudio"));
            v.addProperty("finish", s(h, "finishtime"));
            return v;
        });
    }

    private Object comments(StandInServer.Req req) {
        boolean teacher = "1".equals(req.p("isteacher"));
        String userId = req.p("userid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : mine("comments", req)) {
            if (teacher || has(arr(c, "studentid"), userId)) {
                list.add(c);
            }
        }
        return newest(list, c -> {
            JsonObject v = view(c);
            StringBuilder names = new StringBuilder();
            for (JsonElement id : arr(c, "studentid")) {
                if (teacher || id.getAsString().equals(userId)) {
                    names.append(names.length() > 0 ? "、" : "").append(name("students", id.getAsString()));
                }
            }
            v.addProperty("student_name", names.toString());
            return v;
        });
    }

    private Object students(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsIn(req.p("classid"))) {
            out.add(obj("id", s(st, "id"), "name", s(st, "name"), "img", s(st, "img"), "gender", s(st, "gender")));
        }
        return out;
    }

    // ---- attendance ----

    /** A student's sign-ins of one type (any type when empty), of today or of this week. */
    private List<JsonObject> records(String studentId, String type, boolean today) {
        LocalDate from = today ? LocalDate.now() : LocalDate.now().with(DayOfWeek.MONDAY);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.all("attendance", "studentid", studentId)) {
            if ((type.isEmpty() || type.equals(s(r, "type"))) && !day(r).isBefore(from)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The teacher's list gives times as epoch seconds, which the app formats itself. */
    private static String epochSeconds(JsonObject record) {
        LocalDateTime time = LocalDateTime.parse(s(record, "time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return String.valueOf(time.atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    private static LocalDate day(JsonObject record) {
        return LocalDate.parse(s(record, "time").substring(0, 10));
    }

    /** Teacher: today's sign-ins of each student in the teacher's classes. Parent: the child's week. */
    private Object attence(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        String type = req.p("type");
        if ("1".equals(req.p("isteacher"))) {
            JsonObject t = teacher(req.p("userid"));
            for (JsonElement c : t == null ? new JsonArray() : t.getAsJsonArray("classes")) {
                for (JsonObject st : studentsIn(c.getAsString())) {
                    int before = out.size();
                    for (JsonObject r : records(s(st, "id"), type, true)) {
                        out.add(obj("id", s(st, "id"), "name", s(st, "name"), "time", epochSeconds(r), "inout", s(r, "inout")));
                    }
                    if (out.size() == before) {
                        out.add(obj("id", s(st, "id"), "name", s(st, "name"), "time", "", "inout", ""));
                    }
                }
            }
        } else {
            for (JsonObject r : records(req.p("userid"), type, false)) {
                out.add(obj("weekday", String.valueOf(day(r).getDayOfWeek().getValue()), "inout", s(r, "inout"),
                        "recordtime", s(r, "time").substring(11), "imgurl", s(r, "imgurl")));
            }
        }
        return out;
    }

    /** Signs the teacher's students in, or out when already signed in today. */
    private Object attenceSign(StandInServer.Req req) {
        JsonObject body = req.json();
        String type = s(body, "type");
        JsonObject kind = server.find("attencetypes", "type", type);
        if (kind == null || "0".equals(s(kind, "status"))) {
            return state(201, "该考勤类型未开通");
        }
        for (JsonElement id : arr(body, "stuid")) {
            JsonObject st = student(id.getAsString());
            if (st == null || !teaches(s(body, "teacherid"), s(st, "classid"))) {
                return state(201, "考勤失败");
            }
        }
        for (JsonElement id : arr(body, "stuid")) {
            boolean in = false;
            for (JsonObject r : records(id.getAsString(), type, true)) {
                in |= "0".equals(s(r, "inout"));
            }
            server.list("attendance").add(obj("studentid", id.getAsString(), "type", type, "inout", in ? "1" : "0",
                    "time", now(), "imgurl", ""));
        }
        return state(200, "考勤成功");
    }

    /** This week's records of the student whose device number is DeviceId. */
    private Object faceRead(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        String tel = req.p("DeviceId");
        JsonObject st = tel.isEmpty() ? null : server.find("students", "devicetel", tel);
        for (JsonObject r : st == null ? new ArrayList<JsonObject>() : records(s(st, "id"), "", false)) {
            String inout = s(r, "inout");
            out.add(obj("PicName", s(st, "name"), "SnapTime", s(r, "time"), "week", String.valueOf(day(r).getDayOfWeek().getValue() % 7),
                    "access", "0".equals(inout) || "3".equals(inout) ? "1" : "2", "img_url", s(r, "imgurl")));
        }
        return out;
    }

    // ---- exams and scores ----

    private static List<JsonObject> entries(JsonObject exam, String key, String course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(exam, key)) {
            if (course == null || course.equals(s(e.getAsJsonObject(), "courseid"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static Set<String> courses(JsonObject exam, String key) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject e : entries(exam, key, null)) {
            out.add(s(e, "courseid"));
        }
        return out;
    }

    /** Average and highest score of a course in an exam. */
    private static double[] stats(JsonObject exam, String course) {
        double sum = 0, top = 0;
        List<JsonObject> scores = entries(exam, "scores", course);
        for (JsonObject sc : scores) {
            double v = sc.get("score").getAsDouble();
            sum += v;
            top = Math.max(top, v);
        }
        return new double[]{scores.isEmpty() ? 0 : sum / scores.size(), top};
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private Object exams(StandInServer.Req req) {
        if (!teaches(req.p("teacherid"), req.p("classid"))) {
            return state(201, "您不是该班级的老师");
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : server.all("exams", "classid", req.p("classid"))) {
            JsonArray subjects = new JsonArray();
            JsonArray pics = new JsonArray();
            for (String c : courses(e, "scores")) {
                subjects.add(obj("subject_title", name("courses", c), "subject_id", c, "subject_remark", ""));
            }
            for (String c : courses(e, "pics")) {
                pics.add(obj("course_name", name("courses", c), "course_id", c, "subject_remark", ""));
            }
            list.add(obj("exam_title", s(e, "name"), "exam_id", s(e, "id"), "subjects_list", subjects, "score_pic_list", pics));
        }
        return obj("state", 200, "state_msg", "获取成功", "data_list", list);
    }

    private Object addExam(StandInServer.Req req) {
        JsonObject body = req.json();
        if (server.find("classes", "id", s(body, "classid")) == null || s(body, "name").isEmpty()) {
            return state(201, "创建考试失败");
        }
        JsonObject exam = obj("id", String.valueOf(server.nextId()), "name", s(body, "name"), "classid", s(body, "classid"),
                "local", s(body, "local"), "create", now());
        server.list("exams").add(exam);
        JsonObject reply = state(200, "创建成功");
        reply.addProperty("examid", s(exam, "id"));
        return reply;
    }

    private Object scorePic(StandInServer.Req req) {
        JsonObject exam = server.find("exams", "id", req.h("examid"));
        if (exam == null || !teaches(req.h("senduid"), s(exam, "classid"))) {
            return state(201, "成绩发布失败");
        }
        arr(exam, "pics").add(obj("courseid", req.h("courseid"), "image", server.saveFile(req.raw, "jpg")));
        return state(200, "成绩发布成功");
    }

    /** One course of one exam, for the teacher. */
    private Object subjectScores(StandInServer.Req req) {
        JsonObject exam = server.find("exams", "id", req.p("examid"));
        if (exam == null) {
            return state(201, "考试不存在");
        }
        String course = req.p("subjectid");
        JsonArray list = new JsonArray();
        JsonArray pics = new JsonArray();
        for (JsonObject sc : entries(exam, "scores", course)) {
            list.add(obj("student_name", name("students", s(sc, "studentid")), "student_score", s(sc, "score")));
        }
        for (JsonObject p : entries(exam, "pics", course)) {
            pics.add(obj("image", s(p, "image")));
        }
        double[] st = stats(exam, course);
        return obj("state", 200, "average_score", st[0], "highest_score", num(st[1]), "score_list", list, "score_pic_list", pics);
    }

    /** A student's scores per exam of the class, with each course's average and top. */
    private Object studentScores(StandInServer.Req req) {
        JsonArray out = new JsonArray();
        JsonObject st = student(req.p("userid"));
        for (JsonObject e : st == null ? new ArrayList<JsonObject>() : server.all("exams", "classid", s(st, "classid"))) {
            JsonArray scores = new JsonArray();
            JsonArray pics = new JsonArray();
            for (JsonObject sc : entries(e, "scores", null)) {
                if (s(sc, "studentid").equals(s(st, "id"))) {
                    double[] x = stats(e, s(sc, "courseid"));
                    scores.add(obj("course", name("courses", s(sc, "courseid")), "score", s(sc, "score"), "avg", x[0], "top", num(x[1])));
                }
            }
            for (JsonObject p : entries(e, "pics", null)) {
                pics.add(obj("image", s(p, "image")));
            }
            if (scores.size() + pics.size() > 0) {
                out.add(obj("title", s(e, "name"), "scoreList", scores, "score_pic_list", pics));
            }
        }
        return out;
    }

    // ---- timetable, videos, FAQ, ads, pages ----

    /** The class's week (teacher: userid is the class) or the child's class's week. */
    private Object schedule(StandInServer.Req req) {
        JsonObject st = student(req.p("userid"));
        String classId = "1".equals(req.p("isteacher")) ? req.p("userid") : st == null ? "" : s(st, "classid");
        JsonObject table = server.store.getAsJsonObject("timetable");
        JsonArray out = new JsonArray();
        JsonArray days = table.has(classId) ? table.getAsJsonArray(classId) : new JsonArray();
        for (int d = 0; d < days.size(); d++) {
            JsonArray lessons = days.get(d).getAsJsonArray();
            for (int l = 0; l < lessons.size(); l++) {
                out.add(obj("week", String.valueOf(d + 1), "lesson", String.valueOf(l + 1), "course", lessons.get(l).getAsString()));
            }
        }
        return out;
    }

    private Object videos(StandInServer.Req req) {
        JsonObject out = new JsonObject();
        for (JsonElement e : server.list("videos")) {
            out.addProperty(s(e.getAsJsonObject(), "name"), s(e.getAsJsonObject(), "url"));
        }
        return out;
    }

    private Object typeList(StandInServer.Req req) {
        JsonArray types = new JsonArray();
        for (JsonElement e : server.list("helper")) {
            types.add(obj("id", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title")));
        }
        return obj("state", 200, "typelist", types);
    }

    private Object questionList(StandInServer.Req req) {
        JsonObject type = server.find("helper", "id", req.p("fid"));
        return type == null ? state(201, "没有该分类") : obj("state", 200, "questionlist", arr(type, "questions"));
    }

    private Object advert(StandInServer.Req req) {
        JsonObject ad = server.find("ads", "choose", req.p("choose"));
        return ad == null ? state(201, "暂无广告") : obj("img", s(ad, "img"), "url", s(ad, "url"));
    }

    private Object page(String name) {
        JsonObject p = server.store.getAsJsonObject("pages").getAsJsonObject(name);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(s(p, "title"))
                .append("</title></head><body><h3>").append(s(p, "title")).append("</h3>");
        for (JsonElement e : arr(p, "items")) {
            html.append("<p>").append(e.getAsString()).append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
