package backend;

import static backend.Backend.now;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Endpoints of the backend stand-in: my account (payout accounts, balance, withdrawals, recharge packages, recharge
 * orders and records). Income is the seed's customer orders: completed ones (STATUS "3") are available, paid and
 * shipped ones ("1", "2") are not yet settled; withdrawals lower the available part. Payment of a recharge order is
 * the billing service's: orders stay unpaid (STATUS "0") here.
 */
class Account {
    /** The recharge packages: versions (CID 1) and services (CID 2); MONTHS is the term one unit buys. */
    static final JsonArray PACKAGES = JsonParser.parseString("["
            + "{'NAME':'版本套餐','pay':["
            + "{'CID':'1','PAY_ID':'1','PAY_NAME':'月付','DW':'元/月','BZ':'按月续费','MONEY':'99','MONTHS':1},"
            + "{'CID':'1','PAY_ID':'2','PAY_NAME':'半年付','DW':'元/半年','BZ':'一次付半年','MONEY':'499','MONTHS':6},"
            + "{'CID':'1','PAY_ID':'3','PAY_NAME':'年付','DW':'元/年','BZ':'一次付一年','MONEY':'899','MONTHS':12}]},"
            + "{'NAME':'优享服务','pay':["
            + "{'CID':'2','PAY_ID':'4','PAY_NAME':'微信WiFi路由器','DW':'元/台','BZ':'按台购买','MONEY':'199','MONTHS':0},"
            + "{'CID':'2','PAY_ID':'5','PAY_NAME':'易系登','DW':'元/年','BZ':'按年续费','MONEY':'299','MONTHS':12}]}]")
            .getAsJsonArray();

    static void register(Backend b) {
        b.on("GetUserInfo", req -> {
            JsonObject user = req.user("UID");
            JsonObject r = new JsonObject();
            r.add("ALIPAY", Backend.list(user, "payAccounts"));
            r.addProperty("AVATAR", user.has("LOGO") ? user.get("LOGO").getAsString() : "");
            r.addProperty("name", user.get("USERNAME").getAsString());
            r.addProperty("phone", user.get("PHONE").getAsString());
            return r;
        });
        b.on("AddAliacount", req -> addAccount(req, ""));
        b.on("AddYHCount", req -> addAccount(req, req.get("YHKHH")));
        // the screen sends only the account number: an account number belongs to one merchant (see addAccount)
        b.on("DeleteAcount", req -> {
            for (JsonObject u : req.backend.users.values()) {
                JsonArray accounts = Backend.list(u, "payAccounts");
                JsonObject a = Backend.find(accounts, "ALICOUNT", req.get("ALIPAY_ACOUNT"));
                if (a != null) {
                    accounts.remove(a);
                    return "";
                }
            }
            throw new Backend.Refusal("账户不存在");
        });
        b.on("GetBalance", req -> {
            double[] m = money(req.user());
            JsonObject r = new JsonObject();
            r.addProperty("allBalance", fmt(m[0] + m[1]));
            r.addProperty("balance", fmt(m[0]));
            r.addProperty("nobalance", fmt(m[1]));
            return r;
        });
        b.on("TakeTheMoney", req -> {
            JsonObject user = req.user("UID");
            JsonObject a = Backend.find(Backend.list(user, "payAccounts"), "ALICOUNT", req.get("ALIPAY_ACOUNT"));
            if (a == null) throw new Backend.Refusal("请选择提现账户");
            double money;
            try {
                money = Double.parseDouble(req.get("MONEY"));
            } catch (NumberFormatException e) {
                throw new Backend.Refusal("提现金额有误");
            }
            if (money <= 0) throw new Backend.Refusal("提现金额必须大于0");
            if (money > money(user)[0] + 0.001) throw new Backend.Refusal("可用余额不足");
            JsonObject w = new JsonObject();
            w.addProperty("CUR_TIME", now());
            w.addProperty("PAY_TIME", "");
            String yh = a.get("YHKHH").getAsString();
            w.addProperty("PAY_WAY", (yh.isEmpty() ? "支付宝" : yh) + " " + a.get("ALICOUNT").getAsString());
            w.addProperty("TX_MONEY", fmt(money));
            w.addProperty("TX_STATUS", "0");
            Backend.list(user, "withdrawals").add(w);
            return "";
        });
        // withdrawal records: this month (now), last month (up), older (oth)
        b.on("GoRecord", req -> {
            JsonArray ws = Backend.list(req.user(), "withdrawals");
            Calendar c = Calendar.getInstance();
            String thisMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            c.add(Calendar.MONTH, -1);
            String lastMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            JsonObject result = new JsonObject();
            JsonArray now = new JsonArray(), up = new JsonArray(), oth = new JsonArray();
            double sum = 0;
            for (JsonElement e : ws) {
                String t = e.getAsJsonObject().get("CUR_TIME").getAsString();
                (t.startsWith(thisMonth) ? now : t.startsWith(lastMonth) ? up : oth).add(e);
                sum += e.getAsJsonObject().get("TX_MONEY").getAsDouble();
            }
            result.add("now", now);
            result.add("up", up);
            result.add("oth", oth);
            return counted(result, ws.size(), sum);
        });
        b.on("GoChongzhi", req -> {
            JsonObject user = req.user();
            JsonArray groups = PACKAGES.deepCopy();
            for (JsonElement g : groups) {
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("pay")) p.getAsJsonObject().remove("MONTHS");
            }
            JsonObject body = whole(groups);
            body.addProperty("PHONE", user.get("PHONE").getAsString());
            return new Backend.Whole(body);
        });
        // an unpaid order of the chosen packages (id, PID, PAY_ID, NUM, MONEY); its total from the package prices
        b.on("GenerateChongzhiOrder", req -> {
            JsonObject user = req.user();
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonElement e : JsonParser.parseString(req.get("data").isEmpty() ? "[]" : req.get("data")).getAsJsonArray()) {
                JsonObject chosen = e.getAsJsonObject();
                JsonObject p = pack(chosen.get("PAY_ID").getAsString());
                int num = Integer.parseInt(chosen.get("NUM").getAsString());
                if (p == null || num < 1) throw new Backend.Refusal("套餐有误");
                JsonObject item = new JsonObject();
                item.addProperty("PAY_ID", p.get("PAY_ID").getAsString());
                item.addProperty("NUM", String.valueOf(num));
                items.add(item);
                total += p.get("MONEY").getAsDouble() * num;
            }
            if (items.size() == 0) throw new Backend.Refusal("请选择充值套餐");
            JsonObject order = new JsonObject();
            order.addProperty("TRADE_CODE", "CZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + req.backend.newId());
            order.addProperty("TOTAL", fmt(total));
            order.addProperty("STATUS", "0");
            order.addProperty("TIME", now());
            order.add("ITEMS", items);
            Backend.list(user, "rechargeOrders").add(order);
            JsonObject r = new JsonObject();
            r.addProperty("totalMoney", fmt(total));
            r.addProperty("trade_code", order.get("TRADE_CODE").getAsString());
            return r;
        });
        // recharge records: one row a package of the paid orders
        b.on("GoPay", req -> {
            JsonArray rows = new JsonArray();
            double sum = 0;
            for (JsonElement e : Backend.list(req.user(), "rechargeOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (!"1".equals(o.get("STATUS").getAsString())) continue;
                String date = o.get("TIME").getAsString().substring(0, 10);
                for (JsonElement i : o.getAsJsonArray("ITEMS")) {
                    JsonObject p = pack(i.getAsJsonObject().get("PAY_ID").getAsString());
                    int num = i.getAsJsonObject().get("NUM").getAsInt();
                    double price = p.get("MONEY").getAsDouble() * num;
                    JsonObject row = new JsonObject();
                    row.addProperty("PAY_NAME", p.get("PAY_NAME").getAsString());
                    row.addProperty("MONEY", p.get("MONEY").getAsString());
                    row.addProperty("NUM", String.valueOf(num));
                    row.addProperty("DW", p.get("DW").getAsString());
                    row.addProperty("CZ_PRICE", fmt(price));
                    row.addProperty("CZ_DATE", date);
                    row.addProperty("END_DATE", endDate(date, p.get("MONTHS").getAsInt() * num));
                    rows.add(row);
                    sum += price;
                }
            }
            return counted(rows, rows.size(), sum);
        });
    }

