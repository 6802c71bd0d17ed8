/*
 * Robolectric tests that drive the WiFi authentication screens end to end. Each test logs a user
 * in through TestBackend, opens screens, types into their views and clicks, then checks both what
 * the screens show and the JSON record kept for that user. Screens are chained by taking the
 * Intent one activity started and building the next activity from it. A sub-screen's result is
 * handed back to its caller through receiveResult. Backend answers arrive asynchronously, so every
 * check of loaded data first waits with until, untilText or untilToast instead of asserting at
 * once.
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.example.easyspeed.activity.wechatwifi.WechatConnectWifiActivity;
import com.example.easyspeed.activity.wechatwifi.auth.AuthModeActivity;
import com.example.easyspeed.activity.wechatwifi.auth.MemberListActivity;
import com.example.easyspeed.activity.wechatwifi.auth.WechatWifiAuthActivity;
import com.example.easyspeed.activity.wechatwifi.sms.SMSActivity;
import com.example.easyspeed.activity.wechatwifi.sms.SMSRechargeChoiceActivity;
import com.example.easyspeed.activity.wechatwifi.sms.SMSRecordActivity;
import com.example.easyspeed.activity.wechatwifi.whitelist.WhiteListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies a simulated Android framework, so activities, dialogs and toasts
 * run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAuthScreensTest {
    @Before
    public void server() throws Exception {
        // Runs before every test, so each test starts from the backend TestBackend sets up.
        backend();
    }

    @After
    public void settle() throws Exception {
        // Qualified with the class name because an unqualified settle() would resolve to this
        // instance method, not the statically imported one, and would recurse.
        TestBackend.settle();
    }

    /**
     * Loads the activity class named by the intent's explicit component and runs it through
     * setup(), so its views exist and its start-up loading has begun. An intent without a
     * component makes getComponent() return null and this throws.
     */
    private static Activity open(Intent i) throws Exception {
        @SuppressWarnings("unchecked")
        Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Activity open(Class<? extends Activity> c) throws Exception {
        // Wraps the class in an explicit intent on the application context, so it goes through the
        // same path as a started intent.
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c));
    }

    /**
     * Pops the oldest recorded start, or returns null if there is none. Each call consumes one
     * start, so two calls in a row return two different starts.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the activity starts the screen, and takes that start off the list. */
    private static Intent untilStarted(Activity a, Class<?> c) throws InterruptedException {
        until(() -> {
            // Peeking leaves the queue untouched while polling. Only the first pending start is
            // examined, so an unconsumed earlier start of another screen keeps this waiting.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(c.getName());
        });
        // Consumes the same start that the wait just matched.
        return next(a);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list's own adapter (XListView wraps it with its header and footer). */
    private static Adapter adapter(Activity a, int id) {
        Adapter ad = ((ListView) a.findViewById(id)).getAdapter();
        // Unwrapping keeps header and footer views out of counts and row positions, so position 0
        // is the first data row.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static int rows(Activity a, int id) {
        // Returns -1 while no adapter is set, so a wait for 0 rows passes only once the list has
        // actually loaded empty.
        return adapter(a, id) == null ? -1 : adapter(a, id).getCount();
    }

    /** Clicks a button of the list's first row (and confirms, for a delete). */
    private static void clickRow(Activity a, int list, int button, boolean confirm) {
        // Builds row 0 afresh through getView instead of looking it up in the laid-out list, so no
        // layout pass is needed. Only the first row is reachable this way.
        adapter(a, list).getView(0, null, a.findViewById(list)).findViewById(button).performClick();
        // Assumes the most recent alert dialog is the confirmation that the click just opened.
        if (confirm) ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens a field's screen from the auth page, types the value, saves and hands the result back. */
    private static void edit(Activity auth, int[] ids, String value) throws Exception {
        // ids holds the row on the auth page, the field on the sub-screen and that screen's save
        // button, in that order. A fourth entry, if present, is ignored here.
        click(auth, ids[0]);
        Intent req = next(auth);
        Activity sub = open(req);
        type(sub, ids[1], value);
        click(sub, ids[2]);
        // Robolectric does not deliver results by itself. This passes the sub-screen's own result
        // code and intent to the auth page for the request it made.
        shadowOf(auth).receiveResult(req, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    private static void pickDate(Activity a, int id, int daysAgo) {
        click(a, id);
        // The date is relative to now, so daysAgo 3 on the 2nd gives the last-but-one day of the
        // previous month; Calendar.add rolls the month and year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as is the month argument of updateDate, so it passes
        // through unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs callbacks posted to the main looper by the positive button, so the picked date is
        // applied before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void hubOpensEachPart() throws Exception {
        Activity hub = open(WechatConnectWifiActivity.class);
        int[] ids = {R.id.wechat_img_wifiauth, R.id.wechat_img_addequipment, R.id.wechat_img_set,
                R.id.wechat_img_sms, R.id.wechat_img_authdata, R.id.wechat_img_whitelist};
        String[] screens = {"auth.WechatWifiAuthActivity", "equipment.EquipmentActivity",
                "netset.NetsttingListActivity", "sms.SMSActivity", "authdata.AuthDataActivity", "whitelist.WhiteListActivity"};
        // next() consumes each start, so every iteration sees only the start caused by its own
        // click.
        for (int i = 0; i < ids.length; i++) {
            click(hub, ids[i]);
            assertEquals("com.example.easyspeed.activity.wechatwifi." + screens[i], next(hub).getComponent().getClassName());
        }
    }

    @Test
    public void wifiStoreAuthModeAndAuthPageAreSavedAndReadBackWithQrCode() throws Exception {
        // The returned record is read directly by the assertions below once the screens have
        // saved.
        JsonObject user = loggedIn("13911000002");
        Activity auth = open(WechatWifiAuthActivity.class);
        // no QR code before the WiFi store is added
        until(() -> ShadowToast.showedToast("获取失败") && ShadowToast.showedToast("成功"));

        click(auth, R.id.addwechat_relative_wifi);
        Activity store = open(next(auth));
        type(store, R.id.addwechat_et_appid, "wx5f2a");
        type(store, R.id.addwechat_et_appsecret, "s3cret");
        click(store, R.id.addwechat_btn_sure);
        untilToast("添加成功");
        // A successful add returns to the auth page.
        assertEquals(WechatWifiAuthActivity.class.getName(), next(store).getComponent().getClassName());
        JsonObject saved = user.getAsJsonObject("wifiAuth");
        assertEquals("wx5f2a", saved.get("APPID").getAsString());

        Activity mode = open(AuthModeActivity.class);
        // Waits until the mode screen has set its icons, which shows it has loaded, before
        // clicking.
        until(() -> ((ImageView) mode.findViewById(R.id.mode_img_otherphone)).getDrawable() != null);
        click(mode, R.id.authmode_btn_save);
        // Saving with no recommended mode chosen is refused.
        untilToast("请选择一种推荐认证方式");
        click(mode, R.id.mode_relative_wechat);
        click(mode, R.id.mode_relative_otherphone);
        click(mode, R.id.authmode_btn_save);
        untilStarted(mode, WechatWifiAuthActivity.class);
        // RZWAY is stored as two rows of four flags. Choosing the WeChat mode set the second flag
        // of the first row, and the other-phone mode set the third flag of the second row.
        assertEquals("[[\"0\",\"1\",\"0\",\"0\"],[\"0\",\"0\",\"1\",\"0\"]]", saved.get("RZWAY").toString());
        Activity modeAgain = open(AuthModeActivity.class);
        ImageView wechat = modeAgain.findViewById(R.id.mode_img_wechat);
        // A fresh mode screen marks the saved WeChat choice with the authmode_sure drawable.
        until(() -> wechat.getDrawable() != null
                && shadowOf(wechat.getDrawable()).getCreatedFromResId() == R.drawable.authmode_sure);

        // row, field and save button of the field's screen, where the page shows it
        int[][] fields = {
                {R.id.wechat_rollsub, R.id.rollsub_et_name, R.id.rollsub_btn_save, R.id.wifiauthmain_tv_sub},
                {R.id.wechat_business_hours, R.id.business_et_time, R.id.business_btn_save, R.id.wifiauthmain_tv_time},
                {R.id.wechat_link_hours, R.id.namebutton_et_name, R.id.namebutton_btn_save, R.id.wifiauthmain_tv_namebutton},
                {R.id.wechat_website, R.id.linkwebsite_et_link, R.id.linkwebsite_btn_save, R.id.wifiauthmain_tv_link},
                {R.id.wechat_linklangusge, R.id.propaganda_et_name, R.id.propaganda_btn_save, R.id.wifiauthmain_tv_propaganda}};
        String[] values = {"欢迎光临", "09:00-22:00", "进入官网", "http://shop.example", "新品八折"};
        // Each field is edited through its own sub-screen, and its result is passed back to the
        // same auth page.
        for (int i = 0; i < 5; i++) edit(auth, fields[i], values[i]);
        click(auth, R.id.template_relative_color);
        Intent req = next(auth);
        Activity color = open(req);
        ((GridView) color.findViewById(R.id.templatecolor_gridview)).performItemClick(null, 1, 1);
        click(color, R.id.color_btn_save);
        // RESULT_OK is passed explicitly rather than the colour screen's own result code.
        shadowOf(auth).receiveResult(req, Activity.RESULT_OK, shadowOf(color).getResultIntent());
        click(auth, R.id.wechatwifiauth_brn_save); // no advertising picture yet, so the save cannot be sent
        untilToast("保存失败");
        // the advertising picture: from the album, then cropped
        click(auth, R.id.wifiauthmain_img_ad);
        // The second item of the picture dialog starts the album picker. Its start is consumed
        // below and answered with a content Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(auth).receiveResult(next(auth), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The next start is the crop step. Its answer carries the 16 by 16 blue bitmap under the
        // "data" extra.
        shadowOf(auth).receiveResult(next(auth), Activity.RESULT_OK, new Intent().putExtra("data", picture));
        click(auth, R.id.wechatwifiauth_brn_save);
        // With a picture set, the save succeeds and moves on to the hub.
        untilStarted(auth, WechatConnectWifiActivity.class);
        assertEquals("欢迎光临", saved.get("WIFI_GUNDONG").getAsString());
        assertEquals("#259EF7", saved.get("WIFI_BG_COLOR").getAsString());

        // the page shows its saved texts and colour, and the kept picture loads back from the stand-in
        Activity back = open(WechatWifiAuthActivity.class);
        // The reopened page reads each saved value into its display view, the fourth entry of each
        // fields row.
        for (int i = 0; i < 5; i++) untilText(back, fields[i][3], values[i]);
        assertEquals(Color.parseColor("#259EF7"),
                ((ColorDrawable) back.findViewById(R.id.wifiauthmain_img_template).getBackground()).getColor());
        // Now that the store exists, the QR fetch reports "获取成功", unlike the failure toast seen at
        // first.
        until(() -> ShadowToast.showedToast("获取成功"));
        click(back, R.id.wifiauth_relative_twocode);
        // The QR image lives in the dialog's window, not in the activity's view tree.
        ImageView qr = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.authwifi_img_twocode);
        until(() -> qr.getDrawable() != null);
        click(back, R.id.template_relative_color); // the colour screen shows the page's colour as chosen
        GridView grid = open(next(back)).findViewById(R.id.templatecolor_gridview);
        // Only position 1 is checked here: the colour screen opened from the reopened page marks
        // the saved colour.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.templatecoloritem_tv_check).getVisibility());
    }

    @Test
    public void membersAreAddedDuplicatesRefusedModifiedDeletedAndListed() throws Exception {
        JsonObject user = loggedIn("13911000003");
        Activity list = open(MemberListActivity.class);
        // Waiting for 0 rows, not -1, ensures the empty list has loaded before adding.
        until(() -> rows(list, R.id.addmember_listview) == 0);
        click(list, R.id.addmember_relative);
        Activity add = open(next(list));
        type(add, R.id.addmember_et_name, "VIP001");
        type(add, R.id.addmember_et_num, "8888");
        click(add, R.id.addmember_btn_sure);
        untilToast("添加成功");
        untilStarted(add, MemberListActivity.class);
        // Submitting the same name and number again ends in the failure toast, and only one card
        // is stored.
        click(add, R.id.addmember_btn_sure);
        untilToast("获取失败");
        JsonArray cards = user.getAsJsonArray("memberCards");
        assertEquals(1, cards.size());
        // with a card, the member mode can be chosen
        Activity mode = open(AuthModeActivity.class);
        // Once a card exists, the prompt to set members up is hidden on the mode screen.
        until(() -> mode.findViewById(R.id.authmode_tv_setmember).getVisibility() == View.GONE);

        Activity listed = open(MemberListActivity.class);
        until(() -> rows(listed, R.id.addmember_listview) == 1);
        clickRow(listed, R.id.addmember_listview, R.id.memberlist_img_modify, false);
        Activity modify = open(next(listed));
        // The modify screen is prefilled with the card's current name.
        assertEquals("VIP001", text(modify, R.id.modifymember_et_name));
        type(modify, R.id.modifymember_et_name, "VIP002");
        click(modify, R.id.modifymember_btn_sure);
        untilToast("修改成功");
        // cards was fetched before the edit, so this reads the change through the same array
        // object.
        assertEquals("VIP002", cards.get(0).getAsJsonObject().get("USERNAME").getAsString());

        // The delete is clicked on the list screen opened earlier, which reloads to no rows.
        clickRow(listed, R.id.addmember_listview, R.id.memberlist_img_delete, true);
        untilToast("删除成功");
        assertEquals(0, rows(listed, R.id.addmember_listview));
        // cards was taken before the delete, so this passes only if that array was emptied in
        // place.
        assertEquals(0, cards.size());
    }

    @Test
    public void whitelistEntriesAreAddedModifiedDeletedAndListed() throws Exception {
        JsonObject user = loggedIn("13911000004");
        Activity list = open(WhiteListActivity.class);
        until(() -> rows(list, R.id.whitelist_listview) == 0);
        click(list, R.id.add_relative_whitelist);
        Activity add = open(next(list));
        click(add, R.id.addwhitlist_btn_save);
        // Saving with no MAC entered is refused.
        untilToast("请输入设备MAC");
        type(add, R.id.addwhitlist_et_mac, "AA:BB:CC:DD:EE:01");
        click(add, R.id.addwhitlist_btn_save);
        // A successful save returns to the whitelist screen.
        untilStarted(add, WhiteListActivity.class);

        Activity listed = open(WhiteListActivity.class);
        until(() -> rows(listed, R.id.whitelist_listview) == 1);
        clickRow(listed, R.id.whitelist_listview, R.id.whitelist_tv_editor, false);
        Activity modify = open(next(listed));
        // The edit screen is prefilled with the stored MAC.
        assertEquals("AA:BB:CC:DD:EE:01", text(modify, R.id.updatewhitlist_et_mac));
        type(modify, R.id.updatewhitlist_et_mac, "AA:BB:CC:DD:EE:02");
        click(modify, R.id.updatewhitlist_btn_save);
        untilStarted(modify, WhiteListActivity.class);
        JsonArray macs = user.getAsJsonArray("whitelist");
        // The edited MAC replaces the first entry's CLIENT_MAC in the user's whitelist.
        assertEquals("AA:BB:CC:DD:EE:02", macs.get(0).getAsJsonObject().get("CLIENT_MAC").getAsString());

        clickRow(listed, R.id.whitelist_listview, R.id.whitelist_img_delete, true);
        untilToast("删除成功");
        assertEquals(0, rows(listed, R.id.whitelist_listview));
        assertEquals(0, macs.size());
    }

    @Test
    public void smsCountsForAllYesterdaySevenDaysAndARangeWithItsDetailList() throws Exception {
        loggedIn("13911000005");
        // the seed's sends: 0, 1, 1, 3, 6 and 20 days ago
        Activity sms = open(SMSActivity.class);
        // All six seeded sends are counted.
        untilText(sms, R.id.sms_tv_all, "6");
        // Yesterday has the two sends made 1 day ago.
        assertEquals("2", text(sms, R.id.sms_tv_yesterday));
        // The seven-day count of 5 covers the sends 0, 1, 1, 3 and 6 days ago; the one 20 days ago
        // is left out.
        assertEquals("5", text(sms, R.id.sms_tv_sevenday));

        click(sms, R.id.sms_btn_search);
        // A search with no dates picked ends in the failure toast.
        untilToast("获取失败");
        pickDate(sms, R.id.sms_tv_begintime, 3);
        pickDate(sms, R.id.sms_tv_endtime, 1);
        click(sms, R.id.sms_btn_search);
        untilText(sms, R.id.sms_tv_content, "区间发送");
        // The range from 3 days ago to 1 day ago holds the sends 1, 1 and 3 days ago, so 3.
        assertEquals("3", text(sms, R.id.sms_tv_all));
        click(sms, R.id.sms_tv_alldetail);
        Activity range = open(next(sms));
        untilText(range, R.id.smsdetail_tv_count, "3");
        assertEquals(3, rows(range, R.id.smsdetail_listview));
        // searching a phone shows only its sends
        type(range, R.id.smsdetail_et_number, "13700001111");
        click(range, R.id.smsdetail_tv_serach);
        // Of the three sends in the range, one went to the searched number.
        untilText(range, R.id.smsdetail_tv_count, "1");
        assertEquals(1, rows(range, R.id.smsdetail_listview));
    }

    @Test
    public void smsRechargeOrderOpensUnpaidAndOnlyPaidOnesAreRecords() throws Exception {
        JsonObject user = loggedIn("13911000006");
        Activity sms = open(SMSActivity.class);
        click(sms, R.id.sms_recharge);
        Activity recharge = open(next(sms));
        type(recharge, R.id.smsrecharge_et_num, "500");
        click(recharge, R.id.smsrecharge_btn_recharge);
        // 500 is below the minimum of 1000 messages and is refused.
        untilToast("每次充值条数不小于1000条");
        type(recharge, R.id.smsrecharge_et_num, "2000");
        click(recharge, R.id.smsrecharge_btn_recharge);
        // A valid amount creates an order and opens the payment choice for it.
        Activity choice = open(untilStarted(recharge, SMSRechargeChoiceActivity.class));
        JsonObject order = user.getAsJsonArray("smsRecharges").get(0).getAsJsonObject();
        // 2000 messages are shown as 100.00.
        assertEquals("100.00", text(choice, R.id.accountrecharge_tv_money));
        // The trade code shown matches the CZ_ORDER of the order just stored.
        assertEquals(order.get("CZ_ORDER").getAsString(), text(choice, R.id.accountrecharge_tv_tradecode));
        click(choice, R.id.accountrecharge_btn_pay);
        untilToast("支付服务不可用，订单未支付");
        // With payment unavailable, the order keeps no payment time.
        assertEquals("", order.get("ZF_TIME").getAsString());

        click(recharge, R.id.recharge_relative_record);
        Activity none = open(next(recharge));
        untilText(none, R.id.smsrecord_tv_money, "0.00");
        // An unpaid order contributes neither amount nor count to the records.
        assertEquals("0", text(none, R.id.smsrecord_tv_count));
        // the billing service pays the order (only a test stands in for it)
        order.addProperty("ZF_TIME", backend.Backend.today() + " 10:00:00");
        // A fresh records screen is needed, because the earlier one loaded before the order was
        // marked paid.
        Activity records = open(SMSRecordActivity.class);
        untilText(records, R.id.smsrecord_tv_money, "100.00");
        assertEquals("1", text(records, R.id.smsrecord_tv_count));
        assertEquals(1, rows(records, R.id.smsrecord_listview));
    }
}
