/*
 * Declares a class with no fields, so only its type carries meaning.
 */
package com.belnofen.common_library.model.pregnancy

class PregnancyEvaluationCompleteEvent