    /** Adds a payout account (bank name empty for Alipay); a number already held by any merchant is refused (05). */
    private static Object addAccount(Backend.Request req, String bank) throws Backend.Refusal {
        JsonObject user = req.user();
        String number = req.get("ALIPAY_ACOUNT"), name = req.get("ALIPAY_NAME");
        if (number.isEmpty() || name.isEmpty()) throw new Backend.Refusal("账号和姓名不能为空");
        for (JsonObject u : req.backend.users.values()) {
            if (Backend.find(Backend.list(u, "payAccounts"), "ALICOUNT", number) != null) {
                throw new Backend.Refusal("05", "账号已存在");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("ALINAME", name);
        a.addProperty("ALICOUNT", number);
        a.addProperty("YHKHH", bank);
        Backend.list(user, "payAccounts").add(a);
        return "";
    }

    /** {available, not yet settled}: completed orders less withdrawals; paid and shipped orders. */
    static double[] money(JsonObject user) {
        double done = 0, pending = 0;
        for (JsonElement e : Backend.list(user, "orders")) {
            JsonObject o = e.getAsJsonObject();
            String s = o.get("STATUS").getAsString();
            if (s.equals("3")) done += o.get("MONEY").getAsDouble();
            else if (s.equals("1") || s.equals("2")) pending += o.get("MONEY").getAsDouble();
        }
        for (JsonElement e : Backend.list(user, "withdrawals")) done -= e.getAsJsonObject().get("TX_MONEY").getAsDouble();
        return new double[]{done, pending};
    }

    private static JsonObject pack(String payId) {
        for (JsonElement g : PACKAGES) {
            JsonObject p = Backend.find(g.getAsJsonObject().getAsJsonArray("pay"), "PAY_ID", payId);
            if (p != null) return p;
        }
        return null;
    }

    private static JsonObject whole(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", "01");
        body.addProperty("msg", "成功");
        body.add("result", result);
        return body;
    }

    /** A list answer with COUNT and SUM beside result, as the record screens read them. */
    private static Backend.Whole counted(JsonElement result, int count, double sum) {
        JsonObject body = whole(result);
        body.addProperty("COUNT", String.valueOf(count));
        body.addProperty("SUM", fmt(sum));
        return new Backend.Whole(body);
    }

    private static String endDate(String date, int months) throws Exception {
        if (months == 0) return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(f.parse(date));
        c.add(Calendar.MONTH, months);
        return f.format(c.getTime());
    }

    private static String fmt(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
