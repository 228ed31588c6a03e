/*
 * Stateless class with no fields; equality falls back to identity, not value.
 */
package com.belnofen.common_library.model.other

class DietPlanRecipesShadow()
