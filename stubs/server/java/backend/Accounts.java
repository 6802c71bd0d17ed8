package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** Endpoints of the backend stand-in: register, log in, verification codes, passwords, home figures. */
class Accounts {
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        // a fresh verification code for a phone that is not registered yet (register, change of phone)
        b.on("checkphone", req -> {
            if (req.backend.userByPhone(req.get("PHONE")) != null) throw new Backend.Refusal("05", "该手机号已经被注册了");
            return code(req);
        });
        // a fresh verification code for a registered phone (forgotten password)
        b.on("sendCodebyphone", req -> {
            if (req.backend.userByPhone(req.get("PHONE")) == null) throw new Backend.Refusal("05", "尚未注册的手机号");
            return code(req);
        });
        b.on("Register", req -> {
            if (req.backend.userByPhone(req.get("PHONE")) != null) throw new Backend.Refusal("该手机号已经被注册了");
            return req.backend.addUser(req.get("PHONE"), req.get("PASSWORD")).get("USER_ID").getAsString();
        });
        b.on("Login", req -> {
            JsonObject user = req.backend.userByPhone(req.get("USERNAME"));
            if (user == null || !user.get("PASSWORD").getAsString().equals(req.get("PASSWORD"))) {
                throw new Backend.Refusal("用户名或者密码错误");
            }
            return user.get("USER_ID").getAsString();
        });
        b.on("editpwdbyphone", req -> {
            JsonObject user = req.backend.userByPhone(req.get("PHONE"));
            if (user == null) throw new Backend.Refusal("05", "尚未注册的手机号");
            user.addProperty("PASSWORD", req.get("PASSWORD"));
            return "";
        });
        // the home screen: user name, today's orders, income and visits, VIP state and days left
        b.on("Main", req -> {
            JsonObject user = req.user();
            String today = Backend.today();
            int orders = 0;
            double money = 0;
            for (JsonElement e : Backend.list(user, "orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("TIME").getAsString().startsWith(today)) {
                    orders++;
                    money += o.get("MONEY").getAsDouble();
                }
            }
            int visits = 0;
            for (JsonElement e : Backend.list(user, "visits")) {
                if (e.getAsJsonObject().get("TIME").getAsString().startsWith(today)) visits++;
            }
            JsonObject r = new JsonObject();
            r.addProperty("USERNAME", user.get("USERNAME").getAsString());
            r.addProperty("ORDER", String.valueOf(orders));
            r.addProperty("MONEY", String.format("%.2f", money));
            r.addProperty("COUNT", String.valueOf(visits));
            // the enterprise edition is bought through the billing service: "0" only once paid
            r.addProperty("VIP", user.has("VIP") ? user.get("VIP").getAsString() : "1");
            r.addProperty("MINDAY", user.has("MINDAY") ? user.get("MINDAY").getAsString() : "0");
            return r;
        });
        b.on("MainLogo", req -> {
            JsonObject user = req.user();
            return user.has("LOGO") ? user.get("LOGO").getAsString() : "";
        });
    }

    private static String code(Backend.Request req) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        req.backend.sentCodes.put(req.get("PHONE"), code);
        return code;
    }
}
