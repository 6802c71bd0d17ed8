/*
 * Robolectric tests for the router device, guest network and authentication statistics screens.
 * Each test logs in a seeded user, opens screens with string extras given as key and value pairs,
 * drives their views and dialogs, and checks both the shown texts and the JSON records kept for
 * that user. List rows are built through the unwrapped adapter's getView, and devices in the
 * record are found by their BEIZHU or their position. Every check of loaded data first waits with
 * until or its variants, because answers arrive asynchronously.
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.backend;
import static com.example.easyspeed.TestBackend.click;
import static com.example.easyspeed.TestBackend.loggedIn;
import static com.example.easyspeed.TestBackend.until;
import static com.example.easyspeed.TestBackend.untilText;
import static com.example.easyspeed.TestBackend.untilToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.activity.wechatwifi.authdata.*;
import com.example.easyspeed.activity.wechatwifi.equipment.*;
import com.example.easyspeed.activity.wechatwifi.netset.*;
import com.example.easyspeed.view.CakeSurfaceView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies a simulated Android framework for activities, dialogs, popups
 * and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceScreensTest {
    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts from the backend TestBackend sets up.
        backend();
    }

    @After
    public void settle() throws Exception {
        // Qualified with the class name because an unqualified settle() would resolve to this
        // instance method and recurse.
        TestBackend.settle();
    }

    /**
     * extras alternate key and value, so ("ROUTER_ID", id) adds one extra. An odd count throws at
     * the last key.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Each value is put as a String extra.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Joins the texts of the given views with single spaces, so two views showing 2 and 2 give "2
     * 2". in must be an Activity or a View, such as a list row.
     */
    private static String text(Object in, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
            b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        return b.toString();
    }

    /**
     * Ticks the check box in row i as returned by row().
     */
    private static void check(Activity a, int list, int i) {
        ((CheckBox) row(a, list, i).findViewById(R.id.cbCheckBox)).setChecked(true);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Adapter adapter(Activity a, int list) {
        Adapter ad = ((ListView) a.findViewById(list)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static void untilRows(Activity a, int list, int n) throws InterruptedException {
        // The null check lets the wait pass through the time before the list's adapter is set.
        until(() -> adapter(a, list) != null && adapter(a, list).getCount() == n);
    }

    private static View row(Activity a, int list, int i) {
        // getView is called without a recycled view, so each call builds a new row view.
        return adapter(a, list).getView(i, null, a.findViewById(list));
    }

    private static void confirm(int button) {
        // Clicks a button by id inside the dialog's own layout rather than one of its standard
        // buttons.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(button).performClick();
    }

    /** Waits for a toast with the text among those shown (a reload's toast may follow it at once). */
    private static void shown(String text) throws InterruptedException {
        until(() -> ShadowToast.showedToast(text));
    }

    /** The settings screen shows the loaded bandwidth (both ticks show before). */
    private static void untilLoaded(Activity set) throws InterruptedException {
        // The two tick visibilities differ once one of them has been hidden.
        until(() -> set.findViewById(R.id.set_img_threehundred).getVisibility() != set.findViewById(R.id.set_img_onehundredfivth).getVisibility());
    }

    /**
     * Returns the first device with that BEIZHU, or null if none matches.
     */
    private static JsonObject device(JsonObject user, String beizhu) {
        for (JsonElement d : user.getAsJsonArray("devices")) {
            if (d.getAsJsonObject().get("BEIZHU").getAsString().equals(beizhu)) return d.getAsJsonObject();
        }
        return null;
    }

    /**
     * Collects the ROUTER_IDs at the given positions in the given order, so (2, 0) gives the third
     * device's id before the first's. Compared as a JSON string, the order matters.
     */
    private static String ids(JsonObject user, int... at) {
        JsonArray a = new JsonArray();
        for (int i : at) a.add(user.getAsJsonArray("devices").get(i).getAsJsonObject().get("ROUTER_ID"));
        return a.toString();
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Month and day have no zero padding.
        return new SimpleDateFormat("yyyy-M-d").format(c.getTime());
    }

    @Test
    public void devicesAreAddedListedSetRenamedRestartedUpgradedAndDeleted() throws Exception {
        JsonObject user = loggedIn("13912000001");
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        type(add, R.id.addequipment_et_mac, "AA:BB:CC:12:00:01");
        click(add, R.id.addequipment_btn_save);
        // A MAC without a location is refused.
        untilToast("请输入设备位置");
        type(add, R.id.addequipment_et_location, "收银台");
        click(add, R.id.addequipment_btn_save);
        untilToast("添加成功");
        assertEquals(EquipmentActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        EquipmentActivity list = open(EquipmentActivity.class);
        // The added device makes four; the online and offline counts of 2 and 2 add up to that.
        untilText(list, R.id.equipment_tv_all, "4");
        assertEquals("2 2", text(list, R.id.equipment_tv_online, R.id.equipment_tv_offline));

        String id = device(user, "收银台").get("ROUTER_ID").getAsString();
        EquipmentDetailSetActivity set = open(EquipmentDetailSetActivity.class, "ROUTER_ID", id);
        untilLoaded(set);
        // Choosing this bandwidth row stores DAIKUAN 2, and the custom speeds store XIANSU 1 with
        // UP 512 and DOWN 2048.
        click(set, R.id.set_relative_threehundred);
        click(set, R.id.speed_relative_custom);
        AlertDialog speeds = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) speeds.findViewById(R.id.equipment_et_up)).setText("512");
        ((EditText) speeds.findViewById(R.id.equipment_et_down)).setText("2048");
        speeds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(set, R.id.channel_relative_custom);
        // Channel item index 5 is stored as CHANEL 6, with XINDAO 1, as the next assertion shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        click(set, R.id.equipmentsubset_btn_save);
        // The save finishes the screen, so waiting for isFinishing waits for the save.
        until(set::isFinishing);
        JsonObject d = device(user, "收银台");
        String saved = "";
        for (String k : new String[] {"DAIKUAN", "XIANSU", "UP", "DOWN", "XINDAO", "CHANEL"}) saved += d.get(k).getAsString() + " ";
        assertEquals("2 1 512 2048 1 6 ", saved);

        // renaming keeps the device's own MAC
        EquipmentModifyActivity modify = open(EquipmentModifyActivity.class, "ROUTER_MAC", "AA:BB:CC:12:00:01", "BEIZHU", "收银台", "ROUTER_ID", id);
        type(modify, R.id.equipmentmodify_et_location, "吧台");
        click(modify, R.id.equipmentmodify_btn_save);
        untilToast("修改成功");
        assertEquals("吧台", d.get("BEIZHU").getAsString());
        // The new name is also written to shared preferences under Common.shebei.
        assertEquals("吧台", SPSharedUtil.getString(modify, Common.shebei));

        // the device service answers restart and upgrade of an online router by updating its record
        int L = R.id.equipment_list;
        EquipmentDetailActivity detail = open(EquipmentDetailActivity.class, "equipmentdetail", "1");
        untilRows(detail, L, 2);
        JsonObject hall = device(user, "大堂");
        // Row 0 is shown as needing an upgrade before the upgrade below.
        assertEquals("(待升级)", text(row(detail, L, 0), R.id.equipmentdetail_tv_last));
        row(detail, L, 0).findViewById(R.id.equipment_detail_restart).performClick();
        shown("重启成功");
        // The dialog shown while restarting is closed once it succeeds.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        untilRows(detail, L, 2);
        // The restart is recorded as REBOOT 1 on the device's record.
        assertEquals("1", hall.get("REBOOT").getAsString());
        row(detail, L, 0).findViewById(R.id.equipment_detail_upgrade).performClick();
        shown("升级成功");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("V2.2.0", hall.get("ROUTER_VERSION").getAsString());
        untilRows(detail, L, 2);
        // After the reload, row 0 reads its new version and is shown as up to date.
        assertEquals("(最新)", text(row(detail, L, 0), R.id.equipmentdetail_tv_last));

        row(detail, L, 0).findViewById(R.id.equipment_detail_delete).performClick();
        confirm(R.id.equipment_sure);
        shown("删除成功");
        untilRows(detail, L, 1);
        // Deleting one device takes the record from four devices to three.
        assertEquals(3, user.getAsJsonArray("devices").size());
    }

    @Test
    public void networksAreAddedWithEncryptionListedModifiedAndDeleted() throws Exception {
        JsonObject user = loggedIn("13912000002");
        AddNetSettingActivity add = open(AddNetSettingActivity.class);
        // The add screen lists the user's three devices to choose from.
        untilRows(add, R.id.addnet_listview, 3);
        type(add, R.id.addnetset_et_ssid, "Guest");
        type(add, R.id.addnetset_et_times, "60");
        click(add, R.id.netseting_relative_encryption);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.netset_et_dialog)).setText("pass1234");
        // Confirming the dialog turns encryption on with the typed password.
        confirm(R.id.encryption_sure);
        // the third device checked before the first
        check(add, R.id.addnet_listview, 2);
        check(add, R.id.addnet_listview, 0);
        click(add, R.id.net_btn_save);
        // the screen opens the list once the stand-in has answered
        until(() -> shadowOf(add).peekNextStartedActivity() != null);
        JsonObject n = user.getAsJsonArray("networks").get(0).getAsJsonObject();
        // PWD prints with quotes because JsonElement.toString renders strings as JSON. The devices
        // list keeps the order of checking: third, then first.
        assertEquals("1 \"pass1234\" 60 " + ids(user, 2, 0), n.get("JIAMI") + " " + n.get("PWD") + " " + n.get("FREE_TIME") + " " + n.get("devices"));

        NetsttingListActivity list = open(NetsttingListActivity.class);
        untilRows(list, R.id.netset_listview, 1);
        View r = row(list, R.id.netset_listview, 0);
        assertEquals("pass1234 60分钟", text(r, R.id.netset_tv_pwd1, R.id.netset_tv_time1));
        assertEquals(4, ((LinearLayout) r.findViewById(R.id.shebei_linear_mac)).getChildCount());

        // modify: another name, no encryption, only the second device
        r.findViewById(R.id.netset_linear_editor).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // The activity is built from the intent that the list started, so it receives whatever
        // extras the list put in it.
        Activity modify = Robolectric.buildActivity(ModifyNetSettingActivity.class, edit).setup().get();
        untilRows(modify, R.id.addnet_listview, 3);
        type(modify, R.id.addnetset_et_ssid, "Guest2");
        click(modify, R.id.netseting_relative_encryption);
        click(modify, R.id.netseting_relative_encryption); // on again, its password dialog closed unconfirmed
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        check(modify, R.id.addnet_listview, 1);
        click(modify, R.id.net_btn_save);
        until(() -> "Guest2".equals(n.get("SSID_ZH").getAsString()));
        // With encryption off, JIAMI is 0 and the password is stored empty; only the second device
        // remains.
        assertEquals("0 \"\" " + ids(user, 1), n.get("JIAMI") + " " + n.get("PWD") + " " + n.get("devices"));

        // r is the row view built before the edit; its delete button still reaches the list
        // screen.
        r.findViewById(R.id.netset_linear_delete).performClick();
        confirm(R.id.equipment_sure);
        shown("删除成功");
        assertEquals(0, user.getAsJsonArray("networks").size());
    }

    @Test
    public void authDataCountsDetailsDistributionsAndStaticUsersComeFromTheAuthenticatedUsers() throws Exception {
        loggedIn("13912000003");
        AuthUserAnalysisActivity analysis = open(AuthUserAnalysisActivity.class);
        untilText(analysis, R.id.analysis_tv_content, "全部");
        // All 14, yesterday 3 and seven days 10 authenticated users.
        assertEquals("14 3 10", text(analysis, R.id.analysis_tv_all, R.id.analysis_tv_yesterday, R.id.analysis_tv_sevenday));
        ((TextView) analysis.findViewById(R.id.analysis_tv_begin)).setText(day(8));
        ((TextView) analysis.findViewById(R.id.analysis_tv_end)).setText(day(1));
        click(analysis, R.id.analysis_img_search);
        // Searching from 8 days ago to 1 day ago shows both dates joined by "---" and counts 7.
        untilText(analysis, R.id.analysis_tv_content, day(8) + "---" + day(1));
        assertEquals("7", text(analysis, R.id.analysis_tv_all));

        AuthUserSeeDetailActivity detail = open(AuthUserSeeDetailActivity.class, "analysisdetail", "3");
        untilText(detail, R.id.analysisdetail_tv_num, "14");
        // The detail shows a count of 14 while its list holds 10 rows.
        assertEquals(10, adapter(detail, R.id.authuser_listview).getCount());
        click(detail, R.id.authuser_tv_mode);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the member-card item, so no popup
        // needs to be shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.authuser_member_wifi));
        // Filtering by member card leaves 2 entries.
        untilText(detail, R.id.analysisdetail_tv_num, "2");
        assertEquals("会员卡连WIFI", text(row(detail, R.id.authuser_listview, 0), R.id.analysisuser_tv_way));

        // pies: distinct clients a brand (the smallest folded into 其他) and a system
        Activity attribute = open(AuthUserAttributeActivity.class);
        until(() -> shares(attribute, R.id.cakeSurfaceView1).length > 0 && shares(attribute, R.id.sys_cakeSurfaceView).length > 0);
        // The brand shares 3, 3, 2, 1 and 2 add up to all 11 distinct clients.
        assertArrayEquals(new float[] {3 / 11f, 3 / 11f, 2 / 11f, 1 / 11f, 2 / 11f}, shares(attribute, R.id.cakeSurfaceView1), 1e-6f);
        // The system shares 7, 2, 1 and 1 also add up to 11.
        assertArrayEquals(new float[] {7 / 11f, 2 / 11f, 1 / 11f, 1 / 11f}, shares(attribute, R.id.sys_cakeSurfaceView), 1e-6f);

        StaticUserAnalysisActivity statics = open(StaticUserAnalysisActivity.class);
        untilText(statics, R.id.static_tv_content, "历史净增用户");
        // All 11, yesterday 2 and seven days 7 users counted by this screen.
        assertEquals("11 2 7", text(statics, R.id.static_tv_all, R.id.static_tv_yesterday, R.id.static_tv_sevenday));
        StaticUserDetailActivity days = open(StaticUserDetailActivity.class, "staticdetail", "3");
        untilText(days, R.id.staticdetail_tv_count, "11");
        // The day list holds 9 rows while the total shows 11.
        assertEquals(9, adapter(days, R.id.staticuser_list).getCount());
        // today: 4 clients, 2 seen before, 2 new
        assertEquals("4 2 2", text(row(days, R.id.staticuser_list, 0), R.id.staticdetail_tv_all, R.id.staticdetail_tv_old, R.id.staticdetail_tv_new));
    }

    /**
     * Reads CakeSurfaceView's private shares array through reflection.
     */
    private static float[] shares(Activity a, int id) {
        View cake = a.findViewById(id);
        // An empty result while the view is absent keeps the caller's wait polling.
        if (cake == null) return new float[0];
        try {
            Field f = CakeSurfaceView.class.getDeclaredField("shares");
            f.setAccessible(true);
            return (float[]) f.get(cake);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTakenMacIsRefusedAndCustomSpeedsAndNetworksNeedTheirValues() throws Exception {
        JsonObject user = loggedIn("13912000004");
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        type(add, R.id.addequipment_et_mac, "8c:21:0a:11:22:01");
        type(add, R.id.addequipment_et_location, "门口");
        click(add, R.id.addequipment_btn_save);
        // A MAC already in the record is refused, and the three devices stay as they were.
        untilToast("已存在的MAC号");
        assertEquals(3, user.getAsJsonArray("devices").size());

        JsonObject hall = device(user, "大堂");
        EquipmentDetailSetActivity set = open(EquipmentDetailSetActivity.class, "ROUTER_ID", hall.get("ROUTER_ID").getAsString());
        untilLoaded(set);
        click(set, R.id.speed_relative_custom);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the custom speed dialog with both fields empty is refused.
        untilToast("上行速率和下行速率不能为空");
        click(set, R.id.equipmentsubset_btn_save);
        until(set::isFinishing);
        // The refused speeds leave XIANSU at 0 after saving.
        assertEquals("0", hall.get("XIANSU").getAsString());

        AddNetSettingActivity net = open(AddNetSettingActivity.class);
        untilRows(net, R.id.addnet_listview, 3);
        click(net, R.id.net_btn_save);
        // Saving with no SSID is refused.
        untilToast("请输入SSID");
        type(net, R.id.addnetset_et_ssid, "Guest");
        type(net, R.id.addnetset_et_times, "一小时");
        click(net, R.id.net_btn_save);
        // A free time that is not a number of minutes is refused.
        untilToast("上网时间请输入分钟数");
        type(net, R.id.addnetset_et_times, "60");
        click(net, R.id.netseting_relative_encryption);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(net, R.id.net_btn_save); // the password dialog was closed unconfirmed: the network stays open
        // Waits until the single network has been stored.
        until(() -> user.has("networks") && user.getAsJsonArray("networks").size() == 1);
        assertEquals(0, user.getAsJsonArray("networks").get(0).getAsJsonObject().get("JIAMI").getAsInt());
    }
}
