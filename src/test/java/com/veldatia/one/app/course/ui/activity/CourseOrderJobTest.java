/*
 * Runs the course purchase screen against an in-process backend under Robolectric. Each test seeds
 * a knowledge_courses record, opens CourseOrderActivity from a bare FragmentActivity, and taps the
 * pay button. It then checks both the screen and the order records the backend stored. Paying by
 * wallet must leave the order "initial" with a PayTask sign entry recorded. Paying with a course
 * card must mark it "payed", remove the card and list the course among paid courses. PayTask's
 * paid flag is cleared after every test, so one test's payment result never reaches the next.
 */
package com.veldatia.one.app.course.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.alipay.sdk.app.PayTask;
import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/** Job 81: buying a course from its detail page; the wallet stand-in answers unpaid, a course card pays at once. */
@RunWith(RobolectricTestRunner.class)
public class CourseOrderJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        // @Before runs before every test, but the guard limits the app configuration's onCreate to
        // the case where AppBuild has no application yet.
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    private static int course(String name, double price) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("price", price);
        // The store returns the saved record, and its generated "id" is read through Number, so an
        // int or long id both narrow to the int the helpers pass around.
        return ((Number) Host.server().store.add("knowledge_courses", c).get("id")).intValue();
    }

    /** The detail page's buy button: CourseOrderActivity.start(this, courseId). */
    private static Activity open(int courseId) {
        FragmentActivity detail = Host.start(FragmentActivity.class, null);
        CourseOrderActivity.Companion.start(detail, courseId);
        // The detail page itself is a plain FragmentActivity; only the activity it starts through
        // the companion start method is returned, within 3 s.
        return Host.next(3000);
    }

    private static List<Map<String, Object>> ordersOf(int courseId) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> o : Host.server().store.list("knowledge_course_orders")) {
            // Both ids are compared as decimal strings, so course 7 matches a stored course_id of
            // 7 whether it was kept as int or long. A course_id that is not a Number throws
            // instead.
            if (String.valueOf(courseId).equals(String.valueOf(((Number) o.get("course_id")).intValue()))) out.add(o);
        }
        return out;
    }

    @Test
    public void payingByWalletLeavesTheOrderUnpaid() {
        BackendServer server = Host.server();
        int id = course("减脂营养课", 99);
        Activity order = open(id);
        View root = order.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "减脂营养课") != null));
        assertNotNull(Host.findText(root, "¥ 99.00"));
        assertEquals("去付款", ((Button) order.findViewById(R.id.bt_pay)).getText().toString());

        Host.idle(600); // a user's pause: the pay button ignores a tap within 500 ms of the last one
        Host.tap(order.findViewById(R.id.bt_pay));
        assertTrue(Host.await(5000, () -> !ordersOf(id).isEmpty()));
        // For order id 5 and price 99 the expected entry is
        // "out_trade_no=course-5&total_fee=99.0". The fee is the double price in Java's default
        // formatting.
        String sign = "out_trade_no=course-" + ordersOf(id).get(0).get("id") + "&total_fee=99.0";
        assertTrue(Host.await(5000, () -> PayTask.getOrders().contains(sign)));
        // The button becoming enabled again shows the pay round trip has ended even though nothing
        // was paid.
        assertTrue(Host.await(5000, () -> order.findViewById(R.id.bt_pay).isEnabled()));
        assertEquals("alipay", server.last("POST", "/api/v1/knowledge_course_orders").query.get("pay_type"));
        // With PayTask's paid flag false, the order must stay in its created state and the screen
        // must stay open.
        assertEquals("initial", ordersOf(id).get(0).get("state"));
        assertFalse(order.isFinishing());
    }

    @Test
    public void aCourseCardUnlocksTheCourseAtOnce() {
        BackendServer server = Host.server();
        Host.logIn("tok-co2", "uk-co2", "小麦");
        int id = course("睡眠改善课", 49);
        // One empty course_cards record is enough for the screen to count "1张课程卡" and switch the
        // button to unlocking.
        server.store.add("course_cards", new LinkedHashMap<>());
        Activity order = open(id);
        assertTrue(Host.await(5000, () -> "立即解锁".equals(((Button) order.findViewById(R.id.bt_pay)).getText().toString())));
        assertTrue(((Switch) Host.seen(order.findViewById(R.id.use_card))).isChecked());
        assertNotNull(Host.findText(order.getWindow().getDecorView(), "1张课程卡"));

        Host.idle(600); // a user's pause: the pay button ignores a tap within 500 ms of the last one
        Host.tap(order.findViewById(R.id.bt_pay));
        assertTrue(Host.await(5000, order::isFinishing));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("payed", ordersOf(id).get(0).get("state"));
        // Using the card consumes it, so the store holds no cards afterwards.
        assertTrue(server.store.list("course_cards").isEmpty());

        // The courses paid for (the Mine tab's 已购课程) now list it.
        Activity paid = Host.openRouteFromMain("/account/paid_knowledge_course", PaidKnowledgeCourseActivity.class);
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(paid.getWindow().getDecorView(), "睡眠改善课") != null));
    }
}
