/*
 * Answers the device, network and authentication-analysis endpoints by reading and changing JSON
 * records kept on each user. Device ids must be read through devices(): on its first call for a
 * user, it gives each seed device a fresh id and rewrites the matching RO_ID values in authUsers.
 * It then marks the user with DEVICES_OWN_IDS so that this happens only once. Endpoints that send
 * only a ROUTER_ID or SSID_ID search all users for the record. Authentication periods are filtered
 * by comparing the date part of TIME as strings, and firstSeen's earliest day for each client MAC
 * decides which clients count as new.
 */
package backend;

import static backend.Backend.day;
import static backend.Backend.now;
import static backend.Backend.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Endpoints of the backend stand-in: devices (a device service: it keeps each router's record and settings and
 * answers restart, DHCP restart and upgrade by updating that record), network settings (SSIDs on devices) and the
 * analyses of authenticated WiFi users. Devices and authenticated users come from the seed's devices and authUsers.
 */
class WifiDevices {
    /** the firmware version that the device service offers */
    static final String LATEST = "V2.2.0";
    static final int PAGE = 10;
    static final String[] SETTINGS = {"DAIKUAN", "XIANSU", "UP", "DOWN", "XINDAO", "CHANEL"};
    static final String[] DEFAULTS = {"1", "0", "", "", "0", ""};
    static final String[] WAYS = {"", "一键连WIFI", "微信连WIFI", "手机号连WIFI", "会员卡连WIFI"};
    static final String[] BRIEF = {"ROUTER_ID", "ROUTER_MAC", "BEIZHU"};

