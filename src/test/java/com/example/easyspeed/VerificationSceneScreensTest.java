package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.backend;
import static com.example.easyspeed.TestBackend.click;
import static com.example.easyspeed.TestBackend.loggedIn;
import static com.example.easyspeed.TestBackend.until;
import static com.example.easyspeed.TestBackend.untilText;
import static com.example.easyspeed.TestBackend.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Backend;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.activity.coupon.AddCouponActivity;
import com.example.easyspeed.activity.coupon.CouponCheckOrderActivity;
import com.example.easyspeed.activity.orderverification.OrderListActivity;
import com.example.easyspeed.activity.orderverification.OrderVerificationActivity;
import com.example.easyspeed.activity.scene.DataAnalysisActivity;
import com.example.easyspeed.activity.scene.FragmentSetButtonColor;
import com.example.easyspeed.activity.scene.FragmentSetButtonTransparen;
import com.example.easyspeed.activity.scene.FragmentTextColor;
import com.example.easyspeed.activity.scene.MakeSceneActivity;
import com.example.easyspeed.activity.scene.SceneActivity;
import com.example.easyspeed.activity.scene.SceneListActivity;
import com.example.easyspeed.activity.scene.SetButtonActivity;
import com.example.easyspeed.model.orderverification.CheckModel;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerificationSceneScreensTest {
    /**
     * Entry i is the pad key for digit i, which lets keyIn index it by c - '0'.
     */
    private static final int[] KEYS = {R.id.serial_img_zero, R.id.serial_img_one, R.id.serial_img_two,
            R.id.serial_img_three, R.id.serial_img_four, R.id.serial_img_five, R.id.serial_img_six,
            R.id.serial_img_seven, R.id.serial_img_eight, R.id.serial_img_nine};

    @Before
    public void server() throws Exception {
        backend();
    }

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /** Types a code on the screen's number pad. */
    private static void keyIn(Activity a, String digits) {
        // For example, "80010007" clicks keys 8, 0, 0, 1, 0, 0, 0 and 7; a non-digit character
        // would index outside the array.
        for (char c : digits.toCharArray()) click(a, KEYS[c - '0']);
    }

    private static Intent next(Activity a, Class<?> screen) {
        // Takes the queued start off the shadow, so each call sees the next start in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the screen that the activity asked for, with its intent. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Builds the screen with the same intent that was started, so its extras arrive.
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    private static int suggestions(Activity a) {
        ListAdapter ad = ((AutoCompleteTextView) a.findViewById(R.id.serial_et_order)).getAdapter();
        // -1 means no adapter is set yet, which tells an unloaded list apart from one with zero
        // suggestions.
        return ad == null ? -1 : ad.getCount();
    }

    private static ListAdapter rows(Activity a) {
        ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.order_list)).getRefreshableView().getAdapter();
        // The list adds headers or footers by wrapping its adapter, so the wrapper is removed to
        // reach the model items.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static String code(ListAdapter rows, int i) {
        return ((CheckModel.Result1Bean) rows.getItem(i)).getCH_ODID();
    }

    private static Object field(Object o, Class<?> c, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on c itself, so callers pass the declaring
        // class, such as PullToRefreshBase for mCurrentMode.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null value means read only; otherwise the field is set and the new value is returned.
        if (value != null) f.set(o, value);
        return f.get(o);
    }

    /** Picks a row of the filter popup that the click opened. */
    private static void pickInPopup(Activity a, int list, int pos) throws Exception {
        PopupWindow popup = (PopupWindow) field(a, OrderListActivity.class, "popupwindow", null);
        ListView lv = (ListView) popup.getContentView().findViewById(list);
        // Each filter popup is expected to hold exactly two rows.
        assertEquals(2, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(pos);
    }

    private static JsonObject record(JsonObject user, String code) {
        return Backend.find(user.getAsJsonArray("couponCodes"), "CH_ODID", code);
    }

    /** The merchant's coupons, made on the add screen in turn (the seed's codes name them by that order). */
    private static void addCoupons(JsonObject user, String... names) throws Exception {
        for (String name : names) {
            // The count is taken before each save, and the loop waits for it to grow, so each
            // coupon exists before the next is made and their order holds.
            int made = Backend.list(user, "coupons").size();
            AddCouponActivity add = Robolectric.buildActivity(AddCouponActivity.class).setup().get();
            CashierCouponScreensTest.fillCoupon(add, name);
            click(add, R.id.addcoupon_btn_save);
            until(() -> Backend.list(user, "coupons").size() > made);
        }
    }

    @Test
    public void aCodeIsVerifiedOnceThenRefusedAsUsedAndTheCouponsOrdersCountIt() throws Exception {
        JsonObject user = loggedIn("13910000001");
        addCoupons(user, "满50减10元券");
        Activity a = Robolectric.buildActivity(OrderVerificationActivity.class).setup().get();
        // One suggestion shows before the code is used; after the code is used, the reopened
        // screen must show none.
        until(() -> suggestions(a) == 1);
        keyIn(a, "80010007");
        click(a, R.id.serial_btn);
        untilToast("核销成功");
        assertEquals("1", record(user, "80010007").get("STATUS").getAsString());
        assertTrue(record(user, "80010007").get("SY_TIME").getAsString().startsWith(Backend.today()));
        click(a, R.id.serial_btn);
        // A second verification of the same code is refused.
        untilToast("该券已核销");

        Activity again = Robolectric.buildActivity(OrderVerificationActivity.class).setup().get();
        until(() -> suggestions(again) == 0);

        JsonObject coupon = Backend.list(user, "coupons").get(0).getAsJsonObject();
        Intent see = new Intent().putExtra("CH_ID", coupon.get("CH_ID").getAsString());
        Activity orders = Robolectric.buildActivity(CouponCheckOrderActivity.class, see).setup().get();
        // The coupon's order screen is opened with its CH_ID, and it must count five verified
        // orders and no unverified ones.
        untilText(orders, R.id.checkorder_tv_hx, "5");
        assertEquals("0", ((TextView) orders.findViewById(R.id.checkorder_tv_nohx)).getText().toString());
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() throws Exception {
        JsonObject user = loggedIn("13910000002");
        Activity a = Robolectric.buildActivity(OrderVerificationActivity.class).setup().get();
        click(a, R.id.serial_btn);
        // An empty code is refused.
        untilToast("请输入订单号");
        keyIn(a, "80010008"); // a code of a coupon that the merchant has not made
        click(a, R.id.serial_btn);
        // A well-formed code is refused when it belongs to no coupon of this merchant.
        untilToast("核销码不存在");
        click(a, R.id.serial_img_delete);
        assertFalse(a.findViewById(R.id.serial_btn).isEnabled());
        // The refused code must stay unused in the record.
        assertEquals("0", record(user, "80010008").get("STATUS").getAsString());
    }

    @Test
    public void recordsListLoadMoreAndFilterByCouponAndChannel() throws Exception {
        addCoupons(loggedIn("13910000003"), "满50减10元券", "双人套餐券");
        Activity v = Robolectric.buildActivity(OrderVerificationActivity.class).setup().get();
        click(v, R.id.orderverification_relative_list);
        Activity a = open(v, OrderListActivity.class);
        // Six records exist, but the first page shows five, newest first: row 0 is 80010006.
        untilText(a, R.id.orderlist_tv_count, "6");
        assertEquals(5, rows(a).getCount());
        assertEquals("80010006", code(rows(a), 0));

        // pull up: the next page is added below
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.order_list);
        // Setting the mode to PULL_FROM_END makes onRefresh take its load-more path without a drag
        // gesture.
        field(list, PullToRefreshBase.class, "mCurrentMode", PullToRefreshBase.Mode.PULL_FROM_END);
        ((OrderListActivity) a).onRefresh(list);
        until(() -> rows(a).getCount() == 6);
        // The sixth row, added below the others, is the oldest code.
        assertEquals("80010001", code(rows(a), 5));

        click(a, R.id.ordercoupon_linear_content);
        pickInPopup(a, R.id.coppon_pop_list, 1);
        // Choosing the second coupon leaves two records.
        untilText(a, R.id.orderlist_tv_count, "2");
        assertEquals("双人套餐券", ((TextView) a.findViewById(R.id.orderextension_tv_couponname)).getText().toString());

        click(a, R.id.orderextension_linear_content);
        pickInPopup(a, R.id.extension_pop_list, 1);
        // Adding the second channel narrows the list to one record, 80010005.
        untilText(a, R.id.orderlist_tv_count, "1");
        assertEquals("门店二维码", ((TextView) a.findViewById(R.id.orderextension_tv_tgname)).getText().toString());
        assertEquals(1, rows(a).getCount());
        assertEquals("80010005", code(rows(a), 0));
    }

    @Test
    public void sceneOpensFromHomeAndSetsTheButtonLook() throws Exception {
        loggedIn("13910000004");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.home_img_scene);
        Activity scene = open(main, SceneActivity.class);
        click(scene, R.id.scene_linear_list);
        Activity list = open(scene, SceneListActivity.class);
        // The scene list and the analysis list each show five rows.
        assertEquals(5, ((ListView) list.findViewById(R.id.scenelist_listview)).getAdapter().getCount());
        click(scene, R.id.scene_linear_analysis);
        Activity data = open(scene, DataAnalysisActivity.class);
        assertEquals(5, ((ListView) data.findViewById(R.id.dataanalysis_listview)).getAdapter().getCount());
        click(scene, R.id.scene_linear_makescene);
        Activity make = open(scene, MakeSceneActivity.class);
        click(make, R.id.link_relative);
        FragmentActivity set = open(make, SetButtonActivity.class);

        Fragment shown = set.getSupportFragmentManager().findFragmentById(R.id.order_frag_menu);
        // The colour fragment is the one shown when the screen opens.
        assertEquals(FragmentSetButtonColor.class, shown.getClass());
        GridView colours = (GridView) shown.getView().findViewById(R.id.buttoncolor_gridview);
        colours.performItemClick(null, 1, 1);
        // Picking position 1 stores this colour under the button_color preference key.
        assertEquals("#259EF7", SPSharedUtil.getString(RuntimeEnvironment.getApplication(), "button_color"));

        click(set, R.id.button_linear_transparen);
        shown = set.getSupportFragmentManager().findFragmentById(R.id.order_frag_menu);
        assertTrue(shown instanceof FragmentSetButtonTransparen);
        ((SeekBar) shown.getView().findViewById(R.id.transparen_seekbar)).setProgress(40);
        // Idling the looper lets the progress change reach the label before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", ((TextView) shown.getView().findViewById(R.id.transparen_tv_value)).getText().toString());

        click(set, R.id.text_linear_color);
        assertTrue(set.getSupportFragmentManager().findFragmentById(R.id.order_frag_menu) instanceof FragmentTextColor);
    }
}
