package com.veldatia.one.datalayer.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertPreferenceTest {

    /**
     * AdvertManager writes the close date through setWeightRecordAdvertCloseDate and checks the
     * seven-day pause through getWeightAdvertCloseDate.
     */
    @Test
    public void theWeightAdvertCloseDateIsReadWhereItIsWritten() {
        AdvertPreference.setWeightRecordAdvertCloseDate("2024-03-01");

        assertEquals("2024-03-01", AdvertPreference.getWeightAdvertCloseDate());
        assertEquals("", AdvertPreference.getWeightRecordAdvertShowDate());
    }
}
