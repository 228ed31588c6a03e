/*
 * Field-less marker class; an instance carries meaning only by its type.
 */
package com.veldatia.one.app.tools.baby.event

class BabyDietRecordEvent
