/*
 * Checks two keyboard widgets by clicking keys found by view tag and reading what their listeners
 * report. DietKeyboard reports amount, calories, unit id and unit name after init and after each
 * change. NumberOnlyKeyboard reports the typed text and ignores keys that would pass its maximum.
 */
package com.booheee.view.keyboard;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DietKeyboardTest {

    /**
     * These fields are written by the DietKeyboard listener and hold only the latest callback's
     * values.
     */
    private float amount;
    private float calory;
    private int unitId;
    private String unitName;

    /** Calories follow the amount typed and the unit chosen: amount x unit grams x calories a gram. */
    @Test
    public void caloriesFollowAmountAndUnit() {
        DietKeyboard keyboard = new DietKeyboard(RuntimeEnvironment.getApplication());
        keyboard.setOnResultListener(new OnDietResultListener() {
            @Override
            public void onResult(float a, float c, int id, String name) {
                amount = a;
                calory = c;
                unitId = id;
                unitName = name;
            }
        });
        // eat_weight is a string of grams per unit: the unit with id 0 weighs 1.0 g and the one
        // with id 17 weighs 200 g.
        Unit gram = unit(0, "克", "1.0");
        Unit bowl = unit(17, "碗", "200");
        // init with amount 100, 0.5 per gram and the 1.0 g unit selected reports 100 x 1.0 x 0.5 =
        // 50 at once.
        keyboard.init(100, 0.5f, gram, Arrays.asList(gram, bowl));
        assertEquals(50f, calory, 0.001f);

        // Three deletes clear the three digits of 100 before the new amount is typed.
        for (int i = 0; i < 3; i++) {
            key(keyboard, KeyInput.DELETE);
        }
        key(keyboard, "1");
        key(keyboard, KeyInput.POINT);
        key(keyboard, "5");
        key(keyboard, "5"); // a second decimal is ignored
        // The unit tabs sit in the first child of the keyboard's second child. This index path
        // depends on DietKeyboard's layout.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) keyboard.getChildAt(1)).getChildAt(0);
        tabs.getChildAt(1).performClick();

        assertEquals(1.5f, amount, 0.001f);
        // 1.5 units x 200 g x 0.5 = 150.
        assertEquals(150f, calory, 0.001f);
        assertEquals(17, unitId);
        assertEquals("碗", unitName);
    }

    /** A key that would take the amount past the maximum is ignored. */
    @Test
    public void numberOnlyKeyboardStopsAtMax() {
        NumberOnlyKeyboard keyboard = new NumberOnlyKeyboard(RuntimeEnvironment.getApplication());
        final String[] last = {null};
        keyboard.setOnResultListener(new OnResultListener() {
            @Override
            public void onValue(String value) {
                last[0] = value;
            }
        });
        // Starting from 5, typing 6 gives 56. Typing 0 would make 560, past 60, so the listener is
        // not called again and last stays 56.
        keyboard.init(5, 1, 60);
        key(keyboard, "6");
        assertEquals("56", last[0]);
        key(keyboard, "0");
        assertEquals("56", last[0]);
    }

    /**
     * Builds a Unit with only the fields these tests read.
     */
    private static Unit unit(int id, String name, String grams) {
        Unit u = new Unit();
        u.food_unit_id = id;
        u.unit_name = name;
        u.eat_weight = grams;
        return u;
    }

    /**
     * Keys are found by view tag, which is the key's text or a KeyInput constant.
     */
    private static void key(View keyboard, String key) {
        keyboard.findViewWithTag(key).performClick();
    }
}
