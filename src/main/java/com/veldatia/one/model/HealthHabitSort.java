/*
 * Two id lists, the new order and the deleted ids, both starting empty.
 */
package com.veldatia.one.model;

import java.util.ArrayList;
import java.util.List;

public class HealthHabitSort {

    public List<Long> sorted = new ArrayList<>();
    public List<Long> deleted = new ArrayList<>();

}
