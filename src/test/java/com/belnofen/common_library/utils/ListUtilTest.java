/*
 * Checks ListUtil's null handling: a null list counts as empty with size 0, the same as an empty
 * ArrayList, while a one-element list is non-empty with size 1.
 */
package com.belnofen.common_library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ListUtilTest {

    @Test
    public void nullAndEmptyListsAreEmptyWithSizeZero() {
        assertTrue(ListUtil.isEmpty(null));
        assertTrue(ListUtil.isEmpty(new ArrayList<String>()));
        assertEquals(0, ListUtil.getSize(null));
        assertFalse(ListUtil.isEmpty(Collections.singletonList("a")));
        assertEquals(1, ListUtil.getSize(Collections.singletonList("a")));
    }
}
