/*
 * Declares an empty class whose instances hold no state, so only their class can distinguish them.
 */
package com.belnofen.common_library.model.baby.event

class ViewMoveTopEvent
