package host;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.common_library.router.AppLifecycleRouter;
import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.core.router.IAppLifeService;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ARouter as the app's start path starts it (CoreApplicationProxy.initRouter): the tables are found by scanning the
 * routes package (host.ShadowDexFile), a route is found by its path, and a provider by its interface.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void startAsTheAppDoes() {
        // LaunchManager's steps up to the router (LaunchManager and ThirdPartySDKManager are not in the build yet).
        MyApplication app = (MyApplication) Host.app();
        BHAppConfig.INSTANCE.onCreate(app);
        new CoreApplicationProxy().onCreate(app, app);
    }

    @Test
    public void routeByPathAndProviderByType() {
        assertTrue(ARouter.getInstance().build("/lifecycle/common_activity_lifecycle").navigation() instanceof AppLifecycleRouter);
        assertTrue(ARouter.getInstance().navigation(IAppLifeService.class) instanceof AppLifecycleRouter);
    }
}
