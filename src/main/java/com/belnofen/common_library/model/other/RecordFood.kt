/*
 * A Kotlin food record made Parcelable by @Parcelize, which writes the primary constructor's
 * properties. @JvmField exposes each property to Java as a plain field. Every property has a
 * default, and clone() gives a field-by-field copy.
 */
package com.belnofen.common_library.model.other

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 一条饮食记录
 */
@Parcelize
class RecordFood(
    @JvmField var id: Int = 0,
    @JvmField var user_key: String? = null,
    @JvmField var food_name: String? = null,
    @JvmField var time_type: Int = 0,
    @JvmField var record_on: String? = null,
    @JvmField var code: String? = null,
    @JvmField var amount: Float = 0f,
    @JvmField var food_unit_id: Int = 0,
    @JvmField var unit_name: String? = null,
    @JvmField var calory: Float = 0f,
    @JvmField var service_calory: Float = 0f,
    @JvmField var service_amount: Float = 0f,
    @JvmField var thumb_img_url: String? = null,
    @JvmField var custom_id: Long = 0,
    @JvmField var custom_type: String? = null,
    @JvmField var health_light: Int = 0,
    @JvmField var is_liquid: Boolean = false,
    @JvmField var is_dynamic_dish: Boolean = false
) : Parcelable, Cloneable {

    /**
     * A shorter constructor for callers that pass nine values. id becomes 0, and the last eight
     * properties keep their defaults, so the service values, custom ids, light and flags start at
     * 0, null or false.
     */
    constructor(
        user_key: String?, food_name: String?, time_type: Int, record_on: String?, code: String?,
        amount: Float, food_unit_id: Int, unit_name: String?, calory: Float
    ) : this(0, user_key, food_name, time_type, record_on, code, amount, food_unit_id, unit_name, calory)

    /**
     * Cloneable together with this public override makes clone callable from outside. Object.clone
     * copies fields shallowly, which for primitives and immutable Strings gives an independent
     * copy.
     */
    public override fun clone(): RecordFood = super.clone() as RecordFood
}
