/*
 * Drives the welcome, register, login, forgotten-password and home screens under Robolectric and
 * checks toasts, started intents and stored preferences. Each test starts with backend() and ends
 * with TestBackend.settle(). Values the screens must match are read from the backend object, such
 * as the codes in sentCodes and the records from addUser and loggedIn. Screens are built with
 * setup() so they are resumed before fields are typed and buttons clicked. Started screens are
 * checked by class through the activity's shadow, either consuming the next started intent or only
 * peeking at it.
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.backend;
import static com.example.easyspeed.TestBackend.click;
import static com.example.easyspeed.TestBackend.loggedIn;
import static com.example.easyspeed.TestBackend.until;
import static com.example.easyspeed.TestBackend.untilText;
import static com.example.easyspeed.TestBackend.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.activity.ForgetPasswordActivity;
import com.example.easyspeed.activity.LoginActivity;
import com.example.easyspeed.activity.RegisterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Runs before every test, so backend() has been called before any screen is built; its return
     * value is not kept here.
     */
    @Before
    public void server() throws Exception {
        backend();
    }

    /**
     * Passes the end of each test to TestBackend.settle() after its assertions have run.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Replaces the field's whole text. The id must name an EditText in the activity's layout, or
     * the cast or the lookup fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Pops the next started intent from the shadow and returns null if none is queued. Because the
     * intent is consumed, two calls after one click see different intents.
     */
    private static Class<?> next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    /**
     * The intent must name an explicit component, or getComponent() is null and the call throws.
     * An unknown class name becomes an AssertionError, so the test fails without declaring a
     * checked exception.
     */
    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts the given screen. */
    private static void untilStarted(Activity a, Class<?> screen) throws InterruptedException {
        // Only peeks, so the matching intent stays queued. The wait goes on while the queue is
        // empty or its head targets another screen, so an unrelated intent at the head keeps it
        // waiting.
        until(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && classOf(i) == screen;
        });
    }

    @Test
    public void welcomeOpensFromLauncherAndOpensLoginAndRegister() {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package manager's launch intent, so the test checks that the manifest's
        // launcher entry is WelcomeActivity rather than building that class by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class, classOf(launch));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // next() consumes the login intent, so the second assertion sees only the intent from the
        // register click.
        click(welcome, R.id.welcome_login);
        assertEquals(LoginActivity.class, next(welcome));
        click(welcome, R.id.welcome_register);
        assertEquals(RegisterActivity.class, next(welcome));
    }

    @Test
    public void registerChecksTheCodeThenTheNewAccountLogsIn() throws Exception {
        String phone = "13900000101";
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_phone, phone);
        // The code has to be requested, and its success toast awaited, before the real code can be
        // read from sentCodes for this phone.
        click(reg, R.id.tv_yzm);
        untilToast("获取验证码成功");
        type(reg, R.id.edit_password, "secret1");
        // A wrong code is tried first to get the refusal toast. The same screen is then reused
        // with the code the backend recorded for this phone.
        type(reg, R.id.edit_yzm, "not-it");
        click(reg, R.id.btn_register);
        untilToast("您输入的验证码不正确");
        type(reg, R.id.edit_yzm, backend().sentCodes.get(phone));
        click(reg, R.id.btn_register);
        untilToast("注册成功");
        // A successful registration starts the login screen.
        assertEquals(LoginActivity.class, next(reg));

        // the phone is taken now
        Activity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A fresh register screen is used. Requesting a code for the number that is now registered
        // gives the already-registered toast.
        type(again, R.id.edit_phone, phone);
        click(again, R.id.tv_yzm);
        untilToast("该手机号已经被注册了");

        // Logging in with the new number and password reaches MainActivity, which shows the
        // registration stored the password.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_username, phone);
        type(login, R.id.login_et_password, "secret1");
        click(login, R.id.login_btn);
        untilStarted(login, MainActivity.class);
    }

    @Test
    public void loginRefusesBadInputSavesCredentialsAndLogsInByItselfNextTime() throws Exception {
        // addUser returns the stored record. Its USER_ID is saved in preferences beforehand, so
        // the test can check that a failed login leaves that value unchanged.
        JsonObject user = backend().addUser("13900000102", "right-pw");
        Application app = RuntimeEnvironment.getApplication();
        SPSharedUtil.putString(app, Common.useridkey, user.get("USER_ID").getAsString());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with both fields empty gives the empty-username toast.
        click(login, R.id.login_btn);
        untilToast("用户名不能为空");
        type(login, R.id.login_et_username, "13900000102");
        type(login, R.id.login_et_password, "wrong-pw");
        click(login, R.id.login_btn);
        untilToast("用户名或者密码错误");
        // A wrong password starts no screen and leaves the stored user id as it was.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(user.get("USER_ID").getAsString(), SPSharedUtil.getString(app, Common.useridkey));

        // The same screen with the right password starts MainActivity. It keeps the user id and
        // stores the password under the PASSWORD key.
        type(login, R.id.login_et_password, "right-pw");
        click(login, R.id.login_btn);
        untilStarted(login, MainActivity.class);
        assertEquals(user.get("USER_ID").getAsString(), SPSharedUtil.getString(app, Common.useridkey));
        assertEquals("right-pw", SPSharedUtil.getString(app, "PASSWORD"));

        // A new login screen, with the credentials saved above, starts MainActivity without any
        // typing.
        Activity nextStart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        untilStarted(nextStart, MainActivity.class);

        // The WeChat login image only shows the unavailable-service toast.
        click(nextStart, R.id.WXLogin_imgv);
        untilToast("微信登录服务不可用");
    }

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        // The account exists with an old password. Resetting it needs a sent code, just as
        // registering does.
        backend().addUser("19900000103", "old-pw1");
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, "19900000103");
        click(forget, R.id.tv_yzm);
        untilToast("获取验证码成功");
        type(forget, R.id.et_pwd, "new-pw1");
        type(forget, R.id.et_yzm, backend().sentCodes.get("19900000103"));
        click(forget, R.id.forget_btn_sure);
        untilToast("修改成功");

        // Logging in with the new password reaches MainActivity, which shows the reset was stored.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_username, "19900000103");
        type(login, R.id.login_et_password, "new-pw1");
        click(login, R.id.login_btn);
        untilStarted(login, MainActivity.class);
    }

    @Test
    public void homeShowsTodaysFiguresAndEachTileOpensItsScreen() throws Exception {
        JsonObject user = loggedIn("13900000104");
        // The expected figure counts the user's orders whose TIME string starts with
        // backend.Backend.today(). An order from another day does not match the prefix and is not
        // counted.
        int orders = 0;
        for (JsonElement e : user.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("TIME").getAsString().startsWith(backend.Backend.today())) orders++;
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        untilText(main, R.id.main_tv_phone, "13900000104");
        untilText(main, R.id.today_tv_order, String.valueOf(orders));
        // Read without waiting, because the waits above have already let the home screen fill in
        // its figures.
        assertEquals("基础版", ((android.widget.TextView) main.findViewById(R.id.main_tv_payname)).getText().toString());

        // tiles and screens are parallel arrays of 15 entries each. Entry i of tiles must open
        // entry i of screens, so the two must be changed together.
        int[] tiles = {R.id.home_linear_store_information, R.id.home_linear_my_information,
                R.id.home_linear_add_merchandise, R.id.home_linear_my_order, R.id.home_linear_income_analysis,
                R.id.home_linear_my_account, R.id.home_linear_system_settings, R.id.home_linear_business_payment,
                R.id.home_linear_cashier, R.id.home_linear_order_writeoff, R.id.home_linear_weChat_connect,
                R.id.home_linear_preferential_sharing, R.id.home_linear_coupon, R.id.home_linear_case,
                R.id.home_linear_smsrecharge};
        Class<?>[] screens = {com.example.easyspeed.activity.StoreInfoActivity.class,
                com.example.easyspeed.activity.mystore.MyStoreActivity.class,
                com.example.easyspeed.activity.goods.GoodsListActivity.class,
                com.example.easyspeed.activity.myorder.MyOrderActivity.class,
                com.example.easyspeed.activity.incomeanalysis.IncomeAnalysisActivity.class,
                com.example.easyspeed.activity.myaccount.MyAccountActivity.class,
                com.example.easyspeed.activity.systemsetting.SystemSettingActivity.class,
                com.example.easyspeed.activity.businesspay.BusinessPaymentActivity.class,
                com.example.easyspeed.activity.cashier.CashierActivity.class,
                com.example.easyspeed.activity.orderverification.OrderVerificationActivity.class,
                com.example.easyspeed.activity.wechatwifi.WechatConnectWifiActivity.class,
                com.example.easyspeed.activity.cashier.ModifyPreferenceActivity.class,
                com.example.easyspeed.activity.coupon.CouponActivity.class,
                com.example.easyspeed.activity.CaseActivity.class,
                com.example.easyspeed.activity.wechatwifi.sms.SMSRechargeActivity.class};
        // next() consumes each intent, so each click is checked only against the intent it
        // started. A tile that starts nothing gives null and fails the assertion.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            assertEquals(screens[i], next(main));
        }
    }
}
