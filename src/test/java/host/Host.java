package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.common_library.common.UserRepository;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.model.User;
import com.veldatia.one.utils.FastJsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host side of a run: the backend stand-in, and a phone's part in moving between screens (the activity the
 * app starts is started, time passes, a tap is a click, a screenshot is a PNG).
 */
public final class Host {

    private static BackendServer server;

    /** Screens started so far, in order. */
    public static final List<Activity> screens = new ArrayList<>();

    private Host() {
    }

    /**
     * The backend stand-in, started once on a free port of 127.0.0.1; the setting api.local.host points the app's
     * API hosts at it. Call it before the Application starts (from a @BeforeClass).
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.local.host", ".api.test:" + server.port());
        }
        return server;
    }

    /** A record for the stand-in's store or a request's body: keys and values in turn. */
    public static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Signed in as the app's login leaves it: the stand-in knows the user (with the fields given after the name) and
     * the session; the app holds the user as the server sent it. Returns that user.
     */
    public static User logIn(String token, String userKey, String name, Object... fields) {
        Map<String, Object> user = record("user_key", userKey, "nick_name", name);
        user.putAll(record(fields));
        server().store.add("users", user);
        server().store.add("sessions", record("token", token, "user_key", userKey));
        UserRepository.setToken(token);
        UserRepository.setUserKey(userKey);
        UserRepository.setLoginStatus(false);
        User signedIn = FastJsonUtils.fromJson(BackendServer.GSON.toJson(user), User.class);
        UserRepository.setUser(signedIn);
        return signedIn;
    }

