/*
 * Robolectric tests for the order and income screens, run against the backend started before each
 * test. Expected values are computed from the logged-in user's "orders", "intentions" and
 * "spreads" JSON arrays: counts by STATUS, sums of MONEY, and day offsets from TIME. These are
 * compared with the counts, texts and list rows that the screens show. firstRow opens the order
 * tabs and follows a list row into its detail screen, and ownGoods checks each row against its own
 * order.
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.backend;
import static com.example.easyspeed.TestBackend.click;
import static com.example.easyspeed.TestBackend.loggedIn;
import static com.example.easyspeed.TestBackend.until;
import static com.example.easyspeed.TestBackend.untilText;
import static com.example.easyspeed.TestBackend.untilToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.easyspeed.activity.incomeanalysis.IncomeAnalysisActivity;
import com.example.easyspeed.activity.incomeanalysis.IncomeDetailActivity;
import com.example.easyspeed.activity.myorder.CompletionDetailActivity;
import com.example.easyspeed.activity.myorder.IntentDetailActivity;
import com.example.easyspeed.activity.myorder.MyOrderActivity;
import com.example.easyspeed.activity.myorder.PayDetailActivity;
import com.example.easyspeed.activity.myorder.ShipDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.StringJoiner;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @Before
    public void server() throws Exception {
        backend();
    }

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /** Data rows of a list (an XListView adds a header and a footer), -1 before it has an adapter. */
    private static int rows(ListView l) {
        // A null list, or one without an adapter yet, gives -1. A wait on an exact row count
        // therefore cannot pass before loading.
        ListAdapter a = l == null ? null : l.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? -1 : a.getCount();
    }

    private static int rows(Activity a, int id) {
        return rows((ListView) a.findViewById(id));
    }

    private static long count(JsonObject user, Predicate<JsonObject> p) {
        long n = 0;
        // An order is counted when the predicate holds; a user without an "orders" array makes
        // getAsJsonArray return null and the loop throw.
        for (JsonElement e : user.getAsJsonArray("orders")) if (p.test(e.getAsJsonObject())) n++;
        return n;
    }

    private static Predicate<JsonObject> status(String s) {
        // The tabs table below pairs the paid, shipped and completed tabs with STATUS "1", "2" and
        // "3".
        return o -> o.get("STATUS").getAsString().equals(s);
    }

    private static long ago(JsonObject o) {
        // Only the first 10 characters of TIME are used, parsed as an ISO yyyy-MM-dd date. An
        // order from today gives 0 and one from yesterday gives 1.
        return ChronoUnit.DAYS.between(LocalDate.parse(o.get("TIME").getAsString().substring(0, 10)), LocalDate.now());
    }

    private static JsonObject order(JsonObject user, String id) {
        for (JsonElement e : user.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("TRADE_ID").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String sum(JsonObject user, Predicate<JsonObject> p) {
        double m = 0;
        for (JsonElement e : user.getAsJsonArray("orders")) {
            if (p.test(e.getAsJsonObject())) m += e.getAsJsonObject().get("MONEY").getAsDouble();
        }
        // The result is formatted with two decimals, as the screens show money; for example 12.5
        // and 3 give "15.50".
        return String.format("%.2f", m);
    }

    /** Opens my orders on a tab, waits for its list and opens the first row's screen: the intent it starts. */
    private static Intent firstRow(int tab, int list) throws Exception {
        // This opens a new MyOrderActivity, which is not destroyed by these tests.
        Activity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        click(a, tab);
        until(() -> rows(a, list) > 0);
        // Position 1 is the first data row, because the XListView header sits at position 0.
        shadowOf((ListView) a.findViewById(list)).performItemClick(1);
        // The returned intent carries the row's trade id under "name", which the tests use to find
        // the order.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Each row of an order list shows the first goods of its own order. */
    private static void ownGoods(JsonObject user, ListView l, int tradeId, int name) {
        ListAdapter ad = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View r = ad.getView(i, null, l);
            // Each row is matched to its order through the trade id text it shows. A row whose id
            // matches no order gives null, and the next line fails.
            JsonObject o = order(user, ((TextView) r.findViewById(tradeId)).getText().toString());
            assertEquals(o.getAsJsonArray("GOODS").get(0).getAsJsonObject().get("QUAN_NAME").getAsString(),
                    ((TextView) r.findViewById(name)).getText().toString());
        }
    }

    private static ListView popupList() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is the ListView itself, as for the express companies, or a layout
        // holding income_spread_list.
        return (ListView) (p.getContentView() instanceof ListView ? p.getContentView()
                : p.getContentView().findViewById(R.id.income_spread_list));
    }

    private static void pickDate(Activity a, int id, LocalDate d) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month needs 1 subtracted.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // The positive button confirms the date, and idling lets the screen show it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachOrderTabListsTheOrdersOfItsState() throws Exception {
        JsonObject user = loggedIn("13907000001");
        Activity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        String all = String.valueOf(count(user, o -> true));
        // The all-orders count text must equal the number of orders in the user's data.
        untilText(a, R.id.allorder_tv_count, all);
        assertEquals(all, String.valueOf(rows(a, R.id.allorder_listview)));
        ownGoods(user, a.findViewById(R.id.allorder_listview), R.id.allorder_tv_number, R.id.allorder_tv_name);
        ListView xl = a.findViewById(R.id.allorder_listview);
        // A fling to the end must not load more rows on its own; the row count is checked again
        // after 5 seconds.
        xl.fling(3000); // stops at the last row, loads no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(all, String.valueOf(rows(a, R.id.allorder_listview)));
        // its footer asks for the next page, which is empty here: the rows shown stay
        ((ViewGroup) xl.getAdapter().getView(xl.getCount() - 1, null, xl)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.settle();
        assertEquals(all, String.valueOf(rows(a, R.id.allorder_listview)));
        // Each row is: tab, count text, list, STATUS value, trade-number view and goods-name view.
        int[][] tabs = {{R.id.order_linear_alreadypay, R.id.alreadypay_tv_count, R.id.alreadypay_listview, 1,
                R.id.pay_tv_number, R.id.pay_tv_name},
                {R.id.order_linear_alreadyship, R.id.ship_tv_count, R.id.alreadyship_listview, 2,
                R.id.ship_tv_number, R.id.ship_tv_name},
                {R.id.order_linear_completion, R.id.complete_tv_count, R.id.completion_listview, 3,
                R.id.completion_tv_number, R.id.completion_tv_name}};
        for (int[] t : tabs) {
            click(a, t[0]);
            String n = String.valueOf(count(user, status(String.valueOf(t[3]))));
            untilText(a, t[1], n);
            until(() -> String.valueOf(rows(a, t[2])).equals(n));
            ownGoods(user, a.findViewById(t[2]), t[4], t[5]);
        }
    }

    @Test
    public void shippingAPaidOrderRefusesAnEmptyNumberAndMovesItToShipped() throws Exception {
        JsonObject user = loggedIn("13907000002");
        // The shipped count is taken before shipping, so the shipped tab can be checked to show
        // one more.
        long shipped = count(user, status("2"));
        Intent open = firstRow(R.id.order_linear_alreadypay, R.id.alreadypay_listview);
        String id = open.getStringExtra("name");
        Activity pay = Robolectric.buildActivity(PayDetailActivity.class, open).setup().get();
        untilText(pay, R.id.paydetail_tv_trade_id, id);
        StringJoiner goods = new StringJoiner("\n"); // every goods of the order, one a line
        for (JsonElement g : order(user, id).getAsJsonArray("GOODS")) goods.add(g.getAsJsonObject().get("QUAN_NAME").getAsString());
        assertEquals(goods.toString(), ((TextView) pay.findViewById(R.id.paydetail_tv_name)).getText().toString());
        click(pay, R.id.paydetail_btn_deliver);
        // Delivery without a tracking number is refused with a toast.
        untilToast("请输入物流单号");

        click(pay, R.id.paydetail_relative_kdname);
        ListView companies = popupList();
        // The express company popup lists ten companies, and the one at index 2 is picked.
        assertEquals(10, rows(companies));
        shadowOf(companies).performItemClick(2);
        untilText(pay, R.id.paydetail_tv_kdname, "中通快递");
        ((EditText) pay.findViewById(R.id.paydetail_et_logistics)).setText("75300001111");
        click(pay, R.id.paydetail_btn_deliver);
        // A successful delivery finishes the screen. The order is then stored with STATUS "2" and
        // the chosen company and number.
        until(pay::isFinishing);

        JsonObject order = order(user, id);
        assertEquals("2", order.get("STATUS").getAsString());
        assertEquals("中通快递", order.get("KUAIDI").getAsString());
        assertEquals("75300001111", order.get("KDDH").getAsString());
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        click(orders, R.id.order_linear_alreadyship);
        untilText(orders, R.id.ship_tv_count, String.valueOf(shipped + 1));
    }

    @Test
    public void onlyAPaidOrderShips() throws Exception {
        loggedIn("13907000003");
        // A shipped order is opened in the paid-order screen. Delivering it there fails, because
        // only paid orders ship.
        Intent open = firstRow(R.id.order_linear_alreadyship, R.id.alreadyship_listview);
        Activity pay = Robolectric.buildActivity(PayDetailActivity.class, open).setup().get();
        untilText(pay, R.id.paydetail_tv_trade_id, open.getStringExtra("name"));
        ((EditText) pay.findViewById(R.id.paydetail_et_logistics)).setText("75300002222");
        click(pay, R.id.paydetail_btn_deliver);
        untilToast("发货失败");
    }

    @Test
    public void detailsShowGoodsBuyerAndExpressIntentionsAndAfterSaleRequests() throws Exception {
        JsonObject user = loggedIn("13907000004");
        Intent open = firstRow(R.id.order_linear_alreadyship, R.id.alreadyship_listview);
        Activity ship = Robolectric.buildActivity(ShipDetailActivity.class, open).setup().get();
        JsonObject o = order(user, open.getStringExtra("name"));
        // The shipped detail shows the first goods, the receiver, the company and the tracking
        // number of its own order.
        untilText(ship, R.id.shipdetail_tv_name, o.getAsJsonArray("GOODS").get(0).getAsJsonObject().get("QUAN_NAME").getAsString());
        untilText(ship, R.id.shipdetail_tv_recive_name, o.get("RECIVE_NAME").getAsString());
        untilText(ship, R.id.shipdetail_tv_kdname, o.get("KUAIDI").getAsString());
        untilText(ship, R.id.shipdetail_tv_logistics, o.get("KDDH").getAsString());

        open = firstRow(R.id.order_linear_completion, R.id.completion_listview);
        Activity done = Robolectric.buildActivity(CompletionDetailActivity.class, open).setup().get();
        untilText(done, R.id.completiondetail_tv_status, "交易完成");
        o = order(user, open.getStringExtra("name"));
        untilText(done, R.id.completiondetail_tv_address, o.get("ADDRESS").getAsString());
        untilText(done, R.id.completiondetail_tv_kddh, o.get("KDDH").getAsString());

        Activity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        click(a, R.id.order_linear_intention);
        // The history count must equal the size of the user's intentions, and the detail list
        // shows that many rows.
        int intentions = user.getAsJsonArray("intentions").size();
        untilText(a, R.id.intention_tv_history, String.valueOf(intentions));
        click(a, R.id.intention_linear_history);
        Activity detail = Robolectric.buildActivity(IntentDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        until(() -> rows(detail, R.id.mlistview) == intentions);

        click(a, R.id.order_linear_customerservice);
        // After-sale rows are the orders that carry a REFUND_ID.
        String refunds = String.valueOf(count(user, x -> x.has("REFUND_ID")));
        untilText(a, R.id.cs_tv_count, refunds);
        until(() -> String.valueOf(rows(a, R.id.customerservice_listview)).equals(refunds));
        ownGoods(user, a.findViewById(R.id.customerservice_listview), R.id.cs_tv_tradenumber, R.id.cs_tv_tradename);
    }

    @Test
    public void incomeIsTheSumOfTheOrdersOfTheAskedDays() throws Exception {
        JsonObject user = loggedIn("13907000005");
        Activity a = Robolectric.buildActivity(IncomeAnalysisActivity.class).setup().get();
        // With no range chosen, the history figure is the sum over all orders. Yesterday is orders
        // one day back, and the near figure is orders with an offset below 7.
        untilText(a, R.id.income_tv_history, sum(user, o -> true));
        assertEquals(sum(user, o -> ago(o) == 1), text(a, R.id.income_tv_yesterday));
        assertEquals(sum(user, o -> ago(o) < 7), text(a, R.id.income_tv_nearday));

        pickDate(a, R.id.income_tv_begintime, LocalDate.now().minusDays(1));
        pickDate(a, R.id.income_tv_endtime, LocalDate.now());
        click(a, R.id.btn_search);
        // The range from yesterday to today covers orders with an offset of at most 1, and the
        // label changes to the range income text.
        untilText(a, R.id.income_tv_history, sum(user, o -> ago(o) <= 1));
        untilText(a, R.id.income_tv_content, "区间收入");
    }

    @Test
    public void aRangeWithoutDatesIsRefused() throws Exception {
        loggedIn("13907000006");
        Activity a = Robolectric.buildActivity(IncomeAnalysisActivity.class).setup().get();
        click(a, R.id.btn_search);
        // Searching with neither date picked shows this toast instead of a sum.
        untilToast("数据解析异常···");
    }

    @Test
    public void incomeDetailListsItsRowsAndTheSpreadsFilterThem() throws Exception {
        JsonObject user = loggedIn("13907000007");
        Activity analysis = Robolectric.buildActivity(IncomeAnalysisActivity.class).setup().get();
        untilText(analysis, R.id.income_tv_content, "历史收入");
        click(analysis, R.id.check_tv_detail);
        Activity d = Robolectric.buildActivity(IncomeDetailActivity.class,
                shadowOf(analysis).getNextStartedActivity()).setup().get();
        long all = count(user, o -> true);
        untilText(d, R.id.incomedetail_tv_record, String.valueOf(all));
        // The record count and the detail rows both equal the number of orders.
        until(() -> rows(d, R.id.incomedetail_listview) == all);

        click(d, R.id.income_linear_detail);
        int spreads = user.getAsJsonArray("spreads").size();
        until(() -> rows(popupList()) == spreads);
        JsonObject s = user.getAsJsonArray("spreads").get(0).getAsJsonObject();
        shadowOf(popupList()).performItemClick(0);
        untilText(d, R.id.extension_tv_name, s.get("TNAMES").getAsString());
        // Picking the first spread filters the rows to the orders whose TID equals that spread's
        // TID.
        long of = count(user, o -> o.get("TID").getAsString().equals(s.get("TID").getAsString()));
        until(() -> rows(d, R.id.incomedetail_listview) == of);
    }
}
