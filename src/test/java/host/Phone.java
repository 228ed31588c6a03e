package host;

import android.provider.CalendarContract;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowContentResolver;

import standin.calendar.PhoneCalendar;

/**
 * The phone's own parts that every run of the app has, set up before each test's Application: its calendar
 * (standin.calendar.PhoneCalendar), empty at the start of a run and kept across its screens.
 */
public class Phone implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, new PhoneCalendar());
    }
}
