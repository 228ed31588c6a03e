package host;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.common_library.router.AppLifecycleRouter;
import com.veldatia.core.router.CommonRouterKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ARouter as the app starts it (MyApplication's start path calls ARouter.init): the tables are found by scanning
 * the routes package, a route is found by its path, and a provider by its interface, as the app's callers ask.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void routeByPathAndProviderByType() {
        assertTrue(ARouter.getInstance().build("/lifecycle/common_activity_lifecycle").navigation() instanceof AppLifecycleRouter);

        Activity shown = Host.start(Activity.class, new Intent());
        assertSame(shown, CommonRouterKt.topActivity());
    }
}