    static void register(Backend b) {
        b.on("GetShebeiList", req -> {
            JsonArray all = devices(req, req.user());
            int online = 0;
            for (JsonElement e : all) if (online(e.getAsJsonObject())) online++;
            JsonObject r = new JsonObject();
            r.addProperty("all", String.valueOf(all.size()));
            r.addProperty("online", String.valueOf(online));
            r.addProperty("offline", String.valueOf(all.size() - online));
            return r;
        });
        b.on("GetAllMAC", req -> macTaken(req, req.get("mac").trim()) ? "1" : "0");
        b.on("SaveShebei", req -> {
            JsonObject user = req.user();
            String mac = req.get("mac").trim(), beizhu = req.get("beizhu").trim();
            checkDevice(mac, beizhu);
            if (macTaken(req, mac)) throw new Backend.Refusal("已存在的MAC号");
            JsonObject d = new JsonObject();
            d.addProperty("ROUTER_ID", req.backend.newId());
            d.addProperty("USER_ID", user.get("USER_ID").getAsString());
            d.addProperty("ROUTER_MAC", mac);
            d.addProperty("BEIZHU", beizhu);
            // a router just registered has not reported to the device service yet
            d.addProperty("online", "0");
            d.addProperty("ROUTER_VERSION", "");
            d.addProperty("TIME", "");
            devices(req, user).add(d);
            return "";
        });
        // type "1" online, "2" all, "3" offline
        b.on("ShebeiDetail", req -> {
            JsonObject user = req.user();
            String type = req.get("type");
            JsonArray r = new JsonArray();
            for (JsonElement e : devices(req, user)) {
                JsonObject d = e.getAsJsonObject();
                if (type.equals("1") && !online(d) || type.equals("3") && online(d)) continue;
                JsonObject v = d.deepCopy();
                String version = text(d, "ROUTER_VERSION");
                v.addProperty("last", version.isEmpty() ? "" : version.equals(LATEST) ? "1" : "0");
                v.addProperty("time", text(d, "TIME"));
                // clients that authenticated on the router today
                Set<String> clients = new HashSet<>();
                for (JsonObject a : auths(user, "0:0")) {
                    if (online(d) && text(a, "RO_ID").equals(text(d, "ROUTER_ID"))) clients.add(text(a, "CLIENT_MAC"));
                }
                v.addProperty("ONLINE_NUM", String.valueOf(clients.size()));
                r.add(v);
            }
            return r;
        });
        b.on("ChangeShebei", req -> {
            JsonObject d = device(req);
            String mac = req.get("ROUTER_MAC").trim(), beizhu = req.get("BEIZHU").trim();
            checkDevice(mac, beizhu);
            if (!mac.equalsIgnoreCase(text(d, "ROUTER_MAC")) && macTaken(req, mac)) throw new Backend.Refusal("已存在的MAC号");
            d.addProperty("ROUTER_MAC", mac);
            d.addProperty("BEIZHU", beizhu);
            return "";
        });
        b.on("DeviceSetting", req -> {
            JsonObject d = device(req), r = new JsonObject();
            for (int i = 0; i < SETTINGS.length; i++) r.addProperty(SETTINGS[i], d.has(SETTINGS[i]) ? text(d, SETTINGS[i]) : DEFAULTS[i]);
            return r;
        });
        // DAIKUAN "1" 105M or "2" 300M; XIANSU "0" smart or "1" custom UP/DOWN; XINDAO "0" smart or "1" channel CHANEL
        b.on("SaveDeviceSetting", req -> {
            JsonObject d = device(req);
            if (!req.get("DAIKUAN").matches("[12]") || !req.get("XIANSU").matches("[01]") || !req.get("XINDAO").matches("[01]")) {
                throw new Backend.Refusal("设置参数错误");
            }
            if (req.get("XIANSU").equals("1") && !(req.get("UP") + "," + req.get("DOWN")).matches("[1-9][0-9]*,[1-9][0-9]*")) {
                throw new Backend.Refusal("请输入上行速率和下行速率");
            }
            if (req.get("XINDAO").equals("1") && !req.get("CHANEL").matches("[1-9]|1[0-3]")) throw new Backend.Refusal("请选择信道");
            for (String k : SETTINGS) d.addProperty(k, req.get(k));
            return "";
        });
        b.on("RestartDevice", req -> {
            JsonObject d = onlineDevice(req);
            count(d, "REBOOT");
            d.addProperty("TIME", now());
            return "";
        });
        b.on("RestartDHCP", req -> {
            count(onlineDevice(req), "REDHCP");
            return "";
        });
        b.on("UpgradeDevice", req -> {
            JsonObject d = onlineDevice(req);
            if (text(d, "ROUTER_VERSION").equals(LATEST)) throw new Backend.Refusal("已是最新版本");
            d.addProperty("ROUTER_VERSION", LATEST);
            count(d, "UPGRADE");
            d.addProperty("TIME", now());
            return "";
        });
        b.on("DeleteDevice", req -> {
            JsonObject user = owner(req);
            JsonArray list = Backend.list(user, "devices");
            list.remove(Backend.find(list, "ROUTER_ID", req.get("ROUTER_ID")));
            for (JsonElement n : Backend.list(user, "networks")) {
                n.getAsJsonObject().getAsJsonArray("devices").remove(new JsonPrimitive(req.get("ROUTER_ID")));
            }
            return "";
        });

        b.on("SetNetwork", req -> {
            JsonObject user = req.user();
            JsonArray r = new JsonArray();
            for (JsonElement e : Backend.list(user, "networks")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                JsonArray shebei = new JsonArray();
                for (JsonElement id : n.remove("devices").getAsJsonArray()) {
                    shebei.add(brief(Backend.find(devices(req, user), "ROUTER_ID", id.getAsString())));
                }
                n.add("shebei", shebei);
                r.add(n);
            }
            return r;
        });
        // the user's devices, FLAG "1" on those that carry the network SSID_ID
        b.on("EditNetwork", req -> {
            JsonObject user = req.user();
            JsonObject n = Backend.find(Backend.list(user, "networks"), "SSID_ID", req.get("SSID_ID"));
            JsonArray list = new JsonArray();
            for (JsonElement e : devices(req, user)) {
                JsonObject s = brief(e.getAsJsonObject());
                s.addProperty("FLAG", n != null && n.getAsJsonArray("devices").contains(s.get("ROUTER_ID")) ? "1" : "0");
                list.add(s);
            }
            JsonObject r = new JsonObject();
            r.add("devices", list);
            return r;
        });
        // SSID_ID "" adds a network; devices is the list of ROUTER_IDs as the app prints it, e.g. "[1001, 1002]"
        b.on("SaveNetwork", req -> {
            JsonObject user = req.user();
            JsonArray networks = Backend.list(user, "networks");
            String ssid = req.get("SSID_ZH").trim(), jiami = req.get("JIAMI");
            if (ssid.isEmpty()) throw new Backend.Refusal("请输入SSID");
            if (!req.get("FREE_TIME").matches("[1-9][0-9]{0,5}")) throw new Backend.Refusal("上网时间请输入分钟数");
            if (jiami.equals("1") && req.get("PWD").isEmpty()) throw new Backend.Refusal("加密网络请设置密码");
            JsonArray ids = new JsonArray();
            for (String id : req.get("devices").replaceAll("[\\[\\] ]", "").split(",")) {
                if (id.isEmpty() || ids.contains(new JsonPrimitive(id))) continue;
                if (Backend.find(devices(req, user), "ROUTER_ID", id) == null) throw new Backend.Refusal("设备不存在");
                ids.add(id);
            }
            JsonObject n = Backend.find(networks, "SSID_ID", req.get("SSID_ID"));
            if (n == null && !req.get("SSID_ID").isEmpty()) throw new Backend.Refusal("网络设置不存在");
            if (n == null) {
                n = new JsonObject();
                n.addProperty("SSID_ID", req.backend.newId());
                n.addProperty("USER_ID", user.get("USER_ID").getAsString());
                networks.add(n);
            }
            n.addProperty("SSID_ZH", ssid);
            n.addProperty("JIAMI", jiami.equals("1") ? 1 : 0);
            n.addProperty("PWD", jiami.equals("1") ? req.get("PWD") : "");
            n.addProperty("FREE_TIME", Integer.parseInt(req.get("FREE_TIME")));
            n.add("devices", ids);
            return "";
        });
        b.on("DeleteNetwork", req -> {
            for (JsonObject u : req.backend.users.values()) {
                JsonArray networks = Backend.list(u, "networks");
                if (networks.remove(Backend.find(networks, "SSID_ID", req.get("SSID_ID")))) return "";
            }
            throw new Backend.Refusal("网络设置不存在");
        });

        // periods: "1" yesterday, "2" the last seven days, "3" all, or "begin:end" (yyyy-M-d, either may be empty)
        b.on("AuthenticationPeople", req -> figures(req, false, "3"));
        b.on("CustomAuthenticationPeople", req -> figures(req, false, req.get("begintime") + ":" + req.get("endtime")));
        b.on("GoAddPeople", req -> figures(req, true, "3"));
        b.on("GoAddPeopleDate", req -> figures(req, true, req.get("begintime") + ":" + req.get("endtime")));
        b.on("AuthenticationPeopleDetail", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : auths(req.user(), req.get("date"))) {
                if (!req.get("RZ_WAY").isEmpty() && !req.get("RZ_WAY").equals(text(a, "RZ_WAY"))) continue;
                JsonObject row = a.deepCopy();
                row.addProperty("RZ_TIME", text(a, "TIME"));
                row.addProperty("RZ_WAY", WAYS[Integer.parseInt(text(a, "RZ_WAY"))]);
                rows.add(row);
            }
            rows.sort((x, y) -> text(y, "RZ_TIME").compareTo(text(x, "RZ_TIME")));
            JsonObject r = new JsonObject();
            r.addProperty("count", String.valueOf(rows.size()));
            r.addProperty("totalPage", (rows.size() + PAGE - 1) / PAGE);
            r.add("list", Backend.page(rows, req.get("currentPage"), PAGE));
            return r;
        });
        // one row a day: COUNT1 clients, COUNT2 of them seen before, COUNT3 new; count: the new clients of the period
        b.on("GoAddpeopleDetil", req -> {
            JsonObject user = req.user();
            Map<String, String> first = firstSeen(user);
            Map<String, Set<String>> days = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject a : auths(user, req.get("date"))) {
                days.computeIfAbsent(text(a, "TIME").substring(0, 10), k -> new HashSet<>()).add(text(a, "CLIENT_MAC"));
            }
            int added = 0;
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Set<String>> day : days.entrySet()) {
                int fresh = 0;
                for (String mac : day.getValue()) if (first.get(mac).equals(day.getKey())) fresh++;
                added += fresh;
                JsonObject row = new JsonObject();
                row.addProperty("RZ_TIME", day.getKey());
                row.addProperty("COUNT1", String.valueOf(day.getValue().size()));
                row.addProperty("COUNT2", String.valueOf(day.getValue().size() - fresh));
                row.addProperty("COUNT3", String.valueOf(fresh));
                rows.add(row);
            }
            JsonObject result = new JsonObject(), body = new JsonObject();
            result.add("list", Backend.page(rows, req.get("currentPage"), PAGE));
            body.addProperty("code", "01");
            body.addProperty("msg", "成功");
            body.addProperty("count", String.valueOf(added));
            body.add("result", result);
            return new Backend.Whole(body);
        });
        b.on("GetCustomerDeviceInfo", req -> shares(req, "BRAND_NAME", 5));
        b.on("GetCustomerDeviceInfo1", req -> shares(req, "OS_NAME", 4));
    }

    /** The user's devices; the seed's ones get ids of their own on first use (the seed gives every user the same). */
    private static JsonArray devices(Backend.Request req, JsonObject user) {
        JsonArray list = Backend.list(user, "devices");
        if (!user.has("DEVICES_OWN_IDS")) {
            user.addProperty("DEVICES_OWN_IDS", true);
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject();
                String id = req.backend.newId();
                for (JsonElement a : Backend.list(user, "authUsers")) {
                    if (text(a.getAsJsonObject(), "RO_ID").equals(text(d, "ROUTER_ID"))) a.getAsJsonObject().addProperty("RO_ID", id);
                }
                d.addProperty("ROUTER_ID", id);
                d.addProperty("USER_ID", user.get("USER_ID").getAsString());
            }
        }
        return list;
    }

    /** The user whose device the request's ROUTER_ID names (the app sends only the id). */
    private static JsonObject owner(Backend.Request req) throws Backend.Refusal {
        for (JsonObject u : req.backend.users.values()) {
            if (Backend.find(devices(req, u), "ROUTER_ID", req.get("ROUTER_ID")) != null) return u;
        }
        throw new Backend.Refusal("设备不存在");
    }

    private static JsonObject device(Backend.Request req) throws Backend.Refusal {
        return Backend.find(Backend.list(owner(req), "devices"), "ROUTER_ID", req.get("ROUTER_ID"));
    }

    private static JsonObject onlineDevice(Backend.Request req) throws Backend.Refusal {
        JsonObject d = device(req);
        if (!online(d)) throw new Backend.Refusal("设备不在线");
        return d;
    }

    private static boolean online(JsonObject d) {
        return text(d, "online").equals("1");
    }

    private static void checkDevice(String mac, String beizhu) throws Backend.Refusal {
        if (mac.isEmpty()) throw new Backend.Refusal("请输入设备MAC");
        if (beizhu.isEmpty()) throw new Backend.Refusal("请输入设备位置");
    }

    /** A router's MAC belongs to one device of one merchant. */
    private static boolean macTaken(Backend.Request req, String mac) {
        boolean taken = false;
        for (JsonObject u : req.backend.users.values()) {
            for (JsonElement e : devices(req, u)) taken |= text(e.getAsJsonObject(), "ROUTER_MAC").equalsIgnoreCase(mac);
        }
        return taken;
    }

    private static void count(JsonObject d, String key) {
        d.addProperty(key, String.valueOf(Integer.parseInt(d.has(key) ? text(d, key) : "0") + 1));
    }

    private static JsonObject brief(JsonObject d) {
        JsonObject s = new JsonObject();
        for (String k : BRIEF) s.add(k, d.get(k));
        return s;
    }

    /** all, yesterday and sevenDays: authentications, or (added) clients first seen then. */
    private static JsonObject figures(Backend.Request req, boolean added, String all) throws Backend.Refusal {
        JsonObject user = req.user(), r = new JsonObject();
        String[] keys = {"all", "yesterday", "sevenDays"}, periods = {all, "1", "2"};
        Map<String, String> first = firstSeen(user);
        for (int i = 0; i < 3; i++) {
            int n = 0;
            Set<String> seen = new HashSet<>();
            for (JsonObject a : auths(user, periods[i])) {
                String mac = text(a, "CLIENT_MAC");
                if (!added || first.get(mac).equals(text(a, "TIME").substring(0, 10)) && seen.add(mac)) n++;
            }
            r.addProperty(keys[i], String.valueOf(n));
        }
        return r;
    }

    /** Distinct clients a brand or system; the screens draw exactly n slices, so the smallest fold into 其他. */
    private static Object shares(Backend.Request req, String key, int n) throws Backend.Refusal {
        Map<String, Set<String>> by = new LinkedHashMap<>();
        for (JsonObject a : auths(req.user(), req.get("begintime") + ":" + req.get("endtime"))) {
            by.computeIfAbsent(text(a, key), k -> new HashSet<>()).add(text(a, "CLIENT_MAC"));
        }
        if (by.isEmpty()) return "";
        List<Map.Entry<String, Set<String>>> sorted = new ArrayList<>(by.entrySet());
        sorted.sort((x, y) -> y.getValue().size() - x.getValue().size());
        JsonArray r = new JsonArray();
        int other = 0;
        for (int i = 0; i < sorted.size(); i++) {
            if (i < n - 1 || sorted.size() == n) r.add(share(key, sorted.get(i).getKey(), sorted.get(i).getValue().size()));
            else other += sorted.get(i).getValue().size();
        }
        while (r.size() < n) {
            r.add(share(key, "其他", other));
            other = 0;
        }
        return r;
    }

    private static JsonObject share(String key, String name, int count) {
        JsonObject s = new JsonObject();
        s.addProperty(key, name);
        s.addProperty("COUNT", String.valueOf(count));
        return s;
    }

    /** The day each client first authenticated. */
    private static Map<String, String> firstSeen(JsonObject user) {
        Map<String, String> first = new HashMap<>();
        for (JsonElement e : Backend.list(user, "authUsers")) {
            String mac = text(e.getAsJsonObject(), "CLIENT_MAC"), day = text(e.getAsJsonObject(), "TIME").substring(0, 10);
            if (!first.containsKey(mac) || day.compareTo(first.get(mac)) < 0) first.put(mac, day);
        }
        return first;
    }

    /** The user's authentications within the period; "0:0" is today. */
    private static List<JsonObject> auths(JsonObject user, String period) throws Backend.Refusal {
        String from = "", to = "9999";
        if (period.equals("0:0")) {
            from = to = day(0);
        } else if (period.equals("1")) {
            from = to = day(1);
        } else if (period.equals("2")) {
            from = day(6);
        } else if (!period.equals("3")) {
            String[] range = period.split(":", -1);
            if (range.length != 2) throw new Backend.Refusal("日期格式错误");
            if (!range[0].isEmpty()) from = date(range[0]);
            if (!range[1].isEmpty()) to = date(range[1]);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Backend.list(user, "authUsers")) {
            String date = text(e.getAsJsonObject(), "TIME").substring(0, 10);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static String date(String text) throws Backend.Refusal {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text));
        } catch (ParseException e) {
            throw new Backend.Refusal("日期格式错误");
        }
    }
}
