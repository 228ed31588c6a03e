/*
 * Shows SelectClingBandFragment over a plain activity and taps its OK view while a Receiver
 * listens on the default EventBus. It then checks that exactly one SelectClingBandEvent was
 * posted, with no device, and that the dialog was removed.
 */
package com.veldatia.one.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.one.R;
import com.veldatia.one.event.SelectClingBandEvent;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/**
 * An @InjectView screen: ButterKnife.inject runs its $$ViewInjector, which binds the list and the OK button's
 * click; a tap on OK posts the (here unchosen) band and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectClingBandFragmentTest {

    /** Receives what the dialog posts. */
    public static class Receiver {
        /**
         * Keeps events in arrival order, so the test can assert that exactly one was posted.
         */
        final List<SelectClingBandEvent> events = new ArrayList<>();

        /**
         * This EventBus finds subscriber methods by the public onEvent name and the parameter
         * type, so this method receives only SelectClingBandEvent posts.
         */
        public void onEvent(SelectClingBandEvent event) {
            events.add(event);
        }
    }

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void okGoesThroughTheInjectorToTheHandler() {
        Activity activity = Host.start(Activity.class, new Intent());
        SelectClingBandFragment dialog = SelectClingBandFragment.newInstance();
        // show() only commits a transaction. The dialog's view exists after the idle on the next
        // line runs it.
        dialog.show(activity.getFragmentManager(), SelectClingBandFragment.TAG);
        Host.idle(0);
        Receiver receiver = new Receiver();
        // The receiver is registered only around the tap and removed in finally, so the shared
        // default bus keeps no receiver even if the tap throws. An event is counted only if it is
        // posted during the tap.
        EventBus.getDefault().register(receiver);
        try {
            Host.tap(dialog.getView().findViewById(R.id.tv_ok));
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        // Lets the dismiss transaction run before isAdded is checked.
        Host.idle(0);

        assertEquals(1, receiver.events.size());
        // No band was chosen, so the posted device is null.
        assertNull(receiver.events.get(0).clingDevice);
        assertFalse(dialog.isAdded());
    }
}
