/*
 * Sets up Robolectric so that binding the SDK's service action for the companion package returns a
 * StandInWearableService, then uses the Wearable node and message clients as an app would. The
 * service drives each step: connectWatch leads to onPeerConnected, and sendFromWatch leads to
 * onMessageReceived. A sendMessage from the app is recorded in getSentMessages and answered with a
 * result. Callbacks may arrive off the test thread, so results go into CopyOnWriteArrayList lists
 * and each check waits with waitUntil.
 */
package com.heytap.wearable.oms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.heytap.wearable.oms.MessageClient;
import com.heytap.wearable.oms.MessageEvent;
import com.heytap.wearable.oms.Node;
import com.heytap.wearable.oms.NodeClient;
import com.heytap.wearable.oms.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The SDK binds the companion app's service, then passes on the watch coming, its messages, and the app's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchLinkTest {

    @Test
    public void watchNodeAndMessagesReachTheAppAndItsMessageIsAcked() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the companion package as installed and enabled, with the package name set on
        // both the PackageInfo and its ApplicationInfo.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.heytap.health";
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = "com.heytap.health";
        companion.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(companion);
        StandInWearableService service = new StandInWearableService();
        // A bindService call for this action and package connects to the service object above
        // under the given component name, so the SDK talks to it in process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.heytap.wearable.oms.SERVICE").setPackage("com.heytap.health"),
                new ComponentName("com.heytap.health", "OmsService"), service);

        final List<Node> connected = new CopyOnWriteArrayList<>();
        // Both listeners are added before connectWatch, so the connection and message events
        // cannot fire before anyone listens.
        NodeClient nodes = Wearable.getNodeClient(app);
        nodes.addListener(new NodeClient.OnNodeChangedListener() {
            @Override
            public void onPeerConnected(Node node) {
                connected.add(node);
            }

            @Override
            public void onPeerDisconnected(Node node) {
            }
        });
        final List<MessageEvent> received = new CopyOnWriteArrayList<>();
        MessageClient messages = Wearable.getMessageClient(app);
        messages.addListener(new MessageClient.OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(MessageEvent event) {
                received.add(event);
            }
        });
        service.connectWatch("watch-1", "Watch");
        waitUntil(() -> !connected.isEmpty());
        assertEquals("watch-1", connected.get(0).getId());

        service.sendFromWatch("/login", "token".getBytes());
        waitUntil(() -> !received.isEmpty());
        assertEquals("/login", received.get(0).getPath());
        // assertArrayEquals compares byte by byte, so the delivered data must match the sent bytes
        // exactly.
        assertArrayEquals("token".getBytes(), received.get(0).getData());

        final List<Boolean> acked = new CopyOnWriteArrayList<>();
        // The result callback records whether the status was success. The service must also have
        // recorded the message with its path.
        messages.sendMessage("watch-1", "/login/ok", "1".getBytes())
                .setResultCallback(result -> acked.add(result.getStatus().isSuccess()));
        waitUntil(() -> !acked.isEmpty());
        assertTrue(acked.get(0));
        assertEquals("/login/ok", service.getSentMessages().get(0).path);
    }

    /**
     * Host.within returns false when the condition is still unmet at the 10000 limit, and that is
     * turned into an AssertionError so the test fails.
     */
    private static void waitUntil(BooleanSupplier condition) {
        if (!host.Host.within(10000, condition)) throw new AssertionError("timed out");
    }
}
