/*
 * Keeps each user's guest-WiFi settings in a "wifiAuth" object, created on first access, and keeps
 * member cards, whitelist MACs, SMS sends and SMS recharge orders in lists on the user; each
 * endpoint reads or changes those JSON records in place. Endpoints that receive only a record's id
 * search every user's list for the record. SMS periods are matched by comparing the first ten
 * characters of each send's TIME, the yyyy-MM-dd date, as strings against the period's bounds.
 */
package backend;

import static backend.Backend.day;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Endpoints of the backend stand-in: guest WiFi store, auth mode and auth page, member cards, whitelist,
 * SMS sends (from the seed's smsSends) and SMS recharge orders (left unpaid: payment is a billing service).
 */
class WifiAuth {
    /** tariff of one recharged SMS, in yuan */
    static final double SMS_PRICE = 0.05;
    static final int PAGE = 10;
    static final String[] PAGE_KEYS = {"WIFI_GUNDONG", "WIFI_YINGYE", "WIFI_TG_NAME", "WIFI_TG_URL", "WIFI_TG_XUANCHUAN"};

    static void register(Backend b) {
        b.on("AddWxStore", req -> {
            if (req.get("AppID").isEmpty() || req.get("AppSecret").isEmpty()) throw new Backend.Refusal("请输入AppID和AppSecret");
            JsonObject auth = auth(req.user());
            auth.addProperty("APPID", req.get("AppID"));
            auth.addProperty("APPSECRET", req.get("AppSecret"));
            return "";
        });
        // recommended modes [touch, wechat, phone, member] and other modes, each "0" or "1"
        b.on("getRzWay", req -> {
            JsonObject auth = auth(req.user());
            if (!auth.has("RZWAY")) return JsonParser.parseString("[['0','0','0','0'],['0','0','0','0']]");
            return auth.get("RZWAY");
        });
        b.on("SaveTuijianrz", req -> {
            JsonObject auth = auth(req.user());
            JsonArray way;
            try {
                way = JsonParser.parseString(req.get("tuijianrz")).getAsJsonArray();
                for (int i = 0; i < 2; i++) {
                    JsonArray row = way.get(i).getAsJsonArray();
                    for (int j = 0; j < 4; j++) {
                        if (!row.get(j).getAsString().matches("[01]")) throw new IllegalArgumentException();
                    }
                }
            } catch (RuntimeException e) {
                throw new Backend.Refusal("认证方式格式错误");
            }
            auth.add("RZWAY", way);
            return "";
        });
        b.on("IsCardExist", req -> Backend.list(req.user(), "memberCards").size() > 0 ? "01" : "00");
        b.on("Renzheng", req -> {
            JsonObject auth = auth(req.user());
            JsonObject r = new JsonObject();
            r.addProperty("APPID", text(auth, "APPID"));
            r.addProperty("APPSECRET", text(auth, "APPSECRET"));
            for (String k : PAGE_KEYS) r.addProperty(k, text(auth, k));
            r.addProperty("adPicture", text(auth, "adPicture"));
            // the template colour picker starts on its first colour
            String color = auth.has("WIFI_BG_COLOR") ? auth.get("WIFI_BG_COLOR").getAsString() : "#C80000";
            int rgb = Integer.parseInt(color.substring(1), 16);
            r.addProperty("mubanColor", color);
            r.addProperty("R", String.valueOf(rgb >> 16 & 0xff));
            r.addProperty("G", String.valueOf(rgb >> 8 & 0xff));
            r.addProperty("B", String.valueOf(rgb & 0xff));
            return r;
        });
        b.on("SaveWiFiRz", req -> {
            JsonObject auth = auth(req.user());
            if (!req.get("WIFI_BG_COLOR").matches("#[0-9A-Fa-f]{6}")) throw new Backend.Refusal("请选择模板颜色");
            String picture = req.upload("file");
            if (picture == null && !auth.has("adPicture")) throw new Backend.Refusal("请上传广告图片");
            for (String k : PAGE_KEYS) auth.addProperty(k, req.get(k));
            auth.addProperty("WIFI_BG_COLOR", req.get("WIFI_BG_COLOR"));
            if (picture != null) auth.addProperty("adPicture", picture);
            return "";
        });
        // the connect QR code comes from WeChat's WiFi service for the store's AppID; this plain image stands in for it
        b.on("GetQrCode", req -> {
            JsonObject auth = auth(req.user());
            if (!auth.has("APPID")) throw new Backend.Refusal("请先添加微信WiFi");
            if (!auth.has("QRCODE")) {
                BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 21; x++) {
                    for (int y = 0; y < 21; y++) img.setRGB(x, y, x % 20 == 0 || y % 20 == 0 ? 0 : 0xffffff);
                }
                File f = File.createTempFile("qrcode", ".png");
                ImageIO.write(img, "png", f);
                auth.addProperty("QRCODE", req.backend.keep(f));
            }
            return auth.get("QRCODE").getAsString();
        });

        b.on("AddMemberCard", req -> Backend.list(req.user(), "memberCards"));
        b.on("AddCard", req -> {
            JsonArray cards = Backend.list(req.user(), "memberCards");
            checkCard(req, cards, null);
            JsonObject card = new JsonObject();
            card.addProperty("HY_ID", req.backend.newId());
            card.addProperty("USERNAME", req.get("USERNAME"));
            card.addProperty("PASSWORD", req.get("PASSWORD"));
            cards.add(card);
            return "";
        });
        b.on("ModifyCard", req -> {
            JsonArray cards = owner(req, "memberCards", "HY_ID");
            JsonObject card = Backend.find(cards, "HY_ID", req.get("HY_ID"));
            checkCard(req, cards, card);
            card.addProperty("USERNAME", req.get("USERNAME"));
            card.addProperty("PASSWORD", req.get("PASSWORD"));
            return "";
        });
        b.on("DeleteCard", req -> {
            JsonArray cards = owner(req, "memberCards", "HY_ID");
            cards.remove(Backend.find(cards, "HY_ID", req.get("HY_ID")));
            return "";
        });

        b.on("GoWithe", req -> {
            JsonObject r = new JsonObject();
            r.add("all", Backend.list(req.user("UID"), "whitelist"));
            return r;
        });
        b.on("AddWhite", req -> {
            if (req.get("CLIENT_MAC").isEmpty()) throw new Backend.Refusal("请输入设备MAC");
            JsonObject mac = new JsonObject();
            mac.addProperty("MAC_ID", req.backend.newId());
            mac.addProperty("CLIENT_MAC", req.get("CLIENT_MAC"));
            Backend.list(req.user("UID"), "whitelist").add(mac);
            return "";
        });
        b.on("UpWhite", req -> {
            if (req.get("CLIENT_MAC").isEmpty()) throw new Backend.Refusal("请输入设备MAC");
            JsonObject mac = Backend.find(Backend.list(req.user("UID"), "whitelist"), "MAC_ID", req.get("MAC_ID"));
            if (mac == null) throw new Backend.Refusal("白名单不存在");
            mac.addProperty("CLIENT_MAC", req.get("CLIENT_MAC"));
            return "";
        });
        b.on("DelWhite", req -> {
            JsonArray list = owner(req, "whitelist", "MAC_ID");
            list.remove(Backend.find(list, "MAC_ID", req.get("MAC_ID")));
            return "";
        });

        b.on("Message", req -> {
            JsonArray sends = Backend.list(req.user(), "smsSends");
            JsonObject r = new JsonObject();
            r.addProperty("all", String.valueOf(sends.size()));
            r.addProperty("yesterday", String.valueOf(sends("1", sends).size()));
            r.addProperty("sevenDays", String.valueOf(sends("2", sends).size()));
            return r;
        });
        b.on("CustomSMSCount", req -> {
            String range = req.get("begintime") + ":" + req.get("endtime");
            return String.valueOf(sends(range, Backend.list(req.user(), "smsSends")).size());
        });
        // date: "1" yesterday, "2" the last seven days, "3" all, or "begin:end"; phone filters; currentPage from 0
        b.on("SmsDetail", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : sends(req.get("date"), Backend.list(req.user(), "smsSends"))) {
                if (!s.get("PHONE").getAsString().contains(req.get("phone"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("PHONE", s.get("PHONE").getAsString());
                row.addProperty("SEND_TIME", s.get("TIME").getAsString());
                rows.add(row);
            }
            rows.sort((x, y) -> y.get("SEND_TIME").getAsString().compareTo(x.get("SEND_TIME").getAsString()));
            JsonObject r = new JsonObject();
            r.addProperty("count", String.valueOf(rows.size()));
            r.add("list", Backend.page(rows, req.get("currentPage"), PAGE));
            return r;
        });

        b.on("SmsChongzhi", req -> {
            int num;
            try {
                num = Integer.parseInt(req.get("CZ_NUM"));
            } catch (NumberFormatException e) {
                throw new Backend.Refusal("请输入充值数量");
            }
            if (num < 1000) throw new Backend.Refusal("每次充值条数不小于1000条");
            JsonObject order = new JsonObject();
            order.addProperty("CZ_ORDER", "SMS" + req.backend.newId());
            order.addProperty("CZ_NUM", String.valueOf(num));
            order.addProperty("CZ_MONEY", Math.round(num * SMS_PRICE * 100) / 100.0);
            order.addProperty("CZ_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // set by the billing service once paid
            order.addProperty("ZF_TIME", "");
            Backend.list(req.user(), "smsRecharges").add(order);
            JsonObject whole = new JsonObject();
            whole.addProperty("code", "01");
            whole.addProperty("msg", "下单成功，请支付");
            whole.addProperty("money", String.format("%.2f", order.get("CZ_MONEY").getAsDouble()));
            whole.addProperty("result", order.get("CZ_ORDER").getAsString());
            return new Backend.Whole(whole);
        });
        // the paid SMS recharges, newest first, with their number and sum
        b.on("GoCzWifiXq", req -> {
            List<JsonObject> paid = new ArrayList<>();
            double sum = 0;
            for (JsonElement e : Backend.list(req.user("UID"), "smsRecharges")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("ZF_TIME").getAsString().isEmpty()) continue;
                paid.add(o);
                sum += o.get("CZ_MONEY").getAsDouble();
            }
            Collections.reverse(paid);
            JsonObject whole = new JsonObject();
            whole.addProperty("code", "01");
            whole.addProperty("msg", "成功");
            whole.addProperty("COUNT", String.valueOf(paid.size()));
            whole.addProperty("MONEY", String.format("%.2f", sum));
            whole.add("result", Backend.page(paid, req.get("page"), PAGE));
            return new Backend.Whole(whole);
        });
    }

    private static JsonObject auth(JsonObject user) {
        if (!user.has("wifiAuth")) user.add("wifiAuth", new JsonObject());
        return user.getAsJsonObject("wifiAuth");
    }

    private static void checkCard(Backend.Request req, JsonArray cards, JsonObject self) throws Backend.Refusal {
        if (req.get("USERNAME").isEmpty() || req.get("PASSWORD").isEmpty()) throw new Backend.Refusal("请输入会员卡和密码");
        JsonObject same = Backend.find(cards, "USERNAME", req.get("USERNAME"));
        if (same != null && same != self) throw new Backend.Refusal("该会员卡已存在");
    }

    /** The collection of the user that holds the record (callers that send only the record's id). */
    private static JsonArray owner(Backend.Request req, String name, String key) throws Backend.Refusal {
        for (JsonObject u : req.backend.users.values()) {
            if (Backend.find(Backend.list(u, name), key, req.get(key)) != null) return Backend.list(u, name);
        }
        throw new Backend.Refusal("记录不存在");
    }

    /** The seed's sends within the period that SmsDetail's date names. */
    private static List<JsonObject> sends(String period, JsonArray all) throws Backend.Refusal {
        String from, to = day(0);
        if (period.equals("1")) {
            from = to = day(1);
        } else if (period.equals("2")) {
            from = day(6);
        } else if (period.equals("3")) {
            from = "";
        } else {
            String[] range = period.split(":", -1);
            try {
                SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d"), out = new SimpleDateFormat("yyyy-MM-dd");
                from = out.format(in.parse(range[0]));
                to = out.format(in.parse(range[1]));
            } catch (Exception e) {
                throw new Backend.Refusal("请选择起止日期");
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) {
            String date = e.getAsJsonObject().get("TIME").getAsString().substring(0, 10);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) found.add(e.getAsJsonObject());
        }
        return found;
    }
}
