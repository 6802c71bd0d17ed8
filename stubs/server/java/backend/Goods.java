package backend;

import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Endpoints of the backend stand-in: goods, goods groups, configurations, categories and comments. */
class Goods {
    static final int PAGE = 10;

    static void register(Backend b) {
        // the goods list answers pages 0..currentPage together: the list screen clears and reloads on "load more"
        b.on("GoodsList", req -> {
            JsonObject user = req.user();
            String name = req.get("GOOD_NAME"), group = req.get("GROUP_ID");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Backend.list(user, "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!text(g, "QUAN_NAME").contains(name)) continue;
                if (!group.isEmpty() && !group.equals(text(g, "GROUP_ID"))) continue;
                found.add(0, g);
            }
            found.sort((x, y) -> text(y, "TJ").compareTo(text(x, "TJ")));
            JsonArray list = new JsonArray();
            int n = (page(req) + 1) * PAGE;
            for (JsonObject g : found.subList(0, Math.min(n, found.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("GOOD_ID", text(g, "GOOD_ID"));
                r.addProperty("GOOD_NAME", text(g, "QUAN_NAME"));
                r.addProperty("GOOD_PIC", text(g, "QUAN_PIC"));
                r.addProperty("GOOD_PRICE_NEW", text(g, "QUAN_PRICE_NEW"));
                r.addProperty("GOOD_PRICE_OLD", text(g, "QUAN_PRICE_OLD"));
                r.addProperty("KUCUN", text(g, "KUCUN"));
                r.addProperty("TJ", text(g, "TJ"));
                r.add("tuiguang", new JsonArray());
                list.add(r);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        // adds a good, or changes the good whose id is QUAN_ID
        b.on("AddgoodForAndroid", req -> {
            JsonObject user = req.user();
            if (req.get("QUAN_NAME").trim().isEmpty()) throw new Backend.Refusal("商品标题不能为空");
            JsonArray goods = Backend.list(user, "goods");
            JsonObject g = Backend.find(goods, "GOOD_ID", req.get("QUAN_ID"));
            boolean added = g == null;
            if (added) {
                g = new JsonObject();
                g.addProperty("GOOD_ID", req.get("QUAN_ID"));
                g.addProperty("TJ", "0");
                g.add("pictures", new JsonArray());
                goods.add(g);
            }
            for (String k : new String[]{"QUAN_NAME", "QUAN_PRICE_OLD", "QUAN_PRICE_NEW", "KUCUN", "CAT_PERENT",
                    "CAT_SON", "GROUP_ID", "ADD_TAG"}) {
                g.addProperty(k, req.get(k));
            }
            String cover = req.upload("corver"), picture = req.upload("picture");
            if (cover != null) g.addProperty("QUAN_PIC", cover);
            if (picture != null) {
                g.add("pictures", new JsonArray());
                g.getAsJsonArray("pictures").add(picture);
            }
            if (added) {
                // the good's first configuration: its own stock and prices
                JsonObject c = new JsonObject();
                c.addProperty("QUAN_ID", req.get("QUAN_ID"));
                c.addProperty("SPECIFICATION", "默认");
                c.addProperty("STOCK", req.get("KUCUN"));
                c.addProperty("DIRECT_PAY", req.get("QUAN_PRICE_OLD"));
                c.addProperty("SHARE_PAY", req.get("QUAN_PRICE_NEW"));
                c.addProperty("PICTURE", picture == null ? "" : picture);
                Backend.list(user, "goodsConfigs").add(c);
            }
            return "";
        });
        b.on("GetGoodData", req -> {
            JsonObject[] ug = any(req.backend, "goods", "GOOD_ID", req.get("GOOD_ID"), "商品不存在");
            JsonObject g = ug[1];
            JsonObject r = new JsonObject();
            for (String k : new String[]{"QUAN_NAME", "QUAN_PRICE_OLD", "QUAN_PRICE_NEW", "KUCUN", "QUAN_PIC",
                    "CAT_PERENT", "CAT_SON", "GROUP_ID"}) {
                r.addProperty(k, text(g, k));
            }
            r.addProperty("TYPE", "");
            for (JsonElement m : req.backend.seed.getAsJsonArray("goodsCategories")) {
                JsonObject son = Backend.find(m.getAsJsonObject().getAsJsonArray("SON"), "ZD_ID", text(g, "CAT_SON"));
                if (son != null) r.addProperty("TYPE", son.get("NAME").getAsString());
            }
            JsonObject group = Backend.find(Backend.list(ug[0], "goodsGroups"), "GROUP_ID", text(g, "GROUP_ID"));
            r.addProperty("GROUP_NAME", group == null ? "未分组" : group.get("GROUP_NAME").getAsString());
            r.add("pictures", g.getAsJsonArray("pictures"));
            return r;
        });
        b.on("DeleteGood", req -> {
            JsonObject[] ug = any(req.backend, "goods", "GOOD_ID", req.get("GOOD_ID"), "商品不存在");
            Backend.list(ug[0], "goods").remove(ug[1]);
            removeAll(Backend.list(ug[0], "goodsConfigs"), "QUAN_ID", req.get("GOOD_ID"));
            return "";
        });
        b.on("Top", req -> {
            any(req.backend, "goods", "GOOD_ID", req.get("GOOD_ID"), "商品不存在")[1].addProperty("TJ", req.get("TJ"));
            return "";
        });
        b.on("GoodsGroup", req -> {
            JsonObject user = req.user();
            JsonArray result = new JsonArray();
            for (JsonElement e : Backend.list(user, "goodsGroups")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement g : Backend.list(user, "goods")) {
                    if (r.get("GROUP_ID").getAsString().equals(text(g.getAsJsonObject(), "GROUP_ID"))) n++;
                }
                r.addProperty("NUMBER", String.valueOf(n));
                result.add(r);
            }
            return result;
        });
        b.on("AddGoodsGroup", req -> {
            JsonObject user = req.user();
            JsonObject g = new JsonObject();
            g.addProperty("GROUP_ID", req.backend.newId());
            g.addProperty("GROUP_NAME", name(req));
            Backend.list(user, "goodsGroups").add(g);
            return "";
        });
        b.on("EditGoodsGroup", req -> {
            JsonObject g = any(req.backend, "goodsGroups", "GROUP_ID", req.get("groupId"), "分组不存在")[1];
            g.addProperty("GROUP_NAME", name(req));
            return "";
        });
        // the goods of a deleted group become ungrouped
        b.on("DeleteGoodsGroup", req -> {
            String id = req.get("groupId");
            JsonObject[] ug = any(req.backend, "goodsGroups", "GROUP_ID", id, "分组不存在");
            Backend.list(ug[0], "goodsGroups").remove(ug[1]);
            for (JsonElement g : Backend.list(ug[0], "goods")) {
                if (id.equals(text(g.getAsJsonObject(), "GROUP_ID"))) g.getAsJsonObject().addProperty("GROUP_ID", "");
            }
            return "";
        });
        b.on("GetCategories", req -> req.backend.seed.getAsJsonArray("goodsCategories"));
        b.on("GetGoodConfiguratin", req -> {
            JsonArray result = new JsonArray();
            for (JsonObject u : req.backend.users.values()) {
                for (JsonElement e : Backend.list(u, "goodsConfigs")) {
                    if (text(e.getAsJsonObject(), "QUAN_ID").equals(req.get("GOOD_ID"))) result.add(e);
                }
            }
            return result;
        });
        b.on("DeleteGoodConfiguratin", req -> {
            int n = 0;
            for (JsonObject u : req.backend.users.values()) {
                n += removeAll(Backend.list(u, "goodsConfigs"), "QUAN_ID", req.get("QUAN_ID"));
            }
            if (n == 0) throw new Backend.Refusal("没有商品配置");
            return "";
        });
        // customers' comments (from the seed) on one good, or on all goods when id is empty; ten a page
        b.on("messageList", req -> {
            JsonObject user = req.user();
            String id = req.get("id");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Backend.list(user, "comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("MESSAGE_ID")) c.addProperty("MESSAGE_ID", req.backend.newId());
                if (id.isEmpty() || id.equals(text(c, "GOOD_ID"))) found.add(c);
            }
            if (found.isEmpty()) throw new Backend.Refusal("暂无评论");
            found.sort((x, y) -> text(y, "TIME").compareTo(text(x, "TIME")));
            JsonArray goodList = new JsonArray();
            int from = page(req) * PAGE;
            for (JsonObject c : found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))) {
                JsonObject r = new JsonObject();
                r.addProperty("MESSAGE_ID", text(c, "MESSAGE_ID"));
                r.addProperty("HEAD_IMG", text(c, "HEAD_IMG"));
                r.addProperty("MEM_MESSAGE", text(c, "MEM_MESSAGE"));
                if (c.has("USER_MESSAGE")) r.addProperty("USER_MESSAGE", text(c, "USER_MESSAGE"));
                r.addProperty("CREATE_TIME", text(c, "TIME"));
                goodList.add(r);
            }
            JsonObject good = Backend.find(Backend.list(user, "goods"), "GOOD_ID", id);
            JsonObject r = new JsonObject();
            r.addProperty("QUAN_NAME", good == null ? "全部商品" : text(good, "QUAN_NAME"));
            r.add("goodList", goodList);
            JsonArray result = new JsonArray();
            result.add(r);
            return result;
        });
        // the merchant's reply to a comment
        b.on("SubmitComment", req -> {
            if (req.get("message").trim().isEmpty()) throw new Backend.Refusal("请输入回复的内容");
            any(req.backend, "comments", "MESSAGE_ID", req.get("id"), "评论不存在")[1]
                    .addProperty("USER_MESSAGE", req.get("message"));
            return "";
        });
        b.on("DeleteComment", req -> {
            JsonObject[] uc = any(req.backend, "comments", "MESSAGE_ID", req.get("id"), "评论不存在");
            Backend.list(uc[0], "comments").remove(uc[1]);
            return "";
        });
    }

    /** The user and record of any user's collection with the key's value (these calls send no USER_ID). */
    private static JsonObject[] any(Backend b, String list, String key, String value, String missing)
            throws Backend.Refusal {
        for (JsonObject u : b.users.values()) {
            JsonObject r = Backend.find(Backend.list(u, list), key, value);
            if (r != null) return new JsonObject[]{u, r};
        }
        throw new Backend.Refusal(missing);
    }

    private static int removeAll(JsonArray list, String key, String value) {
        int n = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (value.equals(text(list.get(i).getAsJsonObject(), key))) {
                list.remove(i);
                n++;
            }
        }
        return n;
    }

    private static String name(Backend.Request req) throws Backend.Refusal {
        if (req.get("name").trim().isEmpty()) throw new Backend.Refusal("分组名称不能为空");
        return req.get("name");
    }

    private static int page(Backend.Request req) {
        try {
            return Math.max(0, Integer.parseInt(req.get("currentPage")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
