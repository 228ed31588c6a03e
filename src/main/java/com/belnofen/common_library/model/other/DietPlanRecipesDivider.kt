/*
 * Holds no data; as a plain class, two instances are equal only when identical.
 */
package com.belnofen.common_library.model.other

class DietPlanRecipesDivider()
