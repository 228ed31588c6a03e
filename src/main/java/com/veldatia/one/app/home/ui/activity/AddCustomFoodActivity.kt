/*
 * Lets the user enter a custom food and sends it to IFoodRepository.createCustomFood. onCreate
 * binds the seven text fields and the save button. save checks the four required fields, then
 * builds a JsonParams body, adding the optional nutrients only when filled, and shows a loading
 * state during the request. On success the event is posted and the screen closes; on failure only
 * the loading state is dismissed, so the input stays for another try.
 */
package com.veldatia.one.app.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.IFoodRepository
import com.veldatia.one.event.MyFoodEvent
import de.greenrobot.event.EventBus

/**
 * Creates one of the user's own foods: its name, an amount with its unit, the calories of that
 * amount and, optionally, its protein, fat and carbohydrate. The custom food list reloads on the
 * MyFoodEvent (flag 1) posted after it is saved.
 */
class AddCustomFoodActivity : BaseActivity() {

    /**
     * All are bound in onCreate, so save must not run before that.
     */
    private lateinit var etName: EditText
    private lateinit var etAmount: EditText
    private lateinit var etUnit: EditText
    private lateinit var etCalory: EditText
    private lateinit var etProtein: EditText
    private lateinit var etFat: EditText
    private lateinit var etCarbohydrate: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_custom_food)
        title = "添加自定义食物"
        etName = findViewById(R.id.et_custom_food_name)
        etAmount = findViewById(R.id.et_custom_food_amount)
        etUnit = findViewById(R.id.et_custom_food_unit)
        etCalory = findViewById(R.id.et_custom_food_calory)
        etProtein = findViewById(R.id.et_custom_food_protein)
        etFat = findViewById(R.id.et_custom_food_fat)
        etCarbohydrate = findViewById(R.id.et_custom_food_carbohydrate)
        findViewById<android.view.View>(R.id.btn_custom_food_save).setOnClickListener { save() }
    }

    private fun save() {
        val name = etName.text.toString().trim()
        val amount = etAmount.text.toString().trim()
        val unit = etUnit.text.toString().trim()
        val calory = etCalory.text.toString().trim()
        // Checks run in order and only the first failure is shown. Amount and calories must parse
        // as numbers above zero: "abc" becomes 0 and fails, "-1" fails, and "0.5" passes.
        when {
            TextUtils.isEmpty(name) -> BHToastUtil.show("请填写食物名称")
            (amount.toFloatOrNull() ?: 0f) <= 0f -> BHToastUtil.show("请填写数量")
            TextUtils.isEmpty(unit) -> BHToastUtil.show("请填写单位")
            (calory.toFloatOrNull() ?: 0f) <= 0f -> BHToastUtil.show("请填写热量")
            else -> {
                // The trimmed strings are sent, not the parsed floats, so "0.50" goes out as
                // typed.
                val params = JsonParams()
                params.put("food_name", name)
                params.put("amount", amount)
                params.put("unit_name", unit)
                params.put("calory", calory)
                // Optional nutrients are not checked as numbers; any non-empty text is sent.
                putIfNotEmpty(params, "protein", etProtein)
                putIfNotEmpty(params, "fat", etFat)
                putIfNotEmpty(params, "carbohydrate", etCarbohydrate)
                // Both outcomes below dismiss this loading state.
                showLoading()
                // The subscription is tied to this activity through addToOwner.
                IFoodRepository.createCustomFood(params.toRequestBody())
                        .subscribe({
                            dismissLoading()
                            EventBus.getDefault().post(MyFoodEvent().apply { flag = 1 })
                            finish()
                        }, HttpErrorConsumer { dismissLoading() }).addToOwner(this)
            }
        }
    }

    /**
     * Blank or whitespace-only input leaves the key out of the body entirely.
     */
    private fun putIfNotEmpty(params: JsonParams, key: String, et: EditText) {
        val value = et.text.toString().trim()
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value)
        }
    }

    companion object {
        /**
         * Opens the creation screen alone: once the food is saved it only goes to the custom food
         * list, no diet record is added for it.
         */
        @JvmStatic
        fun comeWithoutAddDiet(context: Context?) {
            // A null context does nothing.
            context ?: return
            context.startActivity(Intent(context, AddCustomFoodActivity::class.java))
        }
    }
}
