/*
 * Runs the photo tools end to end under Robolectric against a backend that is started once for the
 * class. Each test signs a user in and seeds the server's store with membership records,
 * recognition results keyed by a photo's SHA-1, and history records. It then opens a camera
 * screen, feeds it a frame and taps through the confirmation, recognition and result screens. The
 * helpers chain these steps: open reaches a camera screen from a link, label runs the whole
 * ingredient-list path to its result, and oneOfTwoIsDeleted drives a history's edit mode and
 * checks the store through ticks, row and mine. start resets the file provider's cached roots and
 * grants permissions before every test.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.BlackTech;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.common.share.CommonShareActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.camera.CameraView;
import com.veldatia.one.app.tools.dietsport.ingredient.CameraBurdenActivity;
import com.veldatia.one.app.tools.dietsport.ingredient.CameraConfirmActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeFoodHistoryActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeFoodResultActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeResultShareActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.FoodCameraActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.FoodDiscernActivity;
import com.veldatia.one.app.tools.food_camera.ui.widget.BooheeTabLayoutV2;
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.AnalysisResultsActivity;
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.IngredientsDiscernActivity;
import com.veldatia.one.datalayer.PhotoDiscernRepository;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;

import host.Host;

/**
 * Jobs 31-33: the photo tools (ingredient list, dish recognition) are for members. A user who is not one is stopped
 * at the membership offer on both tools, and its button leads to the membership page; a member (the server's
 * record) takes a picture of an ingredient list, which goes on to its confirmation screen, and of a dish, whose
 * confirmation screen asks for the meal; each screen takes its recognition address from the server, which recognises
 * the pictures as its store holds them: the label's added sugar and the dish, kept for lunch and shown. The dish
 * camera's history lists the dishes recognised, the label cameras' histories the labels, and in each history's edit
 * mode, entered and left from the toolbar, one entry of two is ticked and deleted; a label with no added ingredients is praised; each result is shared as a
 * picture of what it shows, which the share screen previews.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCommonActivityJobTest {

    /**
     * Starts the shared backend once for the class, so every test below reads and seeds the same
     * server through Host.server().
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Runs before each test, so every test begins with a fresh launch, the provider's cache
     * cleared and the permissions granted.
     */
    @Before
    public void start() throws Exception {
        // A new process: the file provider's roots (kept once a process) are this test's files.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The app is launched only after the cache is cleared, so any file provider it uses builds
        // its roots for this test.
        DietJobs.launch();
        // Camera, storage and audio are granted up front, so the camera screens open the lens
        // without a permission prompt blocking the flow.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Finds the membership offer by its fragment tag; it returns null while no offer is showing,
     * which the waits below poll on.
     */
    private static DialogFragment offer(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("OpenVipDialogFragment");
    }

    /**
     * Follows a link, requires a CameraCommonActivity, and lets the main looper run 800 ms so the
     * screen's first loads settle before the caller looks at it.
     */
    private static FragmentActivity open(String link) {
        Activity screen = DietJobs.follow(link);
        assertTrue(String.valueOf(screen), screen instanceof CameraCommonActivity);
        Host.idle(800);
        return (FragmentActivity) screen;
    }

    @Test
    public void aNonMemberIsStoppedAtTheOffer() {
        // No vip_members record is seeded for this user, so the server's answer makes them a
        // non-member.
        DietJobs.logIn("tok-cam1", "uk-cam1");
        FragmentActivity screen = open("camera_burden");
        // The offer pops up by itself once the membership check comes back, before any tap.
        assertTrue(Host.await(3000, () -> offer(screen) != null));
        assertNotNull(Host.findText(offer(screen).getView(), "当你在吃东西的时候，你在吃些什么？\n拍下食品包装背面“配料”的全部文字，\n薄荷为你解读食品配料，让你吃得更安心！"));
        offer(screen).dismissAllowingStateLoss();
        Host.idle(100);
        // After the offer is dismissed, the screen keeps a visible tip banner in its place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_open_vip_tip).getVisibility());
        assertEquals("拍照解读配料表", ((TextView) Host.seen(screen.findViewById(R.id.tv_content))).getText().toString());
        // The membership state was asked of the server with this test's token, which ties the
        // offer to that answer.
        assertTrue(Host.server().calls().stream().anyMatch(c -> c.path.equals("/api/v1/vip_member") && "tok-cam1".equals(c.token())));

        // The shutter only brings the offer back; nothing is taken.
        CameraView camera = screen.findViewById(R.id.camera);
        // A frame is ready, so the shutter would have something to capture; the offer returning
        // instead shows the tap is stopped, not that there was no picture.
        camera.showFrame(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Host.tap(screen.findViewById(R.id.iv_camera));
        assertTrue(Host.await(3000, () -> offer(screen) != null));
        Host.idle(300);
        // No screen has been started after the shutter tap, so no confirmation screen was opened
        // for a non-member.
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        // The offer's main button is what leads to the membership payment screen.
        Host.tap(offer(screen).getView().findViewById(R.id.btn_one));
        Activity pay = Host.next(3000);
        assertTrue(String.valueOf(pay), pay instanceof SmartAnalysisPayActivity);

        // The dish tool is behind the same offer.
        FragmentActivity dish = open("camera_analyze_food");
        assertTrue(Host.await(3000, () -> offer(dish) != null));
        assertEquals("拍照识别菜肴热量", ((TextView) Host.seen(dish.findViewById(R.id.tv_content))).getText().toString());
    }

    @Test
    public void aMemberHasAnIngredientListAndADishRecognised() throws Exception {
        DietJobs.logIn("tok-cam2", "uk-cam2");
        BackendServer server = Host.server();
        // An expiry 30 days ahead makes the user a member while the test runs.
        server.store.add("vip_members", Host.record("user_key", "uk-cam2", "expired_at", LocalDate.now().plusDays(30).toString()));
        // The two frames differ in their last bytes, so their SHA-1 keys differ and the server
        // returns a different result for each.
        byte[] label = {(byte) 0xFF, (byte) 0xD8, 4, 5, 6}, plate = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};
        // The label's result has one added sugar and nothing in the other two groups; the server
        // finds it by the SHA-1 of the exact bytes shown to the camera.
        server.store.add("photo_results", Host.record("sha1", sha1(label), "sugar", Host.record("count", 1, "desc", "添加糖",
                "content", Arrays.asList(Host.record("names", Arrays.asList("白砂糖"), "desc", "精制糖"))),
                "tfas", Host.record("count", 0, "desc", "", "content", Arrays.asList()), "additives", Host.record("count", 0, "desc", "", "content", Arrays.asList())));
        // The plate's result is one dish, which the result screen later shows by name with its
        // calories.
        server.store.add("photo_results", Host.record("sha1", sha1(plate), "foods", Arrays.asList(
                Host.record("food_name", "番茄炒蛋", "calory", "180", "weight", "200", "photo_url", ""))));
        FragmentActivity screen = open("camera_burden");
        View bar = screen.findViewById(R.id.tab_layout);
        // The tab bar lists all three tools, which are checked by their labels.
        for (String tool : new String[]{"食品条形码扫描", "配料表解读", "餐前拍一拍"}) assertNotNull(tool, Host.findText(bar, tool));
        // For a member, the tip banner goes away once the membership answer arrives, so the camera
        // can be used.
        assertTrue(Host.await(3000, () -> screen.findViewById(R.id.rl_open_vip_tip).getVisibility() == View.GONE));
        CameraView camera = screen.findViewById(R.id.camera);
        // The frame is fed only after the lens reports it is open.
        assertTrue(Host.await(3000, camera::isOpened));
        camera.showFrame(label);
        Host.tap(screen.findViewById(R.id.iv_camera));
        CameraConfirmActivity confirm = Host.next(CameraConfirmActivity.class, 5000);
        // No offer is shown to a member at any point in this flow.
        assertNull(offer(screen));
        // The ingredient path hides the meal tabs and the membership tip; the dish path further
        // down shows the tabs.
        assertEquals(View.GONE, confirm.findViewById(R.id.diet_tab_layout).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_vip_tip).getVisibility());
        // The picture goes to the server's own recognition address, which knows this label's ingredients.
        String here = "http://record" + BlackTech.getLocalHost();
        // The confirmation screen sets the repository's address from the server; the mixtures path
        // is the one used for ingredient lists.
        assertTrue(Host.await(3000, () -> (here + "/api/v3/mixtures").equals(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl())));
        Host.tap(confirm.findViewById(R.id.fl_confirm));
        // Confirming passes through the recognising screen before the result, in that order; both
        // are awaited so the second lookup sees the result screen.
        Host.next(IngredientsDiscernActivity.class, 5000);
        Activity analysis = Host.next(AnalysisResultsActivity.class, 10000);
        // The result drawn over its copy for sharing: the added sugar, whose names a tap unfolds.
        ViewGroup content = analysis.findViewById(R.id.fl_content);
        // Child 0 is the copy kept for sharing and child 1 is the one shown, so the text checks
        // below look at child 1.
        assertTrue(Host.await(5000, () -> content.getChildCount() == 2));
        View found = content.getChildAt(1);
        assertNotNull(Host.findText(found, "添加糖"));
        // The sugar cell starts folded; a tap shows each name with its description, separated by
        // two spaces.
        Host.tap(found.findViewById(R.id.cell_sugar));
        assertTrue(Host.within(2000, () -> Host.findText(found, "白砂糖  精制糖") != null));
        // Recognition saved exactly one mixtures record for this user, so it is neither lost nor
        // written twice.
        assertEquals(1, server.store.list("detection_mixtures").stream().filter(m -> "uk-cam2".equals(m.get("user_key"))).count());
        // The tool's history lists it.
        analysis.finish();
        // A second, newer record with 3 sugars is added, so the history holds two rows: "3 项添加糖"
        // on top and the scanned "1 项添加糖" below.
        server.store.add("detection_mixtures", Host.record("user_key", "uk-cam2", "sugar", Host.record("count", 3),
                "tfas", Host.record("count", 0), "additives", Host.record("count", 0)));
        Host.tap(screen.findViewById(R.id.iv_history));
        // The ingredient tool's history activity lives in the ingredient_analyze package; a class
        // of the same name in another package serves the label camera.
        Activity labels = Host.next(com.veldatia.one.app.tools.ingredient_analyze.ui.activity.UploadFoodHistoryActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(labels.findViewById(R.id.recyclerView), "1 项添加糖") != null));
        // Deletes the newer row (3 sugars) and keeps the scanned one (1 sugar), checking both the
        // list and the store.
        oneOfTwoIsDeleted(labels, "detection_mixtures", "uk-cam2", "3 项添加糖", "1 项添加糖");
        labels.finish();

        // A dish's picture goes on to its confirmation screen, which asks for the meal; the dish is recognised for lunch.
        FragmentActivity dish = open("camera_analyze_food");
        CameraView lens = dish.findViewById(R.id.camera);
        assertTrue(Host.await(3000, lens::isOpened));
        lens.showFrame(plate);
        Host.tap(dish.findViewById(R.id.iv_camera));
        CameraConfirmActivity meal = Host.next(CameraConfirmActivity.class, 5000);
        View tabs = meal.findViewById(R.id.diet_tab_layout);
        // The dish confirmation shows all four meal tabs, unlike the ingredient one.
        for (String name : new String[]{"早餐", "午餐", "晚餐", "加餐"}) assertNotNull(name, Host.findText(tabs, name));
        // The dish path sets the repository's address to the dishes path instead of the mixtures
        // one.
        assertTrue(Host.await(3000, () -> (here + "/api/v3/dishes").equals(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl())));
        // The tab row moves to the meal of the hour a moment after it opens; lunch is picked once it has.
        for (int i = 0; i < 5 && !(i > 0 && "lunch".equals(((BooheeTabLayoutV2) tabs).getSelected())); i++) {
            DietJobs.tapText(tabs, "午餐");
            Host.idle(500);
        }
        // Confirming only after lunch is selected makes the meal sent with the picture lunch.
        Host.tap(meal.findViewById(R.id.fl_confirm));
        Host.next(FoodDiscernActivity.class, 5000);
        Activity result = Host.next(AnalyzeFoodResultActivity.class, 10000);
        View shown = result.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(shown, "番茄炒蛋") != null));
        assertNotNull(Host.findText(shown, "180"));
        // The header is today's date in dotted year.month.day form followed by the meal's name.
        assertNotNull(Host.findText(shown, LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 午餐"));
        // The server kept the recognition in the user's history with the meal chosen on the tab
        // row.
        Map<String, Object> kept = server.store.find("detection_histories", "user_key", "uk-cam2");
        assertEquals("lunch", kept.get("meal_type"));
        // The recognition request carried this user's token.
        assertEquals("tok-cam2", server.last("POST", "/api/v3/dishes").str("token"));
        // The sync row records the dish into the diary at its day and meal.
        Host.tap(Host.seen(result.findViewById(R.id.ll_synchronized)));
        // Syncing writes an eatings record; its user, today's date and time_type 2 are checked as
        // the value this flow gives for lunch.
        assertTrue(Host.await(5000, () -> server.store.find("eatings", "food_name", "番茄炒蛋") != null));
        Map<String, Object> eaten = server.store.find("eatings", "food_name", "番茄炒蛋");
        assertEquals("uk-cam2", eaten.get("user_key"));
        assertEquals(LocalDate.now().toString(), eaten.get("record_on"));
        assertEquals(2, eaten.get("time_type"));
    }

    @Test
    public void theDishCameraOpensAndItsHistoryShowsTheDishes() {
        DietJobs.logIn("tok-cam3", "uk-cam3");
        BackendServer server = Host.server();
        // Seeds the membership record so the camera opens without the offer.
        member("uk-cam3");
        // Two records for today, lunch with two foods and a newer dinner with one, give the
        // history two rows.
        server.store.add("detection_histories", Host.record("user_key", "uk-cam3", "date", LocalDate.now().toString(), "time", "12:10",
                "meal_type", "lunch", "foods", Arrays.asList(Host.record("food_name", "番茄炒蛋"), Host.record("food_name", "米饭"))));
        server.store.add("detection_histories", Host.record("user_key", "uk-cam3", "date", LocalDate.now().toString(), "time", "18:20",
                "meal_type", "dinner", "foods", Arrays.asList(Host.record("food_name", "清蒸鲈鱼"))));
        // Opens the dish camera by its route from the main screen instead of through a link.
        FoodCameraActivity camera = Host.openRouteFromMain("/account/camera_analyze_food", FoodCameraActivity.class);
        // Lets the screen settle before the history button is tapped.
        Host.idle(800);
        Host.tap(camera.findViewById(R.id.iv_history));
        AnalyzeFoodHistoryActivity history = Host.next(AnalyzeFoodHistoryActivity.class, 3000);
        View list = history.findViewById(R.id.recyclerView);
        // A row joins its foods with "、", so the lunch row reads as one string.
        assertTrue(Host.await(5000, () -> Host.findText(list, "番茄炒蛋、米饭") != null));
        assertNotNull(Host.findText(list, "清蒸鲈鱼"));
        // Deletes the dinner row, which was added last and is shown first, and keeps the lunch
        // row.
        oneOfTwoIsDeleted(history, "detection_histories", "uk-cam3", "清蒸鲈鱼", "番茄炒蛋、米饭");
    }

    @Test
    public void theLabelCameraHistoryListsTheLabels() {
        // No membership is seeded here, so the label camera opens behind its offer dialog.
        DietJobs.logIn("tok-cam7", "uk-cam7");
        // Two records, the newer one with 4 sugars, so the history lists "4 项添加糖" above "2 项添加糖".
        Host.server().store.add("detection_mixtures", Host.record("user_key", "uk-cam7", "sugar", Host.record("count", 2),
                "tfas", Host.record("count", 0), "additives", Host.record("count", 1)));
        Host.server().store.add("detection_mixtures", Host.record("user_key", "uk-cam7", "sugar", Host.record("count", 4),
                "tfas", Host.record("count", 1), "additives", Host.record("count", 0)));
        CameraBurdenActivity camera = Host.openRouteFromMain("/account/camera_burden", CameraBurdenActivity.class);
        Host.idle(800);
        // Closes the offer through its close button; the history button is only tapped after that.
        Host.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.img_close));
        Host.tap(camera.findViewById(R.id.iv_history));
        Activity history = Host.next(com.veldatia.one.app.tools.dietsport.ingredient.UploadFoodHistoryActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(history.findViewById(R.id.recyclerView), "2 项添加糖") != null));
        // Deletes the newer 4-sugar row and keeps the 2-sugar row.
        oneOfTwoIsDeleted(history, "detection_mixtures", "uk-cam7", "4 项添加糖", "2 项添加糖");
    }

    /**
     * A history's edit item shows the select-all and delete bar: select-all ticks every row and a second tap unticks
     * them; the first row (the newest), tapped, stays ticked and is deleted, from the list and the stand-in, while the
     * other stays; the cancel item shown in edit's place leaves edit mode.
     */
    private static void oneOfTwoIsDeleted(Activity history, String list, String user, String first, String other) {
        // The list must have exactly two ticked rows, first above other, and the store exactly two
        // ids for the user, because the tick lists and kept are compared as whole lists.
        android.support.v7.widget.RecyclerView rows = history.findViewById(R.id.recyclerView);
        // mine returns ids oldest first, so index 0 is the older entry, which must survive the
        // delete.
        java.util.List<Object> kept = mine(list, user).subList(0, 1); // the older entry, shown second
        Host.menu(history, R.id.action_edit);
        // Entering edit mode must show the delete button and the select-all bar.
        Host.seen(history.findViewById(R.id.tv_delete));
        View all = Host.seen(history.findViewById(R.id.ll_checkbox));
        TextView allText = history.findViewById(R.id.tv_all_select);
        assertEquals("全选", Host.seen(allText).getText().toString());
        Host.tap(all);
        assertEquals("取消全选", allText.getText().toString());
        // Select-all ticks both rows; ticks lists only rows that have a box.
        assertEquals(Arrays.asList(true, true), ticks(rows));
        Host.idle(700); // the bar ignores a tap within 600 ms of the one before (DebouncingUtils)
        Host.tap(all);
        assertEquals("全选", allText.getText().toString());
        assertEquals(Arrays.asList(false, false), ticks(rows));
        Host.idle(700);
        // The row shown first is tapped alone, so the tick pattern becomes true then false.
        Host.tap(row(rows, first));
        assertEquals(Arrays.asList(true, false), ticks(rows));
        Host.tap(history.findViewById(R.id.tv_delete));
        // The list drops the deleted row and keeps the other one.
        assertTrue(Host.await(5000, () -> Host.findText(rows, first) == null && Host.findText(rows, other) != null));
        // The store for this user then holds only the older id.
        assertTrue(Host.await(3000, () -> mine(list, user).equals(kept)));
        // After a delete the bar is gone, so the screen is out of edit mode without cancel being
        // tapped.
        assertFalse(Host.inReach(history.findViewById(R.id.tv_delete)));
        Host.menu(history, R.id.action_edit);
        Host.seen(history.findViewById(R.id.ll_checkbox));
        // Cancel, shown in place of edit while editing, hides both the delete button and the
        // select-all bar.
        Host.menu(history, R.id.action_cancel);
        assertFalse(Host.inReach(history.findViewById(R.id.tv_delete)) || Host.inReach(history.findViewById(R.id.ll_checkbox)));
        // Edit is tapped once more after cancel, so the screen ends in edit mode.
        Host.menu(history, R.id.action_edit);
    }

    /** The ticks of the list's rows that have a box (date headers have none), top to bottom. */
    private static java.util.List<Boolean> ticks(ViewGroup rows) {
        java.util.List<Boolean> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.CheckBox box = rows.getChildAt(i).findViewById(R.id.check_box);
            if (box != null) out.add(Host.seen(box).isChecked());
        }
        return out;
    }

    /** The ids of the user's entries in the stand-in's list, oldest first. */
    private static java.util.List<Object> mine(String list, String user) {
        // Store order is taken as insertion order, oldest first; entries of other users are
        // dropped so tests sharing the server don't interfere.
        return Host.server().store.list(list).stream().filter(r -> user.equals(r.get("user_key"))).map(r -> r.get("id"))
                .collect(java.util.stream.Collectors.toList());
    }

    /** The list's row that shows the text. */
    private static View row(ViewGroup rows, String text) {
        View v = Host.findText(rows, text);
        while (v.getParent() != rows) v = (View) v.getParent();
        return v;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLabelWithNoAddedIngredientsIsPraisedAndShared() throws Exception {
        DietJobs.logIn("tok-cam4", "uk-cam4");
        member("uk-cam4");
        // A group with count 0, empty description and no content; used three times, it makes a
        // label with no added ingredients.
        Map<String, Object> none = Host.record("count", 0, "desc", "", "content", Arrays.asList());
        Activity analysis = label(new byte[]{(byte) 0xFF, (byte) 0xD8, 10, 11}, Host.record("sugar", none, "tfas", none, "additives", none));
        ViewGroup content = analysis.findViewById(R.id.fl_content);
        assertTrue(Host.await(5000, () -> content.getChildCount() >= 2));
        // With nothing added, the result praises the label and warns that the shelf life may be
        // short.
        assertNotNull(Host.findText(content.getChildAt(1), "这款食物的配料非常棒\n真·健康无负担"));
        assertNotNull(Host.findText(content.getChildAt(1), "保质期可能很短，要尽快食用"));
        Host.menu(analysis, R.id.action_share);
        CommonShareActivity share = Host.next(CommonShareActivity.class, 5000);
        // After sharing, the hidden copy at child 0 has been laid out: the warning text there has
        // a height.
        assertTrue(Host.findText(content.getChildAt(0).findViewById(R.id.ll_content), "保质期可能很短，要尽快食用").getHeight() > 0);
        // The share screen's preview holds a drawn picture.
        preview(share.findViewById(R.id.iv_content));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIngredientResultIsSharedAsAPicture() throws Exception {
        DietJobs.logIn("tok-cam5", "uk-cam5");
        member("uk-cam5");
        Map<String, Object> none = Host.record("count", 0, "desc", "", "content", Arrays.asList());
        // Two sugars, each with one name and a description, give the result two sugar rows.
        Activity analysis = label(new byte[]{(byte) 0xFF, (byte) 0xD8, 12, 13}, Host.record("sugar", Host.record("count", 2, "desc", "添加糖",
                "content", Arrays.asList(Host.record("names", Arrays.asList("白砂糖"), "desc", "精制糖"), Host.record("names", Arrays.asList("果葡糖浆"), "desc", "液体糖"))),
                "tfas", none, "additives", none));
        ViewGroup content = analysis.findViewById(R.id.fl_content);
        assertTrue(Host.await(5000, () -> content.getChildCount() >= 2));
        // The rows are read from the copy at child 0, the one drawn into the share picture.
        ViewGroup rows = content.getChildAt(0).findViewById(R.id.ll_sugar_content);
        assertEquals(2, rows.getChildCount());
        Host.menu(analysis, R.id.action_share);
        CommonShareActivity share = Host.next(CommonShareActivity.class, 5000);
        // Both rows of the copy have a size once sharing has drawn it.
        for (int i = 0; i < 2; i++) assertTrue(rows.getChildAt(i).getWidth() > 0 && rows.getChildAt(i).getHeight() > 0);
        assertNotNull(Host.findText(rows, "白砂糖  精制糖"));
        preview(share.findViewById(R.id.iv_content));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDishResultIsSharedWithItsFoods() throws Exception {
        DietJobs.logIn("tok-cam6", "uk-cam6");
        BackendServer server = Host.server();
        member("uk-cam6");
        // A frame distinct from the others, so its SHA-1 finds only this two-dish result.
        byte[] plate = {(byte) 0xFF, (byte) 0xD8, 14, 15};
        server.store.add("photo_results", Host.record("sha1", sha1(plate), "foods", Arrays.asList(
                Host.record("food_name", "番茄炒蛋", "calory", "180", "weight", "200", "bites", 12, "photo_url", ""),
                Host.record("food_name", "米饭", "calory", "116", "weight", "100", "bites", 8, "photo_url", ""))));
        FragmentActivity dish = open("camera_analyze_food");
        CameraView lens = dish.findViewById(R.id.camera);
        assertTrue(Host.await(3000, lens::isOpened));
        lens.showFrame(plate);
        Host.tap(dish.findViewById(R.id.iv_camera));
        CameraConfirmActivity confirm = Host.next(CameraConfirmActivity.class, 5000);
        assertTrue(Host.await(3000, () -> recognisedAt("/api/v3/dishes")));
        Host.tap(confirm.findViewById(R.id.fl_confirm));
        Host.next(FoodDiscernActivity.class, 5000);
        AnalyzeFoodResultActivity result = Host.next(AnalyzeFoodResultActivity.class, 10000);
        // Waiting for the second dish's name shows that the whole list of foods has loaded.
        assertTrue(Host.await(5000, () -> Host.findText(result.getWindow().getDecorView(), "米饭") != null));

        // The feedback takes a picture of the foods shown.
        Host.tap(result.findViewById(R.id.tv_feedback));
        QuestionEditActivity feedback = Host.next(QuestionEditActivity.class, 5000);
        // The feedback screen gets a path to a non-empty file, the picture of the result.
        assertTrue(new java.io.File(feedback.getIntent().getStringExtra("screenPath")).length() > 0);
        feedback.finish();

        // The share button sits in the action bar's custom view, not in the options menu.
        Host.tap(result.getSupportActionBar().getCustomView().findViewById(R.id.rl_share));
        AnalyzeResultShareActivity share = Host.next(AnalyzeResultShareActivity.class, 5000);
        View foods = share.findViewById(R.id.share_view).findViewById(R.id.ll_content_layout);
        preview(share.findViewById(R.id.iv_content));
        // Each dish name has a height on the share view, so both foods are drawn into the shared
        // picture.
        for (String name : new String[]{"番茄炒蛋", "米饭"}) assertTrue(name, Host.findText(foods, name).getHeight() > 0);
        assertTrue(server.calls().stream().anyMatch(c -> c.sub.equals("up") && c.method.equals("GET")));
    }

    /** The server's record makes the user a member for a month. */
    private static void member(String userKey) {
        Host.server().store.add("vip_members", Host.record("user_key", userKey, "expired_at", LocalDate.now().plusDays(30).toString()));
    }

    /** An ingredient list photographed, which the server recognises as the result given; its result screen. */
    private static Activity label(byte[] photo, Map<String, Object> recognised) throws Exception {
        // The hash is put into the caller's map, so that map must accept new keys.
        recognised.put("sha1", sha1(photo));
        Host.server().store.add("photo_results", recognised);
        FragmentActivity screen = open("camera_burden");
        CameraView camera = screen.findViewById(R.id.camera);
        assertTrue(Host.await(3000, camera::isOpened));
        camera.showFrame(photo);
        Host.tap(screen.findViewById(R.id.iv_camera));
        CameraConfirmActivity confirm = Host.next(CameraConfirmActivity.class, 5000);
        assertTrue(Host.await(3000, () -> recognisedAt("/api/v3/mixtures")));
        Host.tap(confirm.findViewById(R.id.fl_confirm));
        Host.next(IngredientsDiscernActivity.class, 5000);
        return Host.next(AnalysisResultsActivity.class, 10000);
    }

    /** Whether the confirmation screen took its recognition address, the one given, from the server. */
    private static boolean recognisedAt(String path) {
        return ("http://record" + BlackTech.getLocalHost() + path).equals(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl());
    }

    /** The share screen's preview: the picture made, shown. */
    private static void preview(ImageView image) {
        // Polls for up to 5 s until the image holds a drawable with a height, meaning the share
        // picture was made.
        assertTrue(Host.within(5000, () -> image.getDrawable() != null && image.getDrawable().getIntrinsicHeight() > 0));
    }

    /**
     * Lowercase hex of the SHA-1 digest, two digits per byte, 40 characters in all; a byte of -1
     * formats as "ff", because the formatter adds 256 to negative bytes.
     */
    private static String sha1(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
