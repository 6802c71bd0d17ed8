package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Endpoints of the backend stand-in: store information and pictures, my store and its promotion links, express
 *  cost, feedback, change of the bound phone. The store is kept as properties of the user (LOGO: see MainLogo). */
class StoreInfo {
    static final String[] STORE = {"SH_NAME", "TJ_CODE", "PROVICE", "CITY", "DISTRICT", "SH_ADD", "SH_PERSON", "KF_WX",
            "KF_PHONE", "FP", "GZLJ", "TAITOU", "LONGITUDE", "LATITUDE"};
    static final String[] EXPRESS = {"TZLJ", "E_MONEY", "FULL_MONEY", "ADD_MONEY", "E_STATUS"};

    static void register(Backend b) {
        b.page("Case", userId -> casePage(b));
        b.page("Preview", userId -> previewPage(b, userId));
        b.on("getstoreById", req -> {
            JsonObject user = req.user(), r = new JsonObject();
            for (String k : STORE) r.addProperty(k, text(user, k, k.equals("FP") ? "0" : ""));
            for (String k : new String[]{"LOGO", "JYTP", "FRSFZ"}) r.addProperty(k, text(user, k, ""));
            return r;
        });
        b.on("UpdatestoreById", req -> {
            JsonObject user = req.user();
            if (req.get("SH_NAME").trim().isEmpty()) throw new Backend.Refusal("店铺名称不能为空");
            for (String k : STORE) {
                if (req.para.has(k)) user.addProperty(k, req.get(k));
            }
            return "";
        });
        // the pictures: kept and served by the stand-in, their URLs stored on the user
        b.on("logo", req -> picture(req, "LOGO"));
        b.on("licences", req -> picture(req, "JYTP"));
        b.on("mycard", req -> picture(req, "FRSFZ"));

        b.on("goMyStore", req -> {
            JsonObject user = req.user(), r = new JsonObject();
            r.addProperty("logo", text(user, "LOGO", ""));
            r.addProperty("name", text(user, "SH_NAME", ""));
            r.addProperty("quantity", String.valueOf(Backend.list(user, "goods").size()));
            r.add("marketingList", Backend.list(user, "marketing"));
            return r;
        });
        b.on("Getallmarketing", req -> Backend.list(req.user(), "marketing"));
        b.on("GenerateLink", req -> {
            JsonObject link = new JsonObject();
            link.addProperty("TID", req.backend.newId());
            link.addProperty("TNAME", name(req));
            Backend.list(req.user("userId"), "marketing").add(link);
            return link.get("TID").getAsString();
        });
        b.on("ChangeLink", req -> {
            String name = name(req);
            link(Backend.list(req.user("userId"), "marketing"), req.get("tid")).addProperty("TNAME", name);
            return "";
        });
        // the app sends only the link's id
        b.on("deleteGoodMarketing", req -> {
            for (JsonObject user : req.backend.users.values()) {
                JsonArray links = Backend.list(user, "marketing");
                JsonObject link = Backend.find(links, "TID", req.get("tid"));
                if (link != null) {
                    links.remove(link);
                    return "";
                }
            }
            throw new Backend.Refusal("推广链接不存在");
        });

        b.on("GetExpressCost", req -> {
            JsonObject user = req.user(), r = new JsonObject();
            JsonObject express = user.has("express") ? user.getAsJsonObject("express") : new JsonObject();
            for (String k : EXPRESS) r.addProperty(k, text(express, k, k.equals("TZLJ") ? "" : "0"));
            return r;
        });
        b.on("SetExpressCostCost", req -> {
            JsonObject user = req.user(), express = new JsonObject();
            for (String k : EXPRESS) express.addProperty(k, req.get(k));
            user.add("express", express);
            return "";
        });

        b.on("Feedback", req -> {
            if (req.get("SUBSTANCE").trim().isEmpty()) throw new Backend.Refusal("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("PHONE", req.get("PHONE"));
            f.addProperty("SUBSTANCE", req.get("SUBSTANCE"));
            f.addProperty("TIME", Backend.today());
            Backend.list(req.user(), "feedbacks").add(f);
            return "";
        });
        // second step of the change of phone (the first is checkphone): login uses the phone as the user name
        b.on("BindingNewPhone", req -> {
            JsonObject user = req.user();
            String phone = req.get("PHONE");
            if (!phone.matches("1\\d{10}")) throw new Backend.Refusal("手机号码不正确");
            JsonObject owner = req.backend.userByPhone(phone);
            if (owner != null && owner != user) throw new Backend.Refusal("05", "该手机号已经被注册了");
            user.addProperty("PHONE", phone);
            user.addProperty("USERNAME", phone);
            return "";
        });
    }

    /** The pages that the app opens in a WebView by a plain GET (no `request` field, so no dispatch by the core):
     *  the business cases at CaseURL and a store's preview at PreviewURL + USER_ID. */
    static String casePage(Backend b) {
        StringBuilder html = new StringBuilder("<html><head><title>商务案例</title></head><body>");
        for (JsonElement e : b.seed.getAsJsonArray("cases")) {
            JsonObject c = e.getAsJsonObject();
            html.append("<h3>").append(esc(c.get("TITLE").getAsString())).append("</h3><p>")
                    .append(esc(c.get("SUMMARY").getAsString())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String previewPage(Backend b, String userId) {
        JsonObject user = b.users.get(userId);
        if (user == null) return "<html><body>店铺不存在</body></html>";
        return new StringBuilder("<html><head><title>").append(esc(text(user, "SH_NAME", "")))
                .append("</title></head><body><img src=\"").append(esc(text(user, "LOGO", ""))).append("\"/><h2>")
                .append(esc(text(user, "SH_NAME", ""))).append("</h2><marquee>").append(esc(text(user, "TJ_CODE", "")))
                .append("</marquee><p>").append(esc(text(user, "PROVICE", "") + text(user, "CITY", "")
                        + text(user, "DISTRICT", "") + text(user, "SH_ADD", ""))).append("</p><p>商品 ")
                .append(Backend.list(user, "goods").size()).append(" 件</p></body></html>").toString();
    }

    private static Object picture(Backend.Request req, String key) throws Exception {
        JsonObject user = req.user();
        String url = req.upload("file");
        if (url == null) throw new Backend.Refusal("没有上传图片");
        user.addProperty(key, url);
        return url;
    }

    private static String name(Backend.Request req) throws Backend.Refusal {
        String name = req.get("name").trim();
        if (name.isEmpty()) throw new Backend.Refusal("推广名称不能为空");
        return name;
    }

    private static JsonObject link(JsonArray links, String tid) throws Backend.Refusal {
        JsonObject link = Backend.find(links, "TID", tid);
        if (link == null) throw new Backend.Refusal("推广链接不存在");
        return link;
    }

    private static String text(JsonObject o, String key, String absent) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : absent;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
