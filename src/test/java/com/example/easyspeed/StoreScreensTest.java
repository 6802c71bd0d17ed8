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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.Util.Urls;
import com.example.easyspeed.activity.CaseActivity;
import com.example.easyspeed.activity.StoreInfoActivity;
import com.example.easyspeed.activity.mystore.MyStoreActivity;
import com.example.easyspeed.activity.mystore.SetPostageActivity;
import com.example.easyspeed.activity.mystore.StorePreviewActivity;
import com.example.easyspeed.activity.mystore.StoreSettingActivity;
import com.example.easyspeed.activity.systemsetting.AboutEasyspeedActivity;
import com.example.easyspeed.activity.systemsetting.FeedBackActivity;
import com.example.easyspeed.activity.systemsetting.ModifySureActivity;
import com.example.easyspeed.activity.systemsetting.ModifyTelActivity;
import com.example.easyspeed.activity.systemsetting.ModifyTelNextActivity;
import com.example.easyspeed.activity.systemsetting.SystemExplainActivity;
import com.example.easyspeed.activity.systemsetting.SystemSettingActivity;
import com.example.easyspeed.model.MyStoreModel;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    @Before
    public void server() throws Exception {
        backend();
    }

    /**
     * settle waits until the xUtils request pool has no active task and the main looper is idle,
     * so a late reply from this test can neither toast nor write into the next one.
     */
    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // A missing id gives a NullPointerException and a view that is not a TextView gives a
        // ClassCastException, each failing the test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the activity started, checked to be the given one. */
    private static Intent started(Activity a, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so successive calls
        // check successive starts in order; with nothing queued the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Picks an item of a province/city/county list dialog. */
    private static void choose(Activity a, int row, int position) {
        // The click opens a list dialog, and the newest dialog is taken to be it.
        click(a, row);
        Dialog d = ShadowDialog.getLatestDialog();
        // The list is expected to be the first child of the dialog's content frame.
        ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // Acts like a tap, so the screen's item listener fills its text fields; position 1 is the
        // second entry.
        shadowOf(list).performItemClick(position);
    }

    /** Takes a picture from the album through the row's dialog and the crop screen. */
    private static void photo(Activity a, int row) {
        // Item 1 of the row's chooser dialog is the album entry in this flow.
        click(a, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity s = shadowOf(a);
        // The first pending request is answered with an image content URI, and the screen then
        // asks for the crop screen.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request is answered with an 8 by 8 bitmap in the "data" extra; the order
        // matters, because each getNextStartedActivityForResult takes the next pending request.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    private static List<String> links(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item must be a MyStoreModel.ResultBean; a link with no name yields "",
            // as the first assertion on a new store shows.
            names.add(((MyStoreModel.ResultBean) list.getAdapter().getItem(i)).getTNAME());
        }
        return names;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view with no view to recycle, detached from the list, so clicks on it
        // work only through listeners that getView sets up for that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void storeInfoSavesTheEditedAddressAndTheLogoAndShowsThemOnReload() throws Exception {
        JsonObject user = loggedIn("13905000001");
        // Set on the record before the screen loads, so the check below shows that a save sends
        // the loaded longitude back unchanged.
        user.addProperty("LONGITUDE", "120.15");
        StoreInfoActivity a = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        // Waiting until the loaded province shows as empty makes sure the load reply has landed,
        // so it cannot overwrite the fields typed next.
        untilText(a, R.id.storeinfo_tv_province, "");
        type(a, R.id.storeinfo_et_brandname, "易速小店");
        type(a, R.id.storeinfo_et_subtitle, "欢迎光临");
        type(a, R.id.storeinfo_et_contacts, "张三");
        type(a, R.id.storeinfo_et_cswechat, "zhangsan");
        type(a, R.id.storeinfo_et_cstel, "13905000001");
        type(a, R.id.storeinfo_et_map, "人民路1号");
        click(a, R.id.storeinfo_btn_save);
        // The first save is refused while no province is chosen.
        untilToast("省份不能为空");
        choose(a, R.id.storeinfo_linear_province, 1);
        choose(a, R.id.storeinfo_linear_county, 1);
        // No city is picked; the assertion checks the city that the screen shows after the
        // province and county picks.
        assertEquals("杭州市", text(a, R.id.storeinfo_tv_city));
        click(a, R.id.storeinfo_btn_save);
        // With the address complete, the save is refused next for the missing logo.
        untilToast("LOGO不能为空");
        photo(a, R.id.storeinfo_relative_brandlogo);
        photo(a, R.id.storeinfo_relative_id);
        click(a, R.id.storeinfo_btn_save);
        // showedToast searches every toast shown so far, not only the latest, because another
        // toast can appear after this one.
        until(() -> ShadowToast.showedToast("保存成功")); // the uploads toast beside it
        started(a, MainActivity.class);
        // The images upload separately from the save, so the test waits until both fields reach
        // the record.
        until(() -> user.has("LOGO") && user.has("FRSFZ"));
        assertEquals("人民路1号", user.get("SH_ADD").getAsString());
        assertEquals("0", user.get("FP").getAsString());
        assertEquals("120.15", user.get("LONGITUDE").getAsString()); // a save keeps the loaded coordinates

        StoreInfoActivity again = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
        // The brand name appearing marks the load reply as applied before the other fields are
        // read.
        untilText(again, R.id.storeinfo_et_brandname, "易速小店");
        assertEquals("浙江省", text(again, R.id.storeinfo_tv_province));
        assertEquals("上城区", text(again, R.id.storeinfo_tv_county));
        assertEquals("人民路1号", text(again, R.id.storeinfo_et_map));
        // the logo comes back from the URL where the stand-in keeps it
        until(() -> ((ImageView) again.findViewById(R.id.store_img_logo)).getDrawable() != null);
    }

    @Test
    public void myStoreGeneratesChangesDeletesAndSharesPromotionLinks() throws Exception {
        JsonObject user = loggedIn("13905000002");
        // Written straight into the record before the screen opens, so the header must show it
        // from the load.
        user.addProperty("SH_NAME", "易速二店");
        ActivityController<MyStoreActivity> c = Robolectric.buildActivity(MyStoreActivity.class).setup();
        MyStoreActivity a = c.get();
        untilText(a, R.id.mystore_tv_name, "易速二店");
        assertEquals(String.valueOf(Backend.list(user, "goods").size()), text(a, R.id.mystore_tv_number));
        ListView list = a.findViewById(R.id.store_listview);
        // The adapter is set only after the reply arrives, so rows cannot be built before then.
        until(() -> list.getAdapter() != null);
        // A store with no links shows one blank row for entering the first one.
        assertEquals(Arrays.asList(""), links(list));

        View first = row(list, 0);
        first.findViewById(R.id.store_et_itemsave).performClick();
        // Saving the blank row is refused before any request is made.
        untilToast("推广名称不能为空");
        ((EditText) first.findViewById(R.id.store_et_itemname)).setText("春季上新");
        first.findViewById(R.id.store_et_itemsave).performClick();
        until(() -> links(list).equals(Arrays.asList("春季上新")));
        // The add button on row 0 appends a blank row at position 1, which is filled and saved
        // next.
        row(list, 0).findViewById(R.id.store_et_itemadd).performClick();
        View second = row(list, 1);
        ((EditText) second.findViewById(R.id.store_et_itemname)).setText("夏季特惠");
        second.findViewById(R.id.store_et_itemsave).performClick();
        until(() -> links(list).equals(Arrays.asList("春季上新", "夏季特惠")));

        // The row is built again because the list was reloaded after the saves.
        first = row(list, 0);
        ((EditText) first.findViewById(R.id.store_et_itemname)).setText("春季新品");
        first.findViewById(R.id.store_et_itemmodify).performClick();
        until(() -> links(list).equals(Arrays.asList("春季新品", "夏季特惠")));
        row(list, 0).findViewById(R.id.store_et_itemdelete).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> links(list).equals(Arrays.asList("夏季特惠")));
        assertEquals(1, user.getAsJsonArray("marketing").size());

        row(list, 0).findViewById(R.id.store_et_itemsend).performClick();
        // Sharing opens a system chooser rather than a screen of the app; the SEND intent travels
        // inside it as EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("分享", share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry this user's id as shop_id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("shop_id=" + user.get("USER_ID").getAsString()));
        click(a, R.id.store_relative_preview);
        started(a, StorePreviewActivity.class);
        click(a, R.id.mystore_store_settings);
        started(a, StoreSettingActivity.class);
        c.destroy();
    }

    @Test
    public void storePreviewOpensThisStoresPreviewPage() throws Exception {
        JsonObject user = loggedIn("13905000003");
        Activity a = Robolectric.buildActivity(StorePreviewActivity.class).setup().get();
        WebView page = a.findViewById(R.id.preview_webview);
        // The WebView loads its URL during setup, so the URL can be read without waiting.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(Urls.PreviewURL + user.get("USER_ID").getAsString(), url);
        String html = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page must be HTML and must not contain the store-missing text.
        assertTrue(html.startsWith("<html>") && !html.contains("店铺不存在"));
    }

    @Test
    public void storeSettingsSaveTheExpressCostAndReadItBack() throws Exception {
        JsonObject user = loggedIn("13905000004");
        Activity a = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // The rule panel becoming GONE is the signal that the loaded settings have been applied.
        until(() -> a.findViewById(R.id.set_linear_ship_rule).getVisibility() == View.GONE);
        click(a, R.id.set_img_ship_rule);
        type(a, R.id.storeset_et_national_postage, "");
        click(a, R.id.storeset_btn_save);
        // With the flat postage empty, the save is refused before any request is made.
        untilToast("请输入统一邮费!");
        // No express settings may reach the record after the refused save.
        assertFalse(user.has("express"));
        type(a, R.id.storeset_et_paycomplettion, "http://shop.example/thanks");
        type(a, R.id.storeset_et_national_postage, "8");
        type(a, R.id.storeset_et_free_postage, "99");
        type(a, R.id.storeset_et_Extra_postage, "2");
        click(a, R.id.set_relative_ship_rule);
        // Only the intent for the postage-rule screen is checked; that screen is not run.
        started(a, SetPostageActivity.class);
        click(a, R.id.storeset_btn_save);
        untilToast("保存店铺设置成功");
        // A successful save closes the settings screen.
        assertTrue(a.isFinishing());

        Activity again = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        untilText(again, R.id.storeset_et_national_postage, "8");
        assertEquals("99", text(again, R.id.storeset_et_free_postage));
        assertEquals("2", text(again, R.id.storeset_et_Extra_postage));
        assertEquals("http://shop.example/thanks", text(again, R.id.storeset_et_paycomplettion));
    }

    @Test
    public void businessCasesOpenTheCasesPage() throws Exception {
        // No login is needed here; the page URL is a fixed one from Urls.
        Activity a = Robolectric.buildActivity(CaseActivity.class).setup().get();
        assertEquals(Urls.CaseURL, shadowOf((WebView) a.findViewById(R.id.case_webview)).getLastLoadedUrl());
        String html = new java.util.Scanner(new java.net.URL(Urls.CaseURL).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("<title>商务案例</title>"));
    }

    @Test
    public void systemSettingsShowTheAccountOpenItsPagesAndLogOut() throws Exception {
        loggedIn("13905000005");
        Activity a = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        untilText(a, R.id.sys_phone, "13905000005");
        // The account level shown for a new user.
        assertEquals("基础版", text(a, R.id.system_tv_basic));
        click(a, R.id.set_relative_about_esayspeed);
        // Each started page is built from the intent the click produced, to check that it sets up
        // without failing.
        Robolectric.buildActivity(AboutEasyspeedActivity.class, started(a, AboutEasyspeedActivity.class)).setup();
        click(a, R.id.set_relative_introduce);
        Robolectric.buildActivity(SystemExplainActivity.class, started(a, SystemExplainActivity.class)).setup();
        click(a, R.id.set_relative_feedback);
        started(a, FeedBackActivity.class);

        click(a, R.id.set_btn_exit);
        Intent welcome = started(a, WelcomeActivity.class);
        // Logging out must clear the task so that the back button cannot return to logged-in
        // screens.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored user id is emptied on logout.
        assertEquals("", SPSharedUtil.getString(RuntimeEnvironment.getApplication(), Common.useridkey));
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        JsonObject user = loggedIn("13905000006");
        Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(a, R.id.feedback_et_tel, "13905000006");
        click(a, R.id.feedback_sure);
        // A phone number alone is not enough; an empty content is refused.
        untilToast("反馈内容不能为空!");
        // The refused feedback must not create the list in the record.
        assertFalse(user.has("feedbacks"));
        type(a, R.id.feedback_et_content, "希望增加夜间模式");
        click(a, R.id.feedback_sure);
        untilToast("意见反馈成功");
        // The stored entry keeps the text under SUBSTANCE.
        assertEquals("希望增加夜间模式",
                user.getAsJsonArray("feedbacks").get(0).getAsJsonObject().get("SUBSTANCE").getAsString());
    }

    @Test
    public void changingTheBoundPhoneThroughBothStepsUpdatesTheAccount() throws Exception {
        JsonObject user = loggedIn("13905000007");
        // A second registered number lets the first step hit its already-registered check.
        backend().addUser("13905000008", "123456");
        Activity setting = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        untilText(setting, R.id.sys_phone, "13905000007");
        click(setting, R.id.set_relative_modify_tel);
        Activity first = Robolectric.buildActivity(ModifyTelActivity.class,
                started(setting, ModifyTelActivity.class)).setup().get();
        assertEquals("13905000007", text(first, R.id.modify_tv_phone));
        type(first, R.id.sysmodify_et_tel, "13905000008");
        click(first, R.id.sysmodify_btn_next);
        // The taken number is refused and no next screen starts.
        untilToast("该手机号已经被注册了");
        type(first, R.id.sysmodify_et_tel, "13905000009");
        click(first, R.id.sysmodify_btn_next);
        // peekNextStartedActivity leaves the intent queued, so that started() below can still take
        // and check it.
        until(() -> shadowOf(first).peekNextStartedActivity() != null);

        Activity second = Robolectric.buildActivity(ModifyTelNextActivity.class,
                started(first, ModifyTelNextActivity.class)).setup().get();
        // A wrong code is refused before the real one is entered.
        type(second, R.id.modifynext_et_yzm, "000000x");
        click(second, R.id.button_next_code);
        untilToast("您输入的验证码不正确");
        type(second, R.id.modifynext_et_yzm, backend().sentCodes.get("13905000009"));
        click(second, R.id.button_next_code);
        untilToast("修改手机号码成功");
        assertEquals("13905000009", user.get("PHONE").getAsString());
        // Both the phone and the login name change to the new number.
        assertEquals("13905000009", user.get("USERNAME").getAsString());

        Activity sure = Robolectric.buildActivity(ModifySureActivity.class,
                started(second, ModifySureActivity.class)).setup().get();
        click(sure, R.id.button_sure);
        // The confirmation screen leads back to settings, which must load and show the new number.
        Activity shown = Robolectric.buildActivity(SystemSettingActivity.class,
                started(sure, SystemSettingActivity.class)).setup().get();
        untilText(shown, R.id.sys_phone, "13905000009");
    }
}
