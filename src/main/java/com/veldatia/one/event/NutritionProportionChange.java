package com.veldatia.one.event;

/**
 * Posted after the nutrition proportion was changed.
 */
public class NutritionProportionChange {
}
