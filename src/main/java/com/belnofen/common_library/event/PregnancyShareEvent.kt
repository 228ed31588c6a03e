/*
 * Fieldless marker class; all instances are equivalent since none holds any data.
 */
package com.belnofen.common_library.event

class PregnancyShareEvent
