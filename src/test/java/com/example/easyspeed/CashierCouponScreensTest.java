/*
 * Drives the cashier, discount, business-payment and coupon screens under Robolectric. The user
 * record returned by loggedIn is used both to seed data the screens read and to check what they
 * saved. Helpers type into fields, join view texts, wait for started intents, and feed results
 * back for picture pickers, date dialogs and child screens started for a result. A screen started
 * by another one is built from the intent that screen sent, so its extras arrive as they would in
 * the app. Each test starts with backend() and ends with TestBackend.settle().
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.backend;
import static com.example.easyspeed.TestBackend.click;
import static com.example.easyspeed.TestBackend.loggedIn;
import static com.example.easyspeed.TestBackend.until;
import static com.example.easyspeed.TestBackend.untilText;
import static com.example.easyspeed.TestBackend.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.businesspay.*;
import com.example.easyspeed.activity.cashier.*;
import com.example.easyspeed.activity.coupon.*;
import com.google.gson.JsonObject;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CashierCouponScreensTest {
    @Before
    public void server() throws Exception {
        backend();
    }

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Goes through setup() so the screen is resumed before it is used. Passing the intent a
     * previous screen started lets the new screen read its extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The id must name an EditText in the activity, and its whole text is replaced.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The texts of the views, joined by spaces. */
    private static String text(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        // Each id must name a TextView, which includes EditText, found from v. Texts are joined by
        // single spaces with no leading space, so "午餐" and "10" give "午餐 10".
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        return s.toString();
    }

    private static String text(Activity a, int... ids) {
        // Starts the search from the window's decor view, so ids anywhere in the activity's window
        // are found.
        return text(a.getWindow().getDecorView(), ids);
    }

    /** Stored values of a record, joined by spaces. */
    private static String stored(JsonObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        // Each key must be present and hold a value getAsString can read, or the call throws. For
        // example, values 30.0 and 1 give "30.0 1".
        for (String k : keys) s.append(s.length() > 0 ? " " : "").append(o.get(k).getAsString());
        return s.toString();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the next screen that the activity starts, checks its class and returns its intent. */
    private static Intent started(Activity a, Class<?> screen) throws InterruptedException {
        // Compares by class name and only peeks while waiting. An intent without a component, such
        // as a chooser, at the head of the queue never matches.
        until(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName());
        });
        // Consumes the matched intent so that later waits see the one after it.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text that a share sent to Android's chooser carries. */
    private static String shared(Activity a) {
        // Consumes the next started intent, which must be a chooser. The shared text is read from
        // the intent wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Picks a picture: the dialog's album item, then the album's and the crop's answers. */
    private static void pickPicture(Activity a) {
        // Item 1 of the latest alert dialog is the album choice. The results must come in this
        // order: the picked image URI answers the first for-result request, then a 20×20 bitmap
        // under "data" answers the next one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity s = shadowOf(a);
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
    }

    /** Today, as the date dialog gives it. */
    private static void pickDate(Activity a, int row) {
        // Accepts the latest dialog's positive button without changing its date. The main looper
        // is then idled so the listener's work runs before the next step.
        click(a, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fillCoupon(AddCouponActivity a, String name) {
        // Fills the fields, picture and both dates the form needs for saving; the callers add any
        // further options themselves.
        type(a, R.id.addcoupon_et_creativetitle, "到店使用");
        type(a, R.id.addcoupon_et_buttontext, "立即领取");
        type(a, R.id.addcoupon_et_name, name);
        type(a, R.id.addcoupon_et_facevalue, "20");
        type(a, R.id.addcoupon_et_minimum, "100");
        click(a, R.id.addcoupon_relative_img);
        pickPicture(a);
        pickDate(a, R.id.addcoupon_relative_begintime);
        pickDate(a, R.id.addcoupon_relative_endtime);
    }

    /** The one row of the coupon list (the XListView wraps its adapter), once it shows the grant or the stop button. */
    private static View couponRow(CouponActivity list, int showing) throws InterruptedException {
        ListView view = list.findViewById(R.id.coupon_listview);
        // getWrappedAdapter() returns the coupon rows without the list's header and footer views,
        // so a count of 1 means exactly one coupon.
        Supplier<ListAdapter> rows = () -> ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        // Waits for exactly one row whose freshly built view shows the given button. getView
        // builds the row from the adapter's current data, and the returned view is a new one that
        // is not attached to the list.
        until(() -> view.getAdapter() != null && rows.get().getCount() == 1
                && rows.get().getView(0, null, view).findViewById(showing).getVisibility() == View.VISIBLE);
        return rows.get().getView(0, null, view);
    }

    @Test
    public void cashierTakesAnAmountAndCollectionShowsItWithTheDiscountAndSharesIt() throws Exception {
        JsonObject user = loggedIn("13909000001");
        JsonObject discount = new JsonObject();
        // Builds the discount record from key=value pairs: discount on, 10 off from 100. Each pair
        // is split on "=", so no value may contain one.
        for (String kv : "CASH_ID=c1 STATUS=1 NORMAL_STATUS=1 NORMAL_MONEY=100 NORMAL_DISCOUNT=10".split(" ")) {
            discount.addProperty(kv.split("=")[0], kv.split("=")[1]);
        }
        user.add("discount", discount);
        CashierActivity cashier = open(CashierActivity.class, null);
        // With the discount on, the cashier shows the open-discount row and hides the plain
        // discount row.
        until(() -> shown(cashier, R.id.caisher_relative_openiscount) && !shown(cashier, R.id.caisher_relative_discount));
        // Collecting with no amount gives the enter-amount toast.
        click(cashier, R.id.caihier_btn_collection);
        untilToast("请输入收款金额");
        type(cashier, R.id.caisher_et_input_money, "120");
        type(cashier, R.id.caisher_et_reasion, "午餐");
        click(cashier, R.id.caihier_btn_collection);
        // 120 reaches the 100 threshold, so the amount screen shows 100 and 120, and the reason
        // with 10 off.
        AmountCollectionActivity amount = open(AmountCollectionActivity.class, started(cashier, AmountCollectionActivity.class));
        untilText(amount, R.id.amount_tv_spent, "100");
        untilText(amount, R.id.amount_tv_money, "120");
        assertEquals("午餐 10", text(amount, R.id.amount_tv_reason, R.id.amount_tv_minus));
        assertTrue(shown(amount, R.id.amount_linear_preference));
        click(amount, R.id.amount_btn_send);
        // The first checkout in the user's record is read after sending; its LINK must appear in
        // the shared text.
        String link = user.getAsJsonArray("checkouts").get(0).getAsJsonObject().get("LINK").getAsString();
        assertTrue(shared(amount).contains(link));

        // The cashier screen is still usable after starting the amount screen, and its generate
        // link starts GeneratePaymentActivity.
        click(cashier, R.id.caisher_tv_generate);
        started(cashier, GeneratePaymentActivity.class);
    }

    @Test
    public void discountSettingsAreEditedWithAPictureReadBackAndSwitchedOff() throws Exception {
        JsonObject user = loggedIn("13909000002");
        ModifyPreferenceActivity edit = open(ModifyPreferenceActivity.class, null);
        // The general-discount fields start hidden, and clicking the image shows them so the
        // amounts can be typed.
        until(() -> !shown(edit, R.id.modify_linear_general_content));
        click(edit, R.id.modify_img_general);
        type(edit, R.id.modify_et_csamount, "100");
        type(edit, R.id.modify_et_reduce, "15");
        type(edit, R.id.modify_et_maxinum, "500");
        // The share picture goes through the album result and then the crop result.
        click(edit, R.id.modify_img_shareimg);
        pickPicture(edit);
        click(edit, R.id.btn_save_preference);
        // Saving finishes the screen. The uploaded picture's path appears in WX_PIC later, so it
        // is waited for on its own.
        until(edit::isFinishing);
        JsonObject discount = user.getAsJsonObject("discount");
        until(() -> discount.get("WX_PIC").getAsString().contains("/upload/"));
        assertEquals("1", discount.get("STATUS").getAsString());

        // The set-discount screen reads back the 100 and 15 that were saved.
        SetDiscountActivity set = open(SetDiscountActivity.class, null);
        untilText(set, R.id.setdiscount_tv_spent, "100");
        assertEquals("15", text(set, R.id.setdiscount_tv_spentduce));
        until(() -> shown(set, R.id.discount_btn_stop));
        // Stopping starts the cashier, finishes this screen and sets STATUS to 0. A new cashier
        // screen then shows the stopped-discount row.
        click(set, R.id.discount_btn_stop);
        started(set, CashierActivity.class);
        until(set::isFinishing);
        assertEquals("0", discount.get("STATUS").getAsString());
        CashierActivity cashier = open(CashierActivity.class, null);
        until(() -> shown(cashier, R.id.caisher_relative_stopdiscount) && !shown(cashier, R.id.caisher_relative_discount));
    }

    @Test
    public void businessPaymentSettingsAreReadAndChangedAndDockAndTagOpen() throws Exception {
        JsonObject user = loggedIn("13909000003");
        JsonObject pay = new JsonObject();
        // Each stored value is its key in lower case (ZFPWS gives zfpws), so the loaded fields can
        // be matched to their keys.
        for (String k : new String[]{"APP_ID", "APP_SECRET", "WXH", "ZFID", "ZFPWS"}) pay.addProperty(k, k.toLowerCase());
        user.add("comPay", pay);
        // The same intent, with vip set to 0, is reused later for the second business-payment
        // screen.
        Intent intent = new Intent().putExtra("vip", "0");
        BusinessPaymentActivity screen = open(BusinessPaymentActivity.class, intent);
        assertTrue(shown(screen, R.id.businesspay_linear_business));
        // Waits for the last field to load before APPID is cleared, so loading cannot refill it.
        untilText(screen, R.id.businesspay_et_paysecret, "zfpws");
        // An empty APPID is refused with its toast.
        type(screen, R.id.businesspay_et_appid, "");
        click(screen, R.id.businesspay_btn_save);
        untilToast("请输入APPID");
        type(screen, R.id.businesspay_et_appid, "wx-new");
        type(screen, R.id.businesspay_et_wechat, "shop-wx");
        click(screen, R.id.businesspay_btn_save);
        // A valid save starts MainActivity and writes the typed values. APP_SECRET keeps its
        // loaded value, so the record reads "wx-new app_secret shop-wx".
        started(screen, MainActivity.class);
        assertEquals("wx-new app_secret shop-wx", stored(pay, "APP_ID", "APP_SECRET", "WXH"));
        // A second screen built from the same intent reads the new APPID back.
        untilText(open(BusinessPaymentActivity.class, intent), R.id.businesspay_et_appid, "wx-new");

        // The first screen is used again to open the dock screen, then the tag screen, whose
        // WebView must load Urls.TagURL.
        click(screen, R.id.businesspay_tv_getinfo);
        started(screen, WeChatDockActivity.class);
        click(screen, R.id.businesspay_tv_tag);
        WeChatTagActivity tag = open(WeChatTagActivity.class, started(screen, WeChatTagActivity.class));
        assertEquals(Urls.TagURL, shadowOf((WebView) tag.findViewById(R.id.wechattag_webview)).getLastLoadedUrl());
    }

    @Test
    public void couponsAreAddedListedModifiedSwitchedSharedAndDeleted() throws Exception {
        JsonObject user = loggedIn("13909000004");
        AddCouponActivity add = open(AddCouponActivity.class, null);
        // Saving an empty form gives the empty-name toast.
        click(add, R.id.addcoupon_btn_save);
        untilToast("优惠券名称不能为空");
        fillCoupon(add, "满100减20");
        // The purpose and open-pay options are switched on and the pay number is set to 5. The
        // stored values checked after modifying end with 1 1 5.0.
        click(add, R.id.addcoupon_img_purpose);
        click(add, R.id.addcoupon_img_openpay);
        type(add, R.id.addcoupon_et_openpaynum, "5");
        click(add, R.id.addcoupon_btn_save);
        untilToast("添加成功");
        started(add, CouponActivity.class);
        // The first stored coupon. This same object is read again later to see what the screens
        // changed.
        JsonObject coupon = user.getAsJsonArray("coupons").get(0).getAsJsonObject();

        CouponActivity list = open(CouponActivity.class, null);
        View row = couponRow(list, R.id.couponitem_tv_grant);
        // A face value of 20 is displayed as 20.0.
        assertEquals("满100减20 20.0", text(row, R.id.couponitem_tv_name, R.id.couponitem_tv_money));
        // Granting sets CH_STATUS to 1. The row is then built again, because the old detached view
        // does not change, and it now shows the stop button.
        row.findViewById(R.id.couponitem_tv_grant).performClick();
        until(() -> coupon.get("CH_STATUS").getAsInt() == 1);
        row = couponRow(list, R.id.couponitem_tv_stop);
        // The QR-code action shares text that contains the coupon's CH_QRCODE.
        row.findViewById(R.id.couponitem_tv_twocode).performClick();
        assertTrue(shared(list).contains(coupon.get("CH_QRCODE").getAsString()));

        row.findViewById(R.id.couponitem_tv_modify).performClick();
        ModifyCouponActivity modify = open(ModifyCouponActivity.class, started(list, ModifyCouponActivity.class));
        untilText(modify, R.id.modifycoupon_et_name, "满100减20");
        assertEquals("到店使用 立即领取", text(modify, R.id.modifycoupon_et_creativetitle, R.id.modifycoupon_et_buttontext));
        assertTrue(shown(modify, R.id.modifycoupon_linear_openpaynum));
        // The private CHPIC field is read by reflection, and save is clicked only once it names an
        // existing file.
        java.lang.reflect.Field picture = ModifyCouponActivity.class.getDeclaredField("CHPIC");
        picture.setAccessible(true); // the loaded coupon picture is saved to a local file for the upload
        // An IllegalAccessException becomes an AssertionError, so the lambda throws no checked
        // exception.
        until(() -> {
            try {
                return new java.io.File(String.valueOf(picture.get(modify))).isFile();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        type(modify, R.id.modifycoupon_et_name, "满100减30");
        type(modify, R.id.modifycoupon_et_facevalue, "30");
        click(modify, R.id.modifycoupon_btn_save);
        // After the name changes, the other stored fields are checked: a face value of 30 stored
        // as 30.0, both texts unchanged, and the pay settings from the add step kept.
        until(() -> coupon.get("CH_NAME").getAsString().equals("满100减30"));
        assertEquals("30.0 到店使用 立即领取 1 1 5.0", stored(coupon, "CH_MONEY", "CYPT", "CH_TIPN", "ZFDY", "ZFCH", "ZFCH_MONEY"));

        // A fresh list is opened, and deleting waits for a click on the confirm button in the
        // latest dialog's window.
        View again = couponRow(open(CouponActivity.class, null), R.id.couponitem_tv_stop);
        again.findViewById(R.id.couponitem_tv_delete).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.equipment_sure).performClick();
        until(() -> user.getAsJsonArray("coupons").size() == 0);
    }

    @Test
    public void receiptsAndOrdersOfACouponListTheirRowsAndItsSettingsComeBack() throws Exception {
        JsonObject user = loggedIn("13909000005");
        user.addProperty("VIP", "0");
        AddCouponActivity add = open(AddCouponActivity.class, null);
        // Receive settings come from a child screen started for a result. The test opens it with
        // the requested intent and hands its result intent back to the add screen.
        click(add, R.id.addcoupon_relative_receiveset);
        Intent ask = shadowOf(add).getNextStartedActivityForResult().intent;
        CouponReceiveSetActivity receive = open(CouponReceiveSetActivity.class, ask);
        // The click is repeated inside the wait, and the wait ends as soon as a click leaves the
        // help-people row shown.
        until(() -> {
            receive.findViewById(R.id.receiveset_img_help).performClick();
            return shown(receive, R.id.receiveset_linear_helppeople);
        });
        type(receive, R.id.receiveset_et_helppeople, "3");
        click(receive, R.id.receiveset_btn_save);
        // getResultIntent() is the intent the receive screen set. Delivering it with RESULT_OK
        // stands for the screen returning.
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, shadowOf(receive).getResultIntent());
        click(add, R.id.addcoupon_relative_explain);
        ask = shadowOf(add).getNextStartedActivityForResult().intent;
        CouponExplainActivity explain = open(CouponExplainActivity.class, ask);
        type(explain, R.id.couponexplain_et_explain, "每桌限用一张");
        click(explain, R.id.couponexplain_btn_save);
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, shadowOf(explain).getResultIntent());
        fillCoupon(add, "双人套餐券");
        click(add, R.id.addcoupon_btn_save);
        untilToast("添加成功");
        JsonObject coupon = user.getAsJsonArray("coupons").get(0).getAsJsonObject();
        // The explanation, FX_STATUS 1 and CS_NUM 3 from the two child screens are stored with the
        // coupon.
        assertEquals("每桌限用一张 1 3", stored(coupon, "KQBZ", "FX_STATUS", "CS_NUM"));

        CouponActivity list = open(CouponActivity.class, null);
        View row = couponRow(list, R.id.couponitem_tv_grant);
        // Seen 8, received 5, and 5 of 8 is 62.5%, which is shown as 62%.
        assertEquals("8 5 62%", text(row, R.id.couponitem_tv_alreadysee, R.id.couponitem_tv_alreadyreceive,
                R.id.couponitem_tv_proportion));
        row.findViewById(R.id.couponitem_linear_alreadyreceive).performClick();
        CouponReceiveActivity receipts = open(CouponReceiveActivity.class, started(list, CouponReceiveActivity.class));
        untilText(receipts, R.id.receive_tv_num, "5");
        // The receipts list has one row per received coupon, matching the count of 5.
        assertEquals(5, ((ListView) receipts.findViewById(R.id.receive_listview)).getAdapter().getCount());

        row.findViewById(R.id.couponitem_tv_see).performClick();
        CouponCheckOrderActivity orders = open(CouponCheckOrderActivity.class, started(list, CouponCheckOrderActivity.class));
        untilText(orders, R.id.checkorder_tv_name, "双人套餐券");
        // 5 orders in all: 4 written off and 1 not. Searching by a code then narrows the list to a
        // single row.
        assertEquals("5 4 1", text(orders, R.id.checkorder_tv_num, R.id.checkorder_tv_hx, R.id.checkorder_tv_nohx));
        ListView rows = orders.findViewById(R.id.checkorder_listview);
        assertEquals(5, rows.getAdapter().getCount());
        type(orders, R.id.checkorder_et_chnum, "80010007");
        click(orders, R.id.checkorder_tv_search);
        until(() -> rows.getAdapter().getCount() == 1);
    }
}
