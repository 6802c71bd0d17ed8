package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Endpoints of the backend stand-in: my orders and income. Orders come from the seed (STATUS "1" paid, "2" shipped,
 * "3" completed; REFUND_ID marks an after-sale request); shipping moves a paid order to shipped. Intentions and
 * promotion channels come from the seed too; every income figure is a sum of order MONEY over the asked days.
 */
class Orders {
    static final int PAGE = 10;
    /** the express companies a shipment picks from (the names of the app's picker) and their codes */
    static final String[][] EXPRESS = {{"顺丰速运", "SF"}, {"圆通速递", "YTO"}, {"中通快递", "ZTO"}, {"申通快递", "STO"},
            {"韵达快递", "YD"}, {"百世快递", "HTKY"}, {"天天快递", "HHTT"}, {"邮政EMS", "EMS"}, {"京东物流", "JD"}, {"德邦快递", "DBL"}};
    /** days after shipping until receipt confirms itself */
    static final int AUTO_CONFIRM = 10;

    static void register(Backend b) {
        // one tab of my orders: OSTATUS "1" all, "2" paid, "3" shipped, "4" completed
        b.on("GetAllOrder", req -> {
            String tab = req.get("OSTATUS");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(req.user("UID"), x -> tab.equals("1") || tab.equals(String.valueOf(status(x) + 1)))) {
                rows.add(row(o, "STATUS"));
            }
            return page(rows, req.get("page"), 0, "COUNT", "maxCount");
        });
        b.on("getshouhou", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(req.user("UID"), x -> x.has("REFUND_ID"))) rows.add(row(o, "REFUND_ID"));
            return page(rows, req.get("page"), 0, "COUNT", "maxCount");
        });
        b.on("OrderDetail", req -> {
            JsonObject o = order(req.backend, req.get("TRADE_ID"));
            JsonObject r = new JsonObject();
            for (String k : new String[]{"TRADE_ID", "STATUS", "MONEY", "YUNFEI", "PUHUI", "SHAREHUI", "SHARE_FLAG",
                    "JIAOYI_CODE", "RECIVE_NAME", "PHONE", "ADDRESS", "REMARK", "KUAIDI", "KDDH"}) {
                r.addProperty(k, o.has(k) ? o.get(k).getAsString() : "");
            }
            r.addProperty("ZHIFU_TIME", o.get("TIME").getAsString());
            r.addProperty("FAHUO_TIME", shipped(o));
            r.addProperty("ZDSHT", status(o) == 2 ? Math.max(0, AUTO_CONFIRM - ago(shipped(o))) + "天" : "");
            r.add("name", o.get("GOODS"));
            JsonArray kd = new JsonArray();
            for (String[] e : EXPRESS) {
                JsonObject k = new JsonObject();
                k.addProperty("KD_NAME", e[0]);
                k.addProperty("KD_NUM", e[1]);
                kd.add(k);
            }
            r.add("KD", kd);
            return r;
        });
        b.on("AddExpress", req -> {
            JsonObject o = order(req.backend, req.get("tradeID"));
            if (status(o) != 1) throw new Backend.Refusal("该订单不是待发货订单");
            if (req.get("KDDH").trim().isEmpty()) throw new Backend.Refusal("请输入物流单号");
            String code = null;
            for (String[] e : EXPRESS) if (e[0].equals(req.get("NAME"))) code = e[1];
            if (code == null) throw new Backend.Refusal("请选择快递公司");
            o.addProperty("STATUS", "2");
            o.addProperty("KUAIDI", req.get("NAME"));
            o.addProperty("KD_NUM", code);
            o.addProperty("KDDH", req.get("KDDH").trim());
            o.addProperty("FAHUO_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return "";
        });
        // intentions: counts for today, yesterday, the last seven days and all; the list of one of those (STATUS 1..4)
        b.on("GetYouYiX", req -> {
            JsonArray all = Backend.list(req.user("UID"), "intentions");
            JsonObject body = new JsonObject();
            body.addProperty("code", "01");
            body.addProperty("msg", "成功");
            body.addProperty("result", "");
            String[] keys = {"now", "yest", "seven", "thrid"};
            for (int i = 0; i < keys.length; i++) body.addProperty(keys[i], intentions(all, String.valueOf(i + 1)).size());
            return new Backend.Whole(body);
        });
        b.on("GetYXAdd", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : intentions(Backend.list(req.user("UID"), "intentions"), req.get("STATUS"))) {
                JsonObject r = new JsonObject();
                r.add("head_img", e.get("head_img"));
                r.add("time", e.get("TIME"));
                rows.add(r);
            }
            JsonObject body = page(rows, req.get("page"), 1, "count", "maxCounts").body;
            JsonObject result = new JsonObject();
            result.add("name", body.remove("result"));
            body.add("result", result);
            return new Backend.Whole(body);
        });
        b.on("IncomeAnalysis", req -> {
            JsonObject user = req.user("UID");
            JsonObject r = new JsonObject();
            r.addProperty("total", sum(orders(user, days("0"))));
            r.addProperty("yesterday", sum(orders(user, days("2"))));
            r.addProperty("sevenDay", sum(orders(user, days("1"))));
            return r;
        });
        b.on("CustomIncomeAnalysis", req -> {
            JsonObject r = new JsonObject();
            r.addProperty("custom", sum(orders(req.user("UID"), days(req.get("begintime") + ":" + req.get("endtime")))));
            return r;
        });
        // income rows: date "0" all, "1" the last seven days, "2" yesterday, "begin:end" a range; by channel and number
        b.on("IncomeDetail", req -> {
            JsonObject user = req.user();
            String spread = req.get("spreadId"), trade = req.get("tradeId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders(user, days(req.get("date")).and(x -> (spread.isEmpty() || spread.equals(str(x, "TID")))
                    && x.get("TRADE_ID").getAsString().contains(trade)))) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"TRADE_ID", "STATUS", "TRADE_TYPE", "MONEY", "YUNFEI", "SHARE_FLAG",
                        "JIAOYI_CODE", "ADDRESS", "PHONE"}) {
                    r.add(k, o.get(k));
                }
                r.add("PU_HUI", o.get("PUHUI"));
                r.add("SHARE_HUI", o.get("SHAREHUI"));
                r.add("ZHIFU_TIME", o.get("TIME"));
                JsonObject s = Backend.find(Backend.list(user, "spreads"), "TID", str(o, "TID"));
                r.addProperty("NAME", s == null ? "" : s.get("TNAMES").getAsString());
                r.add("GOOD", o.get("GOODS"));
                rows.add(r);
            }
            return page(rows, req.get("currentPage"), 0, "COUNT", "maxCount");
        });
        b.on("GetAllSpread", req -> Backend.list(req.user(), "spreads"));
    }

    /** The user's orders that match, newest first. Seed trade numbers get the user's id, so one names one order. */
    static List<JsonObject> orders(JsonObject user, Predicate<JsonObject> match) {
        String suffix = "-" + user.get("USER_ID").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.list(user, "orders")) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get("TRADE_ID").getAsString();
            if (!id.endsWith(suffix)) o.addProperty("TRADE_ID", id + suffix);
            if (match.test(o)) found.add(o);
        }
        found.sort((x, y) -> y.get("TIME").getAsString().compareTo(x.get("TIME").getAsString()));
        return found;
    }

    static JsonObject order(Backend b, String tradeId) throws Backend.Refusal {
        for (JsonObject u : b.users.values()) {
            for (JsonObject o : orders(u, x -> x.get("TRADE_ID").getAsString().equals(tradeId))) return o;
        }
        throw new Backend.Refusal("订单不存在");
    }

    /** A list row: the trade number, one more key and the goods names. */
    static JsonObject row(JsonObject o, String key) {
        JsonObject r = new JsonObject();
        r.add(key, o.get(key));
        r.add("TRADE_ID", o.get("TRADE_ID"));
        JsonArray names = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("GOODS")) {
            JsonObject n = new JsonObject();
            n.add("NAME", g.getAsJsonObject().get("QUAN_NAME"));
            names.add(n);
        }
        r.add("name", names);
        return r;
    }

    /** One page of rows (pages counted from first) with the row count and the page count under the caller's keys. */
    static Backend.Whole page(List<JsonObject> rows, String page, int first, String count, String max) {
        int p = 0;
        try {
            p = Math.max(0, Integer.parseInt(page) - first);
        } catch (NumberFormatException ignored) {
        }
        JsonArray result = new JsonArray();
        for (int i = p * PAGE; i < Math.min(rows.size(), (p + 1) * PAGE); i++) result.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.addProperty("code", "01");
        body.addProperty("msg", "成功");
        body.addProperty(count, rows.size());
        body.addProperty(max, (rows.size() + PAGE - 1) / PAGE);
        body.add("result", result);
        return new Backend.Whole(body);
    }

    static List<JsonObject> intentions(JsonArray all, String status) throws Backend.Refusal {
        Predicate<JsonObject> in = days(status.equals("1") ? "today" : status.equals("2") ? "2"
                : status.equals("3") ? "1" : "0");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) if (in.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        return found;
    }

    /** Records of the asked days: "0" all, "1" the last seven days, "2" yesterday, "today", or "begin:end" (y-M-d). */
    static Predicate<JsonObject> days(String date) throws Backend.Refusal {
        switch (date) {
            case "0": return o -> true;
            case "1": return o -> ago(o.get("TIME").getAsString()) < 7;
            case "2": return o -> ago(o.get("TIME").getAsString()) == 1;
            case "today": return o -> ago(o.get("TIME").getAsString()) == 0;
        }
        try {
            String[] range = date.split(":");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("u-M-d");
            LocalDate from = LocalDate.parse(range[0].trim(), f), to = LocalDate.parse(range[1].trim(), f);
            return o -> {
                LocalDate d = LocalDate.parse(o.get("TIME").getAsString().substring(0, 10));
                return !d.isBefore(from) && !d.isAfter(to);
            };
        } catch (Exception e) {
            throw new Backend.Refusal("请选择起止时间");
        }
    }

    /** Whole days from a "yyyy-MM-dd HH:mm:ss" time to today. */
    static long ago(String time) {
        return ChronoUnit.DAYS.between(LocalDate.parse(time.substring(0, 10)), LocalDate.now());
    }

    static int status(JsonObject o) {
        return Integer.parseInt(o.get("STATUS").getAsString());
    }

    /** When the order was shipped ("" before); seed orders past paid were shipped on the day they were paid. */
    static String shipped(JsonObject o) {
        return o.has("FAHUO_TIME") ? o.get("FAHUO_TIME").getAsString() : status(o) >= 2 ? o.get("TIME").getAsString() : "";
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static String sum(List<JsonObject> orders) {
        double money = 0;
        for (JsonObject o : orders) money += o.get("MONEY").getAsDouble();
        return String.format("%.2f", money);
    }
}
