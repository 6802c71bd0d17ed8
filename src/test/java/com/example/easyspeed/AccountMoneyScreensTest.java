/*
 * Robolectric tests for the account screens, run against an in-process test backend. Each test
 * seeds a logged-in user's JSON record, opens activities, types and clicks, then waits on a
 * condition with the until helpers because requests finish asynchronously. The tests check both
 * what the screens show and what the backend stored for that user. income recomputes the expected
 * balances from the seeded orders, so the assertions follow whatever orders loggedIn creates.
 */
package com.example.easyspeed;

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
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.activity.CashActivity;
import com.example.easyspeed.activity.myaccount.AccountListActivity;
import com.example.easyspeed.activity.myaccount.AccountRechargeActivity;
import com.example.easyspeed.activity.myaccount.AddAlipayActivity;
import com.example.easyspeed.activity.myaccount.AddBankCardActivity;
import com.example.easyspeed.activity.myaccount.MyAccountActivity;
import com.example.easyspeed.activity.myaccount.PresentRecordDetailActivity;
import com.example.easyspeed.activity.myaccount.RechargeRecordDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My account: payout accounts, balance, withdrawals, recharge orders and the records. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoneyScreensTest {
    @Before
    public void server() throws Exception {
        // Common.data is static and would otherwise carry JSON from one test into the next test in
        // the same JVM.
        TestBackend.backend();
        Common.data = new JSONArray();
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, passing or failing.
        TestBackend.settle();
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Returns -1 when the list or its adapter is not there yet, so that until conditions keep
     * waiting instead of matching an empty list.
     */
    private static int count(Activity a, int id) {
        ListView l = a.findViewById(id);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static String money(double d) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the JVM locale, e.g. 20 becomes
        // "20.00".
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /** Income the screens can pay out: completed orders ("3") less withdrawals; paid and shipped ones wait. */
    private static double[] income(JsonObject user) {
        // Orders with STATUS 3 count as available and those with 1 or 2 as pending; others are
        // skipped, e.g. 3:50, 1:10, 2:5, 0:7 gives {50, 15}.
        double done = 0, pending = 0;
        for (JsonElement e : user.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            String s = o.get("STATUS").getAsString();
            if (s.equals("3")) done += o.get("MONEY").getAsDouble();
            if (s.equals("1") || s.equals("2")) pending += o.get("MONEY").getAsDouble();
        }
        return new double[]{done, pending};
    }

    private static void account(JsonObject user, String name, String number, String bank) {
        JsonObject a = new JsonObject();
        a.addProperty("ALINAME", name);
        a.addProperty("ALICOUNT", number);
        a.addProperty("YHKHH", bank);
        // Writes the account straight into the backend store, bypassing the add screens; an empty
        // YHKHH matches the Alipay entries here.
        Backend.list(user, "payAccounts").add(a);
    }

    private static MyAccountActivity myAccount() {
        // setup drives the activity through create, start and resume, so its first requests are
        // already sent.
        return Robolectric.buildActivity(MyAccountActivity.class).setup().get();
    }

    @Test
    public void tabsShowThePayoutAccountsTheBalanceAndTheRechargePackages() throws Exception {
        JsonObject user = loggedIn("13908000001");
        account(user, "张三", "zhang@pay.example", "");
        double[] m = income(user);
        MyAccountActivity a = myAccount();
        // The phone number shows in both the phone and the name fields.
        untilText(a, R.id.myaccount_tv_phone, "13908000001");
        assertEquals("13908000001", text(a, R.id.myaccount_tv_name));
        // The account list arrives by its own request, so it is awaited separately from the
        // header.
        until(() -> count(a, R.id.account_listview) == 1);

        // The withdrawal tab shows the available amount, the pending amount and their sum, all in
        // two-decimal form.
        click(a, R.id.myaccount_linear_withdrwawl);
        untilText(a, R.id.crsh_tv_balance, money(m[0]));
        assertEquals(money(m[1]), text(a, R.id.crsh_tv_nobalance));
        assertEquals(money(m[0] + m[1]), text(a, R.id.crsh_tv_allBalance));

        // The recharge tab shows the package labels and uses the phone number as the account to
        // recharge.
        click(a, R.id.myaccount_linear_recharge);
        untilText(a, R.id.recharge_tv_month, "月付");
        assertEquals("年付", text(a, R.id.recharge_tv_year));
        assertEquals("易系登", text(a, R.id.recharge_tv_water));
        assertEquals("13908000001", text(a, R.id.recharge_tv_num));
    }

    @Test
    public void alipayAndBankCardAreAddedAndListedAndOneIsDeleted() throws Exception {
        JsonObject user = loggedIn("13908000002");
        Activity ali = Robolectric.buildActivity(AddAlipayActivity.class).setup().get();
        // With an empty form, the account number is checked before the name.
        click(ali, R.id.alipay_btn_sure);
        untilToast("请输入支付宝账号!");
        type(ali, R.id.add_et_alipaynum, "li@pay.example");
        click(ali, R.id.alipay_btn_sure);
        untilToast("请输入账户姓名");
        type(ali, R.id.add_et_alipayname, "李四");
        click(ali, R.id.alipay_btn_sure);
        untilToast("添加成功");
        // A successful add goes back to MyAccountActivity.
        assertEquals(MyAccountActivity.class.getName(),
                shadowOf(ali).getNextStartedActivity().getComponent().getClassName());

        // A bank card goes into the same payAccounts store, with the bank name in YHKHH.
        Activity card = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        type(card, R.id.bankcard_et_num, "6222000011112222");
        type(card, R.id.bankcard_et_name, "李四");
        type(card, R.id.bankcard_et_account, "工商银行");
        click(card, R.id.bankcard_btn_sure);
        untilToast("添加成功");

        MyAccountActivity a = myAccount();
        until(() -> count(a, R.id.account_listview) == 2);
        ListView list = a.findViewById(R.id.account_listview);
        // Row 0 is the Alipay entry, added first; its view is built off-screen, its delete icon is
        // clicked, and the dialog is confirmed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.account_img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        untilToast("删除成功");
        // The Alipay entry is gone, so the survivor must be the bank card, checked by its YHKHH.
        assertEquals(1, list.getAdapter().getCount());
        JsonArray stored = Backend.list(user, "payAccounts");
        assertEquals(1, stored.size());
        assertEquals("工商银行", stored.get(0).getAsJsonObject().get("YHKHH").getAsString());
    }

    @Test
    public void anAccountNumberIsAddedOnlyOnce() throws Exception {
        // The seeded account has the same number typed below, so the add must be refused.
        account(loggedIn("13908000003"), "王五", "wang@pay.example", "");
        Activity ali = Robolectric.buildActivity(AddAlipayActivity.class).setup().get();
        type(ali, R.id.add_et_alipaynum, "wang@pay.example");
        type(ali, R.id.add_et_alipayname, "王五");
        click(ali, R.id.alipay_btn_sure);
        untilToast("已存在的支付宝账号");
    }

    @Test
    public void withdrawalToAChosenAccountLowersTheBalanceAndIsRecorded() throws Exception {
        JsonObject user = loggedIn("13908000004");
        account(user, "赵六", "zhao@pay.example", "");
        double available = income(user)[0];
        // The test withdraws 20, so the seeded orders must leave at least that much available.
        assertTrue(available >= 20);
        MyAccountActivity a = myAccount();
        click(a, R.id.myaccount_linear_withdrwawl);
        untilText(a, R.id.crsh_tv_balance, money(available));
        // One more than the balance, so the screen must refuse once the accounts have loaded.
        type(a, R.id.cash_et_applyfor, money(available + 1));
        // the accounts arrive by their own request: until then the screen asks to add one
        until(() -> {
            a.findViewById(R.id.cash_btn_applyfor).performClick();
            return "可用余额不足!".equals(ShadowToast.getTextOfLatestToast());
        });
        // An amount within the balance opens the account chooser and passes the amount as the
        // Money extra.
        type(a, R.id.cash_et_applyfor, "20");
        click(a, R.id.cash_btn_applyfor);
        Intent choose = shadowOf(a).getNextStartedActivity();
        assertEquals("20", choose.getStringExtra("Money"));

        AccountListActivity l = Robolectric.buildActivity(AccountListActivity.class, choose).setup().get();
        // Confirming before any row is picked shows a prompt instead of submitting.
        click(l, R.id.list_btn_sure);
        untilToast("请选择账户");
        until(() -> count(l, R.id.list_listview) == 1);
        shadowOf((ListView) l.findViewById(R.id.list_listview)).performItemClick(0);
        click(l, R.id.list_btn_sure);
        // A successful withdrawal opens CashActivity.
        until(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals(CashActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        MyAccountActivity again = myAccount();
        click(again, R.id.myaccount_linear_withdrwawl);
        // A fresh screen reads the lowered balance back from the backend.
        untilText(again, R.id.crsh_tv_balance, money(available - 20));
        Activity records = Robolectric.buildActivity(PresentRecordDetailActivity.class).setup().get();
        // The new withdrawal falls in the current period's list, and the summary shows one record
        // of 20.00元.
        until(() -> count(records, R.id.now_listview) == 1);
        assertEquals("1", text(records, R.id.presentrecord_tv_maincount));
        assertEquals("20.00元", text(records, R.id.presentrecord_tv_mainmoney));
    }

    @Test
    public void theServerRefusesAWithdrawalOverTheBalance() throws Exception {
        JsonObject user = loggedIn("13908000005");
        account(user, "孙七", "sun@pay.example", "");
        // Goes straight to the chooser, 0.01 over the balance, skipping the screen's own check, so
        // the refusal has to come from the server.
        Intent i = new Intent().putExtra("Money", money(income(user)[0] + 0.01));
        AccountListActivity l = Robolectric.buildActivity(AccountListActivity.class, i).setup().get();
        until(() -> count(l, R.id.list_listview) == 1);
        shadowOf((ListView) l.findViewById(R.id.list_listview)).performItemClick(0);
        click(l, R.id.list_btn_sure);
        untilToast("可用余额不足");
        // The refused request leaves nothing stored.
        assertEquals(0, Backend.list(user, "withdrawals").size());
    }

    @Test
    public void rechargeOrderOfTheChosenPackagesHasTheirTotalAndStaysUnpaid() throws Exception {
        JsonObject user = loggedIn("13908000006");
        MyAccountActivity a = myAccount();
        click(a, R.id.myaccount_linear_recharge);
        untilText(a, R.id.recharge_tv_year, "年付");
        // Paying with no package chosen is refused.
        click(a, R.id.recharge_btn_pay_immediately);
        untilToast("请选择充值套餐");

        // Picks the year package and the wifi one; the add button raises the second to a quantity
        // of 2, so the expected total is the year price plus twice the other price.
        click(a, R.id.recharge_linear_year);
        click(a, R.id.recharge_linear_wifi);
        click(a, R.id.recharge_img_add);
        double total = Double.parseDouble(text(a, R.id.recharge_tv_yearmoney))
                + 2 * Double.parseDouble(text(a, R.id.recharge_tv_money));
        assertEquals(total, Double.parseDouble(text(a, R.id.recharge_tv_totalmoney)), 0.001);
        click(a, R.id.recharge_btn_pay_immediately);
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        // The order screen receives the total in two-decimal form.
        assertEquals(money(total), order.getStringExtra("totalMoney"));

        Activity pay = Robolectric.buildActivity(AccountRechargeActivity.class, order).setup().get();
        assertEquals(money(total), text(pay, R.id.accountrecharge_tv_money));
        // Payment is unavailable in tests, so the order has to stay stored with STATUS 0 and the
        // same TOTAL.
        click(pay, R.id.accountrecharge_btn_pay);
        untilToast("支付服务不可用，订单未支付");
        // The stored order is found by the trade code passed to the payment screen.
        JsonObject stored = Backend.find(Backend.list(user, "rechargeOrders"), "TRADE_CODE",
                order.getStringExtra("trade_code"));
        assertEquals("0", stored.get("STATUS").getAsString());
        assertEquals(money(total), stored.get("TOTAL").getAsString());
    }

    @Test
    public void recordsListWithdrawalsByPeriodAndThePackagesOfPaidRecharges() throws Exception {
        JsonObject user = loggedIn("13908000007");
        // Day 1, then back one day, gives the last day of the previous month, e.g. 15 March
        // becomes 28 or 29 February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        // The pattern uses the JVM's default locale and time zone, the same ones the screen would
        // use.
        String lastMonth = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        Backend.list(user, "withdrawals").add(JsonParser.parseString("{'CUR_TIME':'" + lastMonth + "','PAY_TIME':'"
                + lastMonth + "','PAY_WAY':'支付宝 a@pay.example','TX_MONEY':'12.00','TX_STATUS':'1'}"));
        Activity w = Robolectric.buildActivity(PresentRecordDetailActivity.class).setup().get();
        // A withdrawal from last month goes only to the earlier-period list, yet the summary total
        // still counts it.
        until(() -> count(w, R.id.up_listview) == 1);
        assertEquals(0, count(w, R.id.now_listview));
        assertEquals("12.00元", text(w, R.id.presentrecord_tv_mainmoney));

        // a paid recharge order: payment is the billing service's, so it is marked paid here
        String today = Backend.today();
        // The paid order has two package items and the second order is unpaid, so only the first
        // should produce rows.
        Backend.list(user, "rechargeOrders").add(JsonParser.parseString("{'TRADE_CODE':'CZ1','STATUS':'1','TIME':'"
                + today + " 10:00:00','ITEMS':[{'PAY_ID':'3','NUM':'1'},{'PAY_ID':'4','NUM':'2'}]}"));
        Backend.list(user, "rechargeOrders").add(JsonParser.parseString("{'TRADE_CODE':'CZ2','STATUS':'0','TIME':'"
                + today + " 11:00:00','ITEMS':[{'PAY_ID':'1','NUM':'1'}]}"));
        Activity r = Robolectric.buildActivity(RechargeRecordDetailActivity.class).setup().get();
        // Two rows, one per item of the paid order; the unpaid order adds none.
        until(() -> count(r, R.id.rechargerecord_listview) == 2);
        assertEquals("2", text(r, R.id.rechargerecord_tv_maincount));
        ListView rows = r.findViewById(R.id.rechargerecord_listview);
        // Row 0 is PAY_ID 3, shown as the year package, and it ends one calendar year after today.
        android.view.View year = rows.getAdapter().getView(0, null, rows);
        assertEquals("年付", ((TextView) year.findViewById(R.id.rechargerecord_tv_rechargename)).getText().toString());
        c = Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(today));
        c.add(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
                ((TextView) year.findViewById(R.id.rechargerecord_tv_endtime)).getText().toString());
        // Row 1 is PAY_ID 4 with NUM 2, so its total must be twice its unit price.
        android.view.View router = rows.getAdapter().getView(1, null, rows);
        double price = Double.parseDouble(((TextView) router.findViewById(R.id.rechargerecord_tv_price)).getText().toString());
        assertEquals(money(2 * price), ((TextView) router.findViewById(R.id.rechargerecord_tv_allmoney)).getText().toString());
    }
}
