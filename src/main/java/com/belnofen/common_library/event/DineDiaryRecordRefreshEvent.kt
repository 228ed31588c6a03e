/*
 * Fieldless marker class; instances carry nothing, so only the type itself matters.
 */
package com.belnofen.common_library.event

class DineDiaryRecordRefreshEvent
