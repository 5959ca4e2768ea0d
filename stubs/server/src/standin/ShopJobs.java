// Stand-in for the shop of the app's back end (pay/..., credits/getStudentList): products from the
// store, real-name records and orders kept there. Orders stay unpaid: no payment is taken here.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.s;

class ShopJobs extends Jobs {
    private ShopJobs(StandInServer server) {
        super(server);
    }

    static void register(StandInServer server) {
        ShopJobs j = new ShopJobs(server);
        server.on("pay/mallStatus", j::mallStatus);
        server.on("pay/productList", j::productList);
        server.on("pay/idCardInfo", j::idCardInfo);
        server.on("pay/multimedia", j::idCardPic);
        server.on("pay/submitOrder", j::submitOrder);
        server.on("pay/payHistory", j::payHistory);
        server.on("pay/getTel", j::tel);
        server.on("pay/payDetail", j::payDetail);
        server.on("credits/getStudentList", j::studentList);
    }

    private JsonObject schoolOf(StandInServer.Req req) {
        return s(school(), "id").equals(req.p("schoolid")) ? school() : null;
    }

    private Object mallStatus(StandInServer.Req req) {
        JsonObject school = schoolOf(req);
        return school == null ? state(201, "学校不存在") : obj("state", 200, "mallstatus", school.get("mallstatus"));
    }

    private Object productList(StandInServer.Req req) {
        return schoolOf(req) == null ? state(201, "学校不存在") : obj("state", 200, "data", server.list("products"));
    }

    private Object tel(StandInServer.Req req) {
        JsonObject school = schoolOf(req);
        return school == null ? state(201, "学校不存在") : obj("state", 200, "tel", s(school, "tel"));
    }

    /** Keeps a parent's real-name record; its photos follow by the ID card number. */
    private Object idCardInfo(StandInServer.Req req) {
        JsonObject body = req.json();
        JsonObject parent = server.find("parents", "id", s(body, "parentid"));
        if (parent == null || !has(parent.getAsJsonArray("students"), s(body, "studentid"))
                || s(body, "truename").isEmpty() || s(body, "idcardnum").isEmpty()) {
            return state(201, "实名信息不完整");
        }
        server.list("idcards").remove(idCard(s(body, "parentid"), s(body, "idcardnum")));
        body.add("images", new JsonObject());
        server.list("idcards").add(body);
        return state(200, "提交成功");
    }

    private JsonObject idCard(String parentId, String number) {
        for (JsonObject c : server.all("idcards", "parentid", parentId)) {
            if (s(c, "idcardnum").equals(number)) {
                return c;
            }
        }
        return null;
    }

    /** A front, back or group photo of a real-name record (parameters in headers). */
    private Object idCardPic(StandInServer.Req req) {
        JsonObject card = idCard(req.h("parentid"), req.h("idcardinfoid"));
        if (card == null) {
            return state(201, "请先提交实名信息");
        }
        card.getAsJsonObject("images").addProperty(req.h("type"), server.saveFile(req.raw, req.h("filetype")));
        return state(200, "上传成功");
    }

    private JsonObject product(String id) {
        return server.find("products", "id", id);
    }

    /** Stores a new unpaid order priced from the store, or hands back the parent's unpaid order payid. */
    private Object submitOrder(StandInServer.Req req) {
        JsonObject body = req.json();
        JsonObject parent = server.find("parents", "id", s(body, "parentid"));
        if (parent == null || !has(parent.getAsJsonArray("students"), s(body, "studentid"))) {
            return state(201, "下单失败");
        }
        JsonObject order;
        if (!s(body, "payid").isEmpty()) {
            order = server.find("orders", "id", s(body, "payid"));
            if (order == null || !s(order, "parentid").equals(s(parent, "id")) || order.get("paystatus").getAsInt() != 0) {
                return state(201, "订单不存在或已支付");
            }
        } else {
            int fee = 0;
            JsonArray products = arr(body, "products");
            for (JsonElement e : products) {
                JsonObject p = product(s(e.getAsJsonObject(), "productid"));
                if (p == null) {
                    return state(201, "商品不存在");
                }
                fee += p.get("price").getAsInt() * Math.max(1, e.getAsJsonObject().get("number").getAsInt());
            }
            if (products.size() == 0) {
                return state(201, "请选择商品");
            }
            int id = server.nextId();
            order = obj("id", id, "outtradeno", "HDD" + id, "parentid", s(parent, "id"), "studentid", s(body, "studentid"),
                    "schoolid", s(body, "schoolid"), "classid", s(body, "classid"), "productid",
                    products.get(0).getAsJsonObject().get("productid").getAsInt(), "products", products, "fee", fee,
                    "paystatus", 0, "create", now());
            server.list("orders").add(order);
        }
        order.addProperty("paytype", s(body, "paytype"));
        String no = s(order, "outtradeno");
        // The sign is a fixed empty string and the prepayid is only "wx" plus the trade number,
        // not one issued by WeChat Pay, so a client can show this order but cannot open a real
        // payment with these values.
        return obj("state", 200, "state_msg", "下单成功", "id", order.get("id"), "outtradeno", no, "create", s(order, "create"),
                "fee", order.get("fee"), "prepayid", "wx" + no, "noncestr", no,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "",
                "orderinfo", "out_trade_no=" + no + "&total_fee=" + s(order, "fee"));
    }

    private Object payHistory(StandInServer.Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject o : server.all("orders", "parentid", req.p("parentid"))) {
            JsonObject p = product(s(o, "productid"));
            if (s(o, "studentid").equals(req.p("studentid")) && p != null) {
                data.add(obj("id", o.get("id"), "name", s(p, "name"), "content", s(p, "content"), "thumb", s(p, "thumb"),
                        "unitname", s(p, "unitname"), "fee", o.get("fee"), "paystatus", o.get("paystatus"),
                        "outtradeno", s(o, "outtradeno"), "productid", o.get("productid")));
            }
        }
        return obj("state", 200, "state_msg", "获取成功", "data", data);
    }

    /** The product of an order. */
    private Object payDetail(StandInServer.Req req) {
        JsonObject o = server.find("orders", "id", req.p("id"));
        JsonObject p = o == null ? null : product(s(o, "productid"));
        if (p == null) {
            return state(201, "订单不存在");
        }
        JsonObject reply = p.deepCopy();
        reply.addProperty("state", 200);
        return reply;
    }

    /** Whether each student of the teacher's classes has a paid order. */
    private Object studentList(StandInServer.Req req) {
        JsonObject t = teacher(req.p("teacherid"));
        if (t == null) {
            return state(201, "老师不存在");
        }
        JsonArray classes = new JsonArray();
        for (JsonElement c : t.getAsJsonArray("classes")) {
            JsonArray students = new JsonArray();
            for (JsonObject st : studentsIn(c.getAsString())) {
                int bought = 0;
                for (JsonObject o : server.all("orders", "studentid", s(st, "id"))) {
                    bought |= o.get("paystatus").getAsInt() == 1 ? 1 : 0;
                }
                students.add(obj("name", s(st, "name"), "isbuy", bought));
            }
            classes.add(obj("id", c.getAsString(), "name", name("classes", c.getAsString()), "students", students));
        }
        JsonObject reply = state(200, "获取成功");
        reply.add("classes", classes);
        return reply;
    }
}
