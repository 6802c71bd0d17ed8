/*
 * Registers the cashier, discount, business payment and coupon endpoints on the Backend. It keeps
 * their state as JSON objects inside each user record: the discount and comPay settings, and the
 * checkouts and coupons lists. Coupon screens send no user, so owned() looks up a coupon by CH_ID
 * across all users. A coupon's received codes and views are matched to it through its per-user NO
 * counter, not through CH_ID. Lists that need a COUNT or other keys beside the result are returned
 * through whole(). Every generated QR code is a kept checkerboard PNG, not an encoded code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import javax.imageio.ImageIO;

/** Endpoints of the backend stand-in: cashier, discount settings, business payment settings, coupons. */
class Cashier {
    private static final String[] DISCOUNT = {"NORMAL_STATUS", "NORMAL_MONEY", "NORMAL_DISCOUNT", "LARGER_NORMAL_MONEY",
            "SHARE_STATUS", "SHARE_DISCOUNT", "SHARE_RULES", "SHARE_RULE_TIMES", "WX_TITLE", "SHARE_LINK"};
    private static final String[] COMPAY = {"APP_ID", "APP_SECRET", "WXH", "ZFID", "ZFPWS"};
    private static final String[] COUPON = {"CYPT", "CH_TIPN", "CH_NAME", "CS_NUM", "FX_STATUS", "XL_STATUS", "CH_PHONE",
            "XL_NUM", "ZL_STATUS", "ZL_NUM", "START_TIME", "END_TIME", "KQBZ", "ZFDY", "ZFCH"};
    private static final String[] COUPON_MONEY = {"CH_MONEY", "MAX_MONEY", "ZFCH_MONEY"};
    private static final int PAGE = 10;

