package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Endpoints of the backend stand-in: order verification (write-off). The codes are those of coupons that customers
 * received (the user's "couponCodes", shared with Cashier: CH_ODID, COUPON_NO naming the merchant's coupon by its NO,
 * channel CH_TG_ID/TNAME, TIME received, STATUS "0" unused / "1" verified, SY_TIME when verified; seed records
 * verified before have none and count TIME). Codes of a coupon the merchant has not made are not known here.
 */
class Verification {
    static final int PAGE = 5;

    static void register(Backend b) {
        // the codes that can still be verified, starting with what is typed so far
        b.on("HexiaoLx", req -> {
            JsonArray result = new JsonArray();
            for (JsonObject c : codes(req.user("UID"))) {
                if (c.get("STATUS").getAsString().equals("0")
                        && c.get("CH_ODID").getAsString().startsWith(req.get("CH_ODID"))) {
                    JsonObject r = new JsonObject();
                    r.add("CH_ODID", c.get("CH_ODID"));
                    result.add(r);
                }
            }
            return result;
        });
        b.on("HexiaoCon", req -> {
            JsonObject user = req.user("UID");
            JsonObject c = Backend.find(Backend.list(user, "couponCodes"), "CH_ODID", req.get("CH_ODID"));
            if (c == null || coupon(user, c) == null) throw new Backend.Refusal("05", "核销码不存在");
            if (c.get("STATUS").getAsString().equals("1")) throw new Backend.Refusal("该券已核销");
            c.addProperty("STATUS", "1");
            c.addProperty("SY_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject body = new JsonObject();
            body.addProperty("code", "01");
            body.addProperty("msg", "核销成功");
            body.add("result", c.deepCopy());
            return new Backend.Whole(body);
        });
        // verification records, newest first, by code search, coupon and channel, a page at a time; COUNT is the
        // number of all matching records; result2/result3 are the coupons and channels to filter by
        b.on("HexiaoJl", req -> {
            List<JsonObject> found = new ArrayList<>();
            JsonArray coupons = new JsonArray(), channels = new JsonArray();
            for (JsonObject c : codes(req.user("UID"))) {
                if (Backend.find(coupons, "CH_ID", c.get("CH_ID").getAsString()) == null) {
                    coupons.add(pick(c, "CH_ID", "CH_NAME"));
                }
                if (Backend.find(channels, "CH_TG_ID", c.get("CH_TG_ID").getAsString()) == null) {
                    channels.add(pick(c, "CH_TG_ID", "TNAME"));
                }
                if (matches(req, c, "STATUS") && matches(req, c, "CH_ID") && matches(req, c, "CH_TG_ID")
                        && c.get("CH_ODID").getAsString().contains(req.get("CH_ODID"))) {
                    JsonObject r = pick(c, "CH_ODID", "CH_NAME", "TNAME");
                    r.add("LQ_TIME", c.get("TIME"));
                    String used = c.has("SY_TIME") ? c.get("SY_TIME").getAsString() : "";
                    boolean verified = c.get("STATUS").getAsString().equals("1");
                    r.addProperty("SY_TIME", used.isEmpty() && verified ? c.get("TIME").getAsString() : used);
                    found.add(r);
                }
            }
            found.sort((x, y) -> y.get("SY_TIME").getAsString().compareTo(x.get("SY_TIME").getAsString()));
            int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) rows.add(found.get(i));
            JsonObject body = new JsonObject();
            body.addProperty("code", "01");
            body.addProperty("msg", "成功");
            body.addProperty("COUNT", String.valueOf(found.size()));
            body.add("result1", rows);
            body.add("result2", coupons);
            body.add("result3", channels);
            return new Backend.Whole(body);
        });
    }

    /** The merchant's coupon that the code names by its COUPON_NO, or null. */
    private static JsonObject coupon(JsonObject user, JsonObject code) {
        return Backend.find(Backend.list(user, "coupons"), "NO", code.get("COUPON_NO").getAsString());
    }

    /** Copies of the codes whose coupon the merchant has made, with that coupon's CH_ID and CH_NAME. */
    private static List<JsonObject> codes(JsonObject user) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : Backend.list(user, "couponCodes")) {
            JsonObject coupon = coupon(user, e.getAsJsonObject()), c = e.getAsJsonObject().deepCopy();
            if (coupon == null) continue;
            c.add("CH_ID", coupon.get("CH_ID"));
            c.add("CH_NAME", coupon.get("CH_NAME"));
            r.add(c);
        }
        return r;
    }

    /** An empty parameter matches every record. */
    private static boolean matches(Backend.Request req, JsonObject c, String key) {
        return req.get(key).isEmpty() || req.get(key).equals(c.get(key).getAsString());
    }

    private static JsonObject pick(JsonObject c, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, c.get(k));
        return r;
    }
}
