package com.veldatia.one.widgets.calendar;

import com.belnofen.common_library.model.other.GirthRecordItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GirthRecordCalendarAdapterTest {

    /** A tapped day hands out that day's record; a day without one, or of another month, none. */
    @Test
    public void tappedDayGivesItsRecord() {
        GirthRecordItemBean may5 = record("2020-05-05");
        List<GirthRecordItemBean> records = new ArrayList<>();
        records.add(record("2020-04-05"));
        records.add(may5);
        Calendar may = Calendar.getInstance();
        may.clear();
        may.set(2020, Calendar.MAY, 1);
        GirthRecordCalendarAdapter adapter = new GirthRecordCalendarAdapter(RuntimeEnvironment.getApplication(), may.getTime(), records);

        // May 2020 starts on a Friday: cell 5 is the 1st, so the 5th is cell 9.
        assertSame(may5, adapter.getData(adapter.startPosition() + 4));
        assertNull(adapter.getData(adapter.startPosition() + 5));
        assertNull(adapter.getData(adapter.startPosition() - 1));
    }

    private static GirthRecordItemBean record(String recordOn) {
        GirthRecordItemBean bean = new GirthRecordItemBean();
        bean.record_on = recordOn;
        bean.value = "60";
        return bean;
    }
}