    static void register(Backend b) {
        // the shop's collection code, how many checkouts were made, and the discount state ("" when never set)
        b.on("GoCash", req -> {
            JsonObject user = req.user();
            if (!user.has("CASH_QRCODE")) user.addProperty("CASH_QRCODE", qr(req.backend));
            JsonObject r = new JsonObject();
            r.addProperty("QRCODE", user.get("CASH_QRCODE").getAsString());
            r.addProperty("COUNT", String.valueOf(Backend.list(user, "checkouts").size()));
            r.addProperty("STATUS", discount(req).get("STATUS").getAsString());
            return r;
        });
        b.on("SetCheckOut", req -> {
            JsonObject user = req.user();
            if (money(req.get("ORIGIN_MONEY")) <= 0) throw new Backend.Refusal("请输入正确的收款金额");
            JsonObject c = new JsonObject();
            c.addProperty("CASH_GOOD_ID", req.backend.newId());
            c.addProperty("ORIGIN_MONEY", req.get("ORIGIN_MONEY"));
            c.addProperty("REASION", req.get("REASION"));
            c.addProperty("QR_CODE", qr(req.backend));
            c.addProperty("LINK", c.get("QR_CODE").getAsString());
            Backend.list(user, "checkouts").add(c);
            JsonObject r = new JsonObject();
            r.addProperty("CASH_GOOD_ID", c.get("CASH_GOOD_ID").getAsString());
            return r;
        });
        b.on("GetCheckOuting", req -> {
            JsonObject c = Backend.find(Backend.list(req.user(), "checkouts"), "CASH_GOOD_ID", req.get("CASH_GOOD_ID"));
            if (c == null) throw new Backend.Refusal("收款单不存在");
            return c;
        });
        b.on("GetDiscount", Cashier::discount);
        b.on("EditDiscount", req -> {
            JsonObject d = discount(req);
            for (String k : DISCOUNT) d.addProperty(k, req.get(k));
            if (d.get("STATUS").getAsString().isEmpty()) d.addProperty("STATUS", "1");
            return "";
        });
        // the discount is named by its CASH_ID alone
        b.on("ChangeDiscountStatus", req -> {
            String status = req.get("STATUS");
            if (!status.equals("0") && !status.equals("1")) throw new Backend.Refusal("状态不正确");
            for (JsonObject user : req.backend.users.values()) {
                JsonObject d = user.getAsJsonObject("discount");
                if (d != null && d.get("CASH_ID").getAsString().equals(req.get("CASH_ID"))) {
                    d.addProperty("STATUS", status);
                    return "";
                }
            }
            throw new Backend.Refusal("折扣设置不存在");
        });
        b.on("DiscountAddWxPicture", req -> picture(req, "WX_PIC"));
        b.on("discountAddSharePicture", req -> picture(req, "SHARE_PIC"));
        // the WeChat tag page that the business payment screen opens in a WebView
        b.page("Tag", userId -> "<html><head><title>微信标签</title></head><body>"
                + "<p>在微信公众平台为粉丝设置标签后，可按标签分组推送消息。</p></body></html>");
        b.on("GoCompay", req -> settings(req.user(), "comPay", COMPAY));
        b.on("UpdateComPay", req -> {
            JsonObject pay = settings(req.user(), "comPay", COMPAY);
            for (String k : COMPAY) {
                if (req.get(k).isEmpty()) throw new Backend.Refusal("请填写完整的支付参数");
            }
            for (String k : COMPAY) pay.addProperty(k, req.get(k));
            return "";
        });

        b.on("GoCheap", req -> {
            JsonObject user = req.user("UID");
            JsonArray coupons = Backend.list(user, "coupons"), page = new JsonArray();
            int from = Math.max(0, Integer.parseInt("0" + req.get("page").replaceAll("\\D", ""))) * PAGE;
            for (int i = from; i < Math.min(from + PAGE, coupons.size()); i++) {
                JsonObject c = coupons.get(i).getAsJsonObject(), row = new JsonObject();
                int views = of(user, "couponViews", c).size(), received = of(user, "couponCodes", c).size();
                for (String k : new String[]{"CH_ID", "CH_NAME", "CHPIC", "CH_QRCODE"}) row.add(k, c.get(k));
                for (String k : new String[]{"CH_MONEY", "MAX_MONEY", "CH_STATUS"}) row.add(k, c.get(k));
                row.addProperty("ckCount", views);
                row.addProperty("shCount", received);
                row.addProperty("percent", (views == 0 ? 0 : received * 100 / views) + "%");
                row.add("TG", new JsonArray());
                page.add(row);
            }
            return whole("成功", page, "COUNT", String.valueOf(coupons.size()));
        });
        b.on("GoaddCheap", req -> {
            JsonObject user = req.user("UID");
            JsonObject c = new JsonObject();
            c.addProperty("CH_ID", req.backend.newId());
            // the codes (couponCodes, shared with Verification) and views name a coupon by the order it was made in
            user.addProperty("couponNo", user.has("couponNo") ? user.get("couponNo").getAsInt() + 1 : 1);
            c.add("NO", user.get("couponNo"));
            c.addProperty("CH_STATUS", 0);
            c.addProperty("CH_QRCODE", qr(req.backend));
            for (String k : new String[]{"FX_NAME", "FX_PIC"}) c.addProperty(k, "");
            for (String k : new String[]{"HX_STATUS", "WX_STATUS"}) c.addProperty(k, "0");
            coupon(req, c);
            Backend.list(user, "coupons").add(c);
            return whole("添加成功", new JsonPrimitive(c.get("CH_ID").getAsString()));
        });
        b.on("GoupdateCh", req -> {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> e : owned(req)[1].entrySet()) {
                r.addProperty(e.getKey(), e.getValue().getAsString());
            }
            return r;
        });
        b.on("GoupDateCheap", req -> {
            coupon(req, owned(req)[1]);
            return whole("修改成功", new JsonPrimitive(req.get("CH_ID")));
        });
        b.on("UpdateChS", req -> {
            String status = req.get("CH_STATUS");
            if (!status.equals("0") && !status.equals("1")) throw new Backend.Refusal("状态不正确");
            owned(req)[1].addProperty("CH_STATUS", Integer.parseInt(status));
            return "";
        });
        b.on("DeleCheap", req -> {
            JsonObject[] o = owned(req);
            Backend.list(o[0], "coupons").remove(o[1]);
            return "";
        });
        // who received a coupon (its codes), paged from 1
        b.on("GoSeePhoneCH", req -> {
            JsonObject[] o = owned(req);
            JsonArray all = of(o[0], "couponCodes", o[1]), page = new JsonArray();
            int from = Math.max(0, Integer.parseInt("0" + req.get("page").replaceAll("\\D", "")) - 1) * PAGE;
            for (int i = from; i < Math.min(from + PAGE, all.size()); i++) {
                JsonObject r = all.get(i).getAsJsonObject(), row = new JsonObject();
                row.add("HEAD_IMG", r.get("HEAD_IMG"));
                row.add("M_PHONE", r.get("M_PHONE"));
                row.add("LQ_TIME", r.get("TIME"));
                page.add(row);
            }
            return whole("成功", page, "COUNT", String.valueOf(all.size()));
        });
        // the orders that used a coupon (its codes, verified "1" or not), optionally those whose code holds CH_ODID;
        // figures over all of them
        b.on("GoSeePhone", req -> {
            JsonObject[] o = owned(req);
            JsonArray all = of(o[0], "couponCodes", o[1]), page = new JsonArray();
            int used = 0;
            double sum = 0;
            for (JsonElement e : all) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                u.addProperty("STATUS", u.get("STATUS").getAsString().equals("1") ? "已核销" : "未核销");
                if (u.get("STATUS").getAsString().equals("已核销")) used++;
                sum += u.get("ZFMON").getAsDouble();
                if (u.get("CH_ODID").getAsString().contains(req.get("CH_ODID")) && page.size() < PAGE) page.add(u);
            }
            return whole("成功", page, "COUNT", String.valueOf(all.size()), "COUNTO", String.valueOf(used),
                    "COUNTZ", String.valueOf(all.size() - used), "CH_NAME", o[1].get("CH_NAME").getAsString(),
                    "SUMMON", String.format("%.2f", sum));
        });
    }

    /** The user's discount settings, made empty (never set: STATUS "") on first use. */
    private static JsonObject discount(Backend.Request req) throws Backend.Refusal {
        JsonObject user = req.user();
        if (!user.has("discount")) {
            JsonObject d = settings(user, "discount", DISCOUNT);
            for (String k : new String[]{"NORMAL_STATUS", "SHARE_STATUS", "SHARE_RULES"}) d.addProperty(k, "0");
            for (String k : new String[]{"WX_PIC", "SHARE_PIC", "STATUS"}) d.addProperty(k, "");
            d.addProperty("CASH_ID", req.backend.newId());
        }
        return user.getAsJsonObject("discount");
    }

    private static Object picture(Backend.Request req, String key) throws Exception {
        JsonObject d = discount(req);
        String url = req.upload("file");
        if (url == null) throw new Backend.Refusal("请选择图片");
        d.addProperty(key, url);
        return url;
    }

    /** A settings object of the user, its keys "" until set. */
    private static JsonObject settings(JsonObject user, String name, String[] keys) {
        if (!user.has(name)) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, "");
            user.add(name, o);
        }
        return user.getAsJsonObject(name);
    }

    /** Fills a coupon from the request (the add and modify screens send the same keys and the picture). */
    private static void coupon(Backend.Request req, JsonObject c) throws Exception {
        if (req.get("CH_NAME").trim().isEmpty()) throw new Backend.Refusal("优惠券名称不能为空");
        String pic = req.upload("file");
        if (pic == null && !c.has("CHPIC")) throw new Backend.Refusal("请上传优惠券图片");
        for (String k : COUPON_MONEY) {
            if (money(req.get(k)) < 0) throw new Backend.Refusal("请输入正确的金额");
        }
        for (String k : COUPON_MONEY) c.addProperty(k, money(req.get(k)));
        for (String k : COUPON) c.addProperty(k, req.get(k));
        if (pic != null) c.addProperty("CHPIC", pic);
    }

    /** {owner, coupon} for the request's CH_ID, over all users (those screens send no user). */
    private static JsonObject[] owned(Backend.Request req) throws Backend.Refusal {
        for (JsonObject user : req.backend.users.values()) {
            JsonObject c = Backend.find(Backend.list(user, "coupons"), "CH_ID", req.get("CH_ID"));
            if (c != null) return new JsonObject[]{user, c};
        }
        throw new Backend.Refusal("优惠券不存在");
    }

    /** The records of a seeded collection that belong to the coupon. */
    private static JsonArray of(JsonObject user, String name, JsonObject coupon) {
        JsonArray r = new JsonArray();
        for (JsonElement e : Backend.list(user, name)) {
            if (e.getAsJsonObject().get("COUPON_NO").getAsInt() == coupon.get("NO").getAsInt()) r.add(e);
        }
        return r;
    }

    /** A whole answer: code, msg, result and the given key/value pairs beside them. */
    private static Backend.Whole whole(String msg, JsonElement result, String... pairs) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "01");
        o.addProperty("msg", msg);
        o.add("result", result);
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return new Backend.Whole(o);
    }

    /** An amount as typed ("" is 0); -1 when it is not a number. */
    private static double money(String s) {
        try {
            return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A kept placeholder picture standing for a QR code (the stand-in has no QR encoder); returns its URL. */
    private static String qr(Backend b) throws Exception {
        BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 21; x++) {
            for (int y = 0; y < 21; y++) img.setRGB(x, y, (x / 7 + y / 7) % 2 == 0 ? 0x000000 : 0xffffff);
        }
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return b.keep(f);
    }
}
