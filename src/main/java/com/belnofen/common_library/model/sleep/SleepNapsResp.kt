/*
 * Wraps one Long id and has no other state or behaviour.
 */
package com.belnofen.common_library.model.sleep

class SleepNapsResp(val id: Long)