    /**
     * The app's configuration step (BHAppConfig, once per JVM) with a fresh router, then signed in (see logIn) with the
     * privacy terms agreed (as the splash screen stores it).
     */
    public static void configuredAndSignedIn(String token, String userKey, String name, Object... fields) {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) app());
        freshRouter();
        logIn(token, userKey, name, fields);
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh process for this test's Application: ARouter is a process-wide singleton that an earlier test in the
     * same JVM left bound to its own Application.
     */
    public static void freshRouter() {
        com.alibaba.android.arouter.launcher.ARouter.openDebug();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        com.alibaba.android.arouter.launcher.ARouter.init(app());
    }

    /** Starts an activity as the system does: created, started, resumed and shown. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c.get());
        return c.get();
    }

    /** Runs the main thread's work, letting real time pass for the app's timers and network threads. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits up to the time given for the app to start another activity, and starts it as the system would.
     * Returns it, or null when none was started.
     */
    @SuppressWarnings("unchecked")
    public static Activity next(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    return start(type, intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (System.currentTimeMillis() > end) return null;
            sleep(20);
        }
    }

    /** As next(timeoutMillis), for a screen that must be of the type given; returns it. */
    public static <T extends Activity> T next(Class<T> type, long timeoutMillis) {
        Activity next = next(timeoutMillis);
        if (!type.isInstance(next)) throw new AssertionError(type.getSimpleName() + " expected, got " + next);
        return type.cast(next);
    }

    /**
     * The main screen started with a fresh router, and the route given followed from it; returns the screen the route
     * opens, which must be of the type given.
     */
    public static <T extends Activity> T openRouteFromMain(String route, Class<T> type) {
        freshRouter();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        idle(500);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route).navigation(main);
        return next(type, 3000);
    }

    /** How many times a wait's time real time may take: on a busy machine (CI's two forks) threads run late. */
    private static final int BUSY = 3;

    /** Waits up to BUSY times the time given for a condition the app brings about on the main thread. */
    public static boolean await(long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + BUSY * timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) return true;
            if (System.currentTimeMillis() > end) return false;
            sleep(20);
        }
    }

    /**
     * Waits for a condition while the app's clock moves on with the wait: until it holds or the app's clock has moved
     * on by the time given, however slow the machine (the app's delayed posts run as on a phone), and real time has
     * passed BUSY times that, for its network threads on a busy machine.
     */
    public static boolean within(long millis, java.util.function.BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + millis;
        long realEnd = System.currentTimeMillis() + BUSY * millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holds(condition)) return true;
            if (SystemClock.uptimeMillis() >= end && System.currentTimeMillis() >= realEnd) return false;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** Whether a wait's condition holds; one that throws (its adapter, fragment, view or dialog not there yet) does not. */
    public static boolean holds(java.util.function.BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notReady) {
            return false;
        }
    }

    /** A drag along a ruler scale (8 dp a step) by the steps given; positive steps drag to the left. */
    public static void dragRuler(View ruler, int steps) {
        float step = 8 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = 600, y = 20;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= Math.abs(steps); i++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x - Math.signum(steps) * (step * i + 0.5f), y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - steps * step, y, 0));
        idle(50);
    }

    /** A user's tap on a view, which must be in a user's reach (see inReach). */
    public static void tap(View view) {
        sweep(view);
        if (!seen(view).performClick()) {
            throw new AssertionError("nothing handles a tap on " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With the environment's HOST_SWEEP naming a file, each tap first adds to it a line for each control of its window
     * that is shown, has a click listener and its layout done, and is out of a user's reach: view, text, size, screen,
     * and the test's line.
     */
    private static void sweep(View tapped) {
        String file = System.getenv("HOST_SWEEP");
        if (file == null || tapped == null) return;
        StackTraceElement at = null;
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(Host.class.getName())) {
                at = e;
                break;
            }
        }
        Context screen = tapped.getContext();
        while (!(screen instanceof Activity) && screen instanceof android.content.ContextWrapper) {
            screen = ((android.content.ContextWrapper) screen).getBaseContext();
        }
        StringBuilder out = new StringBuilder();
        sweep(tapped.getRootView(), screen.getClass().getName() + "\t" + at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber(), out);
        try (java.io.FileWriter w = new java.io.FileWriter(file, true)) {
            w.write(out.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void sweep(View view, String where, StringBuilder out) {
        if (!view.isShown()) return;
        if (view.hasOnClickListeners() && !view.isLayoutRequested() && !inReach(view)) {
            String id = "(no id)";
            try {
                if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = String.valueOf(view.getId());
            }
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            out.append(id).append('\t').append(text == null ? "" : text.toString().replace('\n', ' ')).append('\t')
                    .append(view.getWidth()).append('x').append(view.getHeight()).append('\t').append(where).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sweep(((android.view.ViewGroup) view).getChildAt(i), where, out);
            }
        }
    }

    /**
     * A user's choice of a toolbar item: the item must stand visible, with a title, in the menu of a toolbar the screen
     * shows; an action button of it in reach is tapped, an item in the overflow is chosen behind the overflow button,
     * which must be in reach. Anything else is refused, as tap refuses a view out of reach.
     */
    public static void menu(Activity screen, int id) {
        idle(50);
        List<android.support.v7.widget.Toolbar> bars = new ArrayList<>();
        toolbars(screen.getWindow().getDecorView(), bars);
        for (android.support.v7.widget.Toolbar bar : bars) {
            android.view.MenuItem item = inReach(bar) ? bar.getMenu().findItem(id) : null;
            if (item == null || !item.isVisible() || item.getTitle() == null || item.getTitle().length() == 0) continue;
            View overflow = null;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (!(bar.getChildAt(i) instanceof android.support.v7.widget.ActionMenuView)) continue;
                android.view.ViewGroup row = (android.view.ViewGroup) bar.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    View b = row.getChildAt(j);
                    if (b instanceof android.support.v7.view.menu.ActionMenuItemView
                            && ((android.support.v7.view.menu.ActionMenuItemView) b).getItemData().getItemId() == id && inReach(b)) {
                        tap(b);
                        return;
                    }
                    if (b.getClass().getSimpleName().equals("OverflowMenuButton") && inReach(b)) overflow = b;
                }
            }
            if (overflow != null && !((android.support.v7.view.menu.MenuItemImpl) item).isActionButton()) {
                sweep(overflow);
                bar.getMenu().performIdentifierAction(id, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no toolbar of " + screen.getClass().getSimpleName() + " shows the item "
                + (id > 0xffff ? screen.getResources().getResourceEntryName(id) : String.valueOf(id)));
    }

    private static void toolbars(View view, List<android.support.v7.widget.Toolbar> out) {
        if (view instanceof android.support.v7.widget.Toolbar) out.add((android.support.v7.widget.Toolbar) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                toolbars(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A user's typing into a field, which must be in a user's reach (see inReach). */
    public static void type(EditText field, String text) {
        seen(field).requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A phone's soft keyboard of the height given over the activity: while the app shows it, the window's visible
     * frame (under Robolectric the display's size) loses that height at its bottom and the window lays out again, as
     * the app's keyboard listeners see on a phone.
     */
    public static void keyboard(Activity activity, int height) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        int full = display.getHeight();
        org.robolectric.shadows.ShadowInputMethodManager ime = shadowOf((android.view.inputmethod.InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE));
        org.robolectric.shadows.ShadowInputMethodManager.SoftInputVisibilityChangeHandler frame = shown -> {
            shadowOf(display).setHeight(shown ? full - height : full);
            activity.getWindow().getDecorView().requestLayout();
        };
        ime.setSoftInputVisibilityHandler(frame);
        frame.handleSoftInputVisibilityChange(ime.isSoftInputVisible());
    }

    /**
     * Whether a user sees the view or can scroll to it: it is shown, has a size, and at each of its parents lies within
     * the parent's box, or along an axis in which the parent scrolls; the window holds the outermost.
     */
    public static boolean inReach(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        android.graphics.Rect box = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View p = (View) v.getParent();
            box.offset(v.getLeft() - p.getScrollX(), v.getTop() - p.getScrollY());
            if (p.canScrollVertically(1) || p.canScrollVertically(-1)) {
                box.top = Math.max(box.top, 0);
                box.bottom = Math.min(box.bottom, p.getHeight());
                if (box.top >= box.bottom) box.set(box.left, 0, box.right, 1);
            }
            if (p.canScrollHorizontally(1) || p.canScrollHorizontally(-1)) {
                box.left = Math.max(box.left, 0);
                box.right = Math.min(box.right, p.getWidth());
                if (box.left >= box.right) box.set(0, box.top, 1, box.bottom);
            }
            if (!box.intersect(0, 0, p.getWidth(), p.getHeight())) return false;
        }
        return true;
    }

    /** The view, which must be where a user sees it or can scroll to it (see inReach). */
    public static <T extends View> T seen(T view) {
        if (view == null || !inReach(view)) throw new AssertionError("out of a user's reach: " + view
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        return view;
    }

    /** The first view under the root that shows the text given where a user sees it or can scroll to it, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && inReach(root) && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Saves a PNG of the view under target/screens/ and prints the screen's name. */
    public static File screenshot(View view, String name) {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + name + " -> " + file);
        return file;
    }

    /** Saves a PNG of the activity's window. */
    public static File screenshot(Activity activity, String name) {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
