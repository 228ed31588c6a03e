/*
 * Checks that SPUtils.getInstance(context) stores typed preference values and reads them back. An
 * unset int returns the given default of 0, and after putInt and putBoolean each getter returns
 * the stored value.
 */
package com.belnofen.common_library.utils.qinui_uploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPUtilsTest {

    @Test
    public void readsBackWhatWasWritten() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test fresh shared preferences, so the key starts unset.
        assertEquals(0, SPUtils.getInstance(context).getInt("sp_weight_unit", 0));

        SPUtils.getInstance(context).putInt("sp_weight_unit", 1);
        // The boolean is read back with a getter that takes no default, so the stored true must be
        // returned.
        SPUtils.getInstance(context).putBoolean("pref_is_upload_large_image", true);

        assertEquals(1, SPUtils.getInstance(context).getInt("sp_weight_unit", 0));
        assertTrue(SPUtils.getInstance(context).getBoolean("pref_is_upload_large_image"));
    }
}
