/*
 * Robolectric tests for the goods screens: listing, filtering, pinning and deleting goods, adding
 * and modifying goods, groups, classes, configurations and comments. Before each test the backend
 * is started, and each test seeds a logged-in user's JSON collections. The test opens activities
 * through open(), which records their controllers so close() can destroy them afterwards. It then
 * clicks, types and follows each started intent, and finally checks both what the screens show and
 * what the user's JSON records now hold. List helpers unwrap the header/footer adapter and bind
 * rows with getView, so each row has its listeners.
 */
package com.example.easyspeed;

import static com.example.easyspeed.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import backend.Backend;
import com.example.easyspeed.Util.Common;
import com.example.easyspeed.Util.SPSharedUtil;
import com.example.easyspeed.activity.goods.*;
import com.example.easyspeed.model.goods.GoodListModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
    /**
     * Every controller built by open(), and so by next(), goes here so that close() destroys each
     * one after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void server() throws Exception {
        backend();
    }

    @After
    public void settle() throws Exception {
        TestBackend.settle();
    }

    @After
    public void close() {
        opened.forEach(ActivityController::destroy);
    }

    private <T extends Activity> T open(Class<T> screen, Intent i) {
        // setup() takes the activity through creation, start and resume, so it has loaded its
        // layout before any clicks.
        ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen that the activity started, checking which one it is. */
    private <T extends Activity> T next(Activity a, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // following one. With no started activity it returns null, and the getComponent call then
        // fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return open(screen, i);
    }

    private static BaseAdapter data(Activity a, int id) {
        ListAdapter ad = ((AbsListView) a.findViewById(id)).getAdapter();
        // An XListView wraps its adapter in a HeaderViewListAdapter, so this unwraps it to count
        // and bind only data rows, without the header and footer.
        return (BaseAdapter) (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad);
    }

    private static int count(Activity a, int id) {
        // This returns -1 while the list has no adapter, so a wait for 0 rows only passes once the
        // screen has really loaded and emptied the list.
        return data(a, id) == null ? -1 : data(a, id).getCount();
    }

    /** A row as the list binds it, with its listeners. */
    private static View row(Activity a, int id, int pos) {
        // convertView is null, so each call inflates a fresh view. A view taken earlier keeps its
        // old binding, and its texts do not follow later data changes.
        return data(a, id).getView(pos, null, (ViewGroup) a.findViewById(id));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void tap(View v, int id) {
        assertTrue(v.findViewById(id).performClick());
    }

    /** Types texts into views: id, text, id, text... */
    private static void type(Activity a, Object... idText) {
        // The arguments come in id, text pairs. An odd count makes the last id read past the array
        // end.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /** Types into, or clicks, a view of the latest dialog (the dialogs set their own content). */
    private static void inDialog(int id, String... typed) {
        // The view is looked up in the latest dialog, so the dialog must already be open. Every
        // step idles the main looper so that posted work, such as a toast or a reload, has run
        // before the next step.
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        if (typed.length > 0) ((EditText) v).setText(typed[0]);
        else tap(v, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture from the album and crops it, as the picture buttons do. */
    private static void picture(Activity a, int button) {
        click(a, button);
        // Item 1 of the chooser dialog is the album entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity s = shadowOf(a);
        // The two results must come in this order: the first answers the album pick with a content
        // Uri, and the second answers the crop with an 8x8 bitmap under "data". -1 is RESULT_OK.
        s.receiveResult(s.getNextStartedActivity(), -1, new Intent().setData(Uri.parse("content://media/1")));
        s.receiveResult(s.getNextStartedActivity(), -1, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** A record in a user's collection of the stand-in, from key, value pairs. */
    private static JsonObject record(JsonObject user, String list, String... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        // The record is appended to the user's named collection and also returned, so a caller can
        // read fields such as the generated id.
        Backend.list(user, list).add(r);
        return r;
    }

    /** A good as the add screen stores it (its pictures already uploaded); returns its id. */
    private static String good(JsonObject user, String name, String group) throws Exception {
        // The picture URL is built from the easyspeed.server system property. One test later
        // checks that a saved good still has this same URL.
        String pic = System.getProperty("easyspeed.server") + "/upload/none.png";
        // The seeded good has old price 20, new price 15, stock 5 and class C1/C11. An empty group
        // means the good belongs to no group.
        JsonObject g = record(user, "goods", "GOOD_ID", "g" + backend().newId(), "QUAN_NAME", name,
                "QUAN_PRICE_OLD", "20", "QUAN_PRICE_NEW", "15", "KUCUN", "5", "CAT_PERENT", "C1", "CAT_SON", "C11",
                "GROUP_ID", group, "TJ", "0", "QUAN_PIC", pic);
        g.add("pictures", new JsonArray());
        g.getAsJsonArray("pictures").add(pic);
        return g.get("GOOD_ID").getAsString();
    }

    private static void fill(Activity add) {
        // These values come back later in the checks: stock 30 as the first configuration's STOCK,
        // and the new price 9.9 in the list row.
        type(add, R.id.addgoods_et_title, "桂花糕", R.id.addgoods_et_oldprice, "12", R.id.addgoods_et_newprice, "9.9",
                R.id.addgoods_et_stock, "30");
    }

    @Test
    public void goodsListShowsFiltersPinsUnpinsDeletesAndLoadsMore() throws Exception {
        JsonObject user = loggedIn("13906000001");
        // One grouped good is seeded before ten ungrouped ones. That makes 11 goods, one more than
        // the 10 rows the first page shows.
        good(user, "绿茶", record(user, "goodsGroups", "GROUP_ID", backend().newId(), "GROUP_NAME", "茶饮")
                .get("GROUP_ID").getAsString());
        for (int i = 1; i <= 10; i++) good(user, "商品" + i, "");
        GoodsListActivity list = open(GoodsListActivity.class, new Intent());
        int lv = R.id.goods_listview;
        until(() -> count(list, lv) == 10);

        ListView xl = list.findViewById(lv); // its footer loads the next page
        ((ViewGroup) xl.getAdapter().getView(xl.getCount() - 1, null, xl)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> count(list, lv) == 11);
        // The grouped good, seeded first, comes last as row index 10 after the second page loads.
        assertEquals("绿茶", text(row(list, lv, 10), R.id.goodlist_tv_name));
        // a row view reused for row 3 (row 5 bound since) edits and shares row 3's good
        View reused = data(list, lv).getView(3, row(list, lv, 0), xl);
        row(list, lv, 5);
        // Row 3's id is read from the adapter's item, so the extras can be compared to the good
        // the reused view must act on.
        String id3 = ((GoodListModel.ResultBean.ListBean) data(list, lv).getItem(3)).getGOOD_ID();
        tap(reused, R.id.goodlist_tv_update);
        assertEquals(id3, shadowOf(list).getNextStartedActivity().getStringExtra("GOOD_ID"));
        tap(reused, R.id.goodlist_tv_mypromotion);
        // Promotion starts a chooser, and the send intent is carried inside it under EXTRA_INTENT.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("goods_id=" + id3));

        // Pinning row 10 moves that good to the top. Unpinning it from row 0 puts it back at index
        // 10, and the count stays 11 in both cases.
        tap(row(list, lv, 10), R.id.goodlist_tv_top);
        until(() -> count(list, lv) == 11 && text(row(list, lv, 0), R.id.goodlist_tv_name).equals("绿茶"));
        tap(row(list, lv, 0), R.id.goodlist_tv_notop);
        until(() -> count(list, lv) == 11 && text(row(list, lv, 10), R.id.goodlist_tv_name).equals("绿茶"));

        click(list, R.id.goodlist_commodity_category);
        ListView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.category_pop_list);
        // The category popup lists the user's groups, and exactly one was seeded.
        assertEquals(1, pop.getAdapter().getCount());
        pop.performItemClick(null, 0, 0);
        // Picking the group filters the list down to that group's single good and shows the group
        // name in the header.
        until(() -> count(list, lv) == 1);
        assertEquals("茶饮", text(list, R.id.extension_tv_name));

        tap(row(list, lv, 0), R.id.goodlist_tv_delete);
        inDialog(R.id.equipment_sure);
        until(() -> count(list, lv) == 0);
        // The grouped good is deleted after confirmation; the ten ungrouped goods remain in the
        // user's data.
        assertEquals(10, user.getAsJsonArray("goods").size());
    }

    @Test
    public void addGoodsWithClassGroupLabelAndPicturesShowsInTheList() throws Exception {
        JsonObject user = loggedIn("13906000002");
        record(user, "goodsGroups", "GROUP_ID", backend().newId(), "GROUP_NAME", "新品");
        AddGoodsActivity add = open(AddGoodsActivity.class, new Intent());
        fill(add);
        click(add, R.id.addgoods_relative_class);
        // The class picker's answer is simulated here with parent C1 and sub-class C12. C12 is
        // checked later as the saved CAT_SON.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("CAT_PERENTID", "C1").putExtra("CAT_SONID", "C12").putExtra("CAT_SONName", "甜品"));

        click(add, R.id.addgoods_relative_group);
        // peek leaves the intent queued so next() can still consume it. The request is kept to
        // route the group screen's result back to the add screen.
        Intent groupRequest = shadowOf(add).peekNextStartedActivity();
        GoodsGroupActivity groups = next(add, GoodsGroupActivity.class);
        until(() -> count(groups, R.id.addgroup_listview) == 1);
        ((ListView) groups.findViewById(R.id.addgroup_listview)).performItemClick(null, 0, 0);
        click(groups, R.id.goodsgroup_btn_sure);
        assertTrue(groups.isFinishing());
        shadowOf(add).receiveResult(groupRequest, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertEquals("新品", text(add, R.id.addgoods_tv_group));

        click(add, R.id.addgoods_relative_label);
        GoodsLabelActivity labels = next(add, GoodsLabelActivity.class);
        int gv = R.id.label_girdview;
        // One add click gives the label grid two rows.
        click(labels, R.id.goodslabel_btn_add);
        View first = row(labels, gv, 0), second = row(labels, gv, 1);
        ((EditText) first.findViewById(R.id.item_et_label)).setText("新品");
        ((EditText) second.findViewById(R.id.item_et_label)).setText("热卖");
        // One tap ticks the first label; the second label is tapped twice, which leaves it
        // unticked.
        tap(first, R.id.item_et_label);
        tap(second, R.id.item_et_label);
        tap(second, R.id.item_et_label); // a second tap unticks
        assertEquals(View.VISIBLE + " " + View.GONE, first.findViewById(R.id.checkon).getVisibility() + " "
                + second.findViewById(R.id.checkon).getVisibility());
        assertEquals("新品", text(row(labels, gv, 0), R.id.item_et_label));
        click(labels, R.id.goodslabel_btn_sure);
        // Only ticked labels keep their text in "listdata"; the unticked second row is sent as "".
        assertEquals(java.util.Arrays.asList("新品", ""),
                shadowOf(labels).getNextStartedActivity().getStringArrayListExtra("listdata"));
        picture(add, R.id.addgoods_tv_cover);
        picture(add, R.id.addgoods_tv_goodsphoto);
        click(add, R.id.addgoods_btn_save);
        // the screen moves on once the stand-in has answered
        until(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(1, user.getAsJsonArray("goods").size());
        JsonObject g = user.getAsJsonArray("goods").get(0).getAsJsonObject();
        assertEquals("C12", g.get("CAT_SON").getAsString());
        assertEquals("['1','2']", g.get("ADD_TAG").getAsString());
        // Fetching the saved cover URL must answer 200, which proves the picture was uploaded and
        // stored, not just named.
        HttpURLConnection pic = (HttpURLConnection) new URL(g.get("QUAN_PIC").getAsString()).openConnection();
        assertEquals(200, pic.getResponseCode());
        assertEquals("30", user.getAsJsonArray("goodsConfigs").get(0).getAsJsonObject().get("STOCK").getAsString());

        // After saving, the add screen starts the goods list, and the new good shows there with
        // its new price.
        GoodsListActivity list = next(add, GoodsListActivity.class);
        until(() -> count(list, R.id.goods_listview) == 1);
        assertEquals("9.9", text(row(list, R.id.goods_listview, 0), R.id.goodlist_tv_presentprice));
    }

    @Test
    public void addGoodsRefusesAnEmptyNameNoClassAndNoPictures() throws Exception {
        JsonObject user = loggedIn("13906000008");
        AddGoodsActivity add = open(AddGoodsActivity.class, new Intent());
        // The checks run in order: title first, then class, then pictures. Each save below passes
        // one more check.
        click(add, R.id.addgoods_btn_save);
        untilToast("商品标题不能为空");
        fill(add);
        click(add, R.id.addgoods_btn_save);
        untilToast("请选择行业分类");
        ((TextView) add.findViewById(R.id.addgoods_tv_class)).setText("甜品");
        click(add, R.id.addgoods_btn_save);
        untilToast("请上传商品图片");
        // The goods collection may not exist at all, so either no collection or an empty one
        // counts as nothing saved.
        assertTrue(!user.has("goods") || user.getAsJsonArray("goods").size() == 0);
    }

    @Test
    public void modifyGoodsAndItsLabelShowsInTheList() throws Exception {
        JsonObject user = loggedIn("13906000003");
        String id = good(user, "红茶", "");
        GoodsListActivity list = open(GoodsListActivity.class, new Intent());
        until(() -> count(list, R.id.goods_listview) == 1);
        tap(row(list, R.id.goods_listview, 0), R.id.goodlist_tv_update);
        ModifyGoodsActivity modify = next(list, ModifyGoodsActivity.class);
        untilText(modify, R.id.modifygoods_et_name, "红茶");
        // Seeded class C1 and group "" show as these two texts.
        assertEquals("中餐 未分组", text(modify, R.id.modifygoods_tv_class) + " " + text(modify, R.id.modifygoods_tv_group));

        click(modify, R.id.modifygoods_relative_label);
        ModifyGoodsLabelActivity label = next(modify, ModifyGoodsLabelActivity.class);
        // The label screen gets the good's id from shared preferences under Common.GOOD_ID, not
        // from the intent.
        assertEquals(id, SPSharedUtil.getString(label, Common.GOOD_ID));
        click(label, R.id.goodslabel_btn_sure);
        assertTrue(label.isFinishing());

        // saved without new pictures: the good keeps its own
        type(modify, R.id.modifygoods_et_name, "大红袍", R.id.modifygoods_et_stock, "8");
        click(modify, R.id.modifygoods_btn_save);
        until(modify::isFinishing);
        JsonObject g = user.getAsJsonArray("goods").get(0).getAsJsonObject();
        String pic = System.getProperty("easyspeed.server") + "/upload/none.png";
        // KUCUN is the stock typed as 8. QUAN_PIC is unchanged because no picture was picked.
        assertEquals("8 " + pic, g.get("KUCUN").getAsString() + " " + g.get("QUAN_PIC").getAsString());

        GoodsListActivity after = next(modify, GoodsListActivity.class);
        until(() -> count(after, R.id.goods_listview) == 1
                && text(row(after, R.id.goods_listview, 0), R.id.goodlist_tv_name).equals("大红袍"));

        // Opened straight from an intent with GOOD_ID, as the list's edit button starts it.
        ModifyGoodsActivity again = open(ModifyGoodsActivity.class, new Intent().putExtra("GOOD_ID", id));
        untilText(again, R.id.modifygoods_et_name, "大红袍");
        picture(again, R.id.modifygoods_tv_coverswitch);
        picture(again, R.id.modifygoods_tv_goodsphoto);
        click(again, R.id.modifygoods_btn_save);
        until(again::isFinishing);
        // g is the same JsonObject held in the user's data, so the replaced cover URL is visible
        // in it without looking it up again.
        assertNotEquals(pic, g.get("QUAN_PIC").getAsString());
    }

    @Test
    public void goodsGroupsAddRenameDelete() throws Exception {
        JsonObject user = loggedIn("13906000004");
        GoodsGroupActivity groups = open(GoodsGroupActivity.class,
                new Intent().putExtra("Good_name", "").putExtra("GROUP_ID", ""));
        int lv = R.id.addgroup_listview;
        click(groups, R.id.add_linear_goodsgroup);
        // Two spaces are refused like an empty name, so the name is checked after trimming.
        inDialog(R.id.add_et_goodsgroup, "  ");
        inDialog(R.id.addgoodsgroup_btn_sure);
        untilToast("添加分组名称不能为空");
        inDialog(R.id.add_et_goodsgroup, "饮品");
        inDialog(R.id.addgoodsgroup_btn_sure);
        until(() -> count(groups, lv) == 1);
        String id = user.getAsJsonArray("goodsGroups").get(0).getAsJsonObject().get("GROUP_ID").getAsString();
        // One good is put into the new group so that the group row's count reads "1".
        good(user, "奶茶", id);

        tap(row(groups, lv, 0), R.id.item_img_editor);
        inDialog(R.id.modify_et_goodsgroup, "热饮");
        inDialog(R.id.encryption_sure);
        until(() -> count(groups, lv) == 1 && text(row(groups, lv, 0), R.id.item_tv_groupname).equals("热饮"));
        assertEquals("1", text(row(groups, lv, 0), R.id.item_tv_groupnum));

        tap(row(groups, lv, 0), R.id.item_img_delete);
        inDialog(R.id.equipment_sure);
        until(() -> count(groups, lv) == 0);
        // Deleting a group does not delete its goods; it clears their GROUP_ID to "".
        assertEquals("", user.getAsJsonArray("goods").get(0).getAsJsonObject().get("GROUP_ID").getAsString());
    }

    @Test
    public void goodsClassPicksAClassAndSubClass() throws Exception {
        // No user is logged in for this screen. The class data yields two main classes and two
        // sub-classes.
        GoodsClassActivity classes = open(GoodsClassActivity.class, new Intent().putExtra("CAT_PERENT", ""));
        until(() -> count(classes, R.id.classmain_listview) == 2 && count(classes, R.id.classsub_girdview) == 2);
        ((ListView) classes.findViewById(R.id.classmain_listview)).performItemClick(null, 1, 1);
        until(() -> count(classes, R.id.classsub_girdview) == 2
                && text(row(classes, R.id.classsub_girdview, 1), R.id.goodsclass_tv_subname).equals("女装"));
        ((AbsListView) classes.findViewById(R.id.classsub_girdview)).performItemClick(null, 1, 1);
        // Picking a sub-class finishes the screen with its parent id, sub id and name as the
        // result.
        assertTrue(classes.isFinishing());
        Intent picked = shadowOf(classes).getResultIntent();
        assertEquals("C2 C22 女装", picked.getStringExtra("CAT_PERENTID") + " " + picked.getStringExtra("CAT_SONID")
                + " " + picked.getStringExtra("CAT_SONName"));
    }

    @Test
    public void goodsConfigurationListAddDelete() throws Exception {
        JsonObject user = loggedIn("13906000006");
        AddGoodsActivity add = open(AddGoodsActivity.class, new Intent());
        click(add, R.id.addgoods_relative_config);
        AddGoodsConfigActivity fresh = next(add, AddGoodsConfigActivity.class);
        click(fresh, R.id.goodsconfig_btn_add);
        // A fresh configuration screen already starts with one empty row, so one add click makes
        // two.
        assertEquals(2, count(fresh, R.id.goodsconfig_listview));

        String id = good(user, "咖啡", "");
        record(user, "goodsConfigs", "QUAN_ID", id, "SPECIFICATION", "大杯", "STOCK", "7", "DIRECT_PAY", "30",
                "SHARE_PAY", "25", "PICTURE", "");
        // Inside this block the add click happens while the configuration query is still
        // unanswered. The list then holds only the added row.
        synchronized (backend()) { // a row is added before the query has answered
            GoodsConfigActivity early = open(GoodsConfigActivity.class, new Intent().putExtra("config_GOODID", id));
            click(early, R.id.goodsconfig_btn_add);
            assertEquals(1, count(early, R.id.goodsconfig_listview));
        }
        ModifyGoodsActivity modify = open(ModifyGoodsActivity.class, new Intent().putExtra("GOOD_ID", id));
        click(modify, R.id.modifygoods_relative_editor);
        GoodsConfigActivity config = next(modify, GoodsConfigActivity.class);
        int lv = R.id.goodsconfig_listview;
        until(() -> count(config, lv) == 1);
        // The row shows stock 7, taken from the seeded configuration.
        assertEquals("7", text(row(config, lv, 0), R.id.goodsconfig_et_stock));
        click(config, R.id.goodsconfig_btn_add);
        assertEquals(2, count(config, lv));
        // a row view inflated for the second row, reused for the first, deletes the first
        tap(data(config, lv).getView(0, row(config, lv, 1), (ViewGroup) config.findViewById(lv)), R.id.goodsconfig_img_delete);
        assertEquals(1, ((ListView) config.findViewById(lv)).getCount());
        // The seeded row was the one deleted, so only the added, empty row remains.
        assertEquals("", text(row(config, lv, 0), R.id.goodsconfig_et_stock));

        // Saving removes the seeded configuration from the user's data. A second save has nothing
        // left to delete and reports failure.
        click(config, R.id.goodsconfig_btn_sure);
        untilToast("删除成功");
        assertEquals(0, user.getAsJsonArray("goodsConfigs").size());
        click(config, R.id.goodsconfig_btn_sure);
        untilToast("删除失败");
    }

    @Test
    public void commentsListReplyDeleteAndNoneForAGood() throws Exception {
        JsonObject user = loggedIn("13906000007");
        GoodsCommentActivity comments = open(GoodsCommentActivity.class,
                new Intent().putExtra("GOOD_ID", "").putExtra("status", "0"));
        int lv = R.id.goodscomment_listview;
        // Three comments come from the user set up by loggedIn.
        until(() -> count(comments, lv) == 3);
        assertEquals("全部商品", text(comments, R.id.goodscomment_tv_name));
        assertEquals("味道不错，下次还来", text(row(comments, lv, 0), R.id.goodscomment_tv_name));

        ListView xl = comments.findViewById(lv); // its footer appends the next page (none here)
        ((ViewGroup) xl.getAdapter().getView(xl.getCount() - 1, null, xl)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This calls this class's own settle(), which forwards to TestBackend.settle(), so the
        // page request has finished before the count is read.
        settle();
        assertEquals(3, count(comments, lv));

        tap(row(comments, lv, 0), R.id.goodscomment_tv_reply);
        // Confirming with no text is refused; after typing, the reply shows in row 0's comment
        // field.
        inDialog(R.id.message_btn_sure);
        untilToast("请输入回复的内容");
        inDialog(R.id.message_et_name, "谢谢光临");
        inDialog(R.id.message_btn_sure);
        until(() -> count(comments, lv) == 3 && text(row(comments, lv, 0), R.id.goodscomment_tv_comment).equals("谢谢光临"));

        tap(row(comments, lv, 2), R.id.goodscomment_tv_delete);
        inDialog(R.id.equipment_sure);
        until(() -> count(comments, lv) == 2);
        // Deleting row 2 removes it from both the list and the user's comments.
        assertEquals(2, user.getAsJsonArray("comments").size());

        // a good without comments, as the goods list opens it
        GoodsCommentActivity none = open(GoodsCommentActivity.class,
                new Intent().putExtra("GOOD_ID", good(user, "面包", "")).putExtra("status", "0"));
        // A good with no comments hides the name bar and shows a toast instead of rows.
        until(() -> none.findViewById(R.id.goodscomment_linear_name).getVisibility() == View.GONE);
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
    }
}
