/*
 * Declares an empty class whose instances hold no data, so only their type tells them apart.
 */
package com.belnofen.common_library.model.baby.event

class BabyNotExistEvent
