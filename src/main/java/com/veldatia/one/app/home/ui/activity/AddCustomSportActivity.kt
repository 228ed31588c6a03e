/*
 * Lets the user enter a custom sport and sends it to IFoodRepository.createCustomActivities. save
 * copies the four trimmed fields into a CustomSport and checks them. It then sends the same values
 * as a JsonParams body and, after success, posts that CustomSport in a CustomSportEvent before
 * closing. A failed request only dismisses the loading state, leaving the input in place. start
 * passes a record time extra under KEY_RECORD_TIME.
 */
package com.veldatia.one.app.home.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.other.CustomSport
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.JsonParams
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.datalayer.IFoodRepository
import com.veldatia.one.event.CustomSportEvent
import de.greenrobot.event.EventBus

/**
 * Creates one of the user's own sports: its name, an amount with its unit, and the calories that
 * amount burns. The user's sport list refreshes on the event posted after it is saved.
 */
class AddCustomSportActivity : BaseActivity() {

    private lateinit var etName: EditText
    private lateinit var etAmount: EditText
    private lateinit var etUnit: EditText
    private lateinit var etCalory: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_custom_sport)
        title = "添加自定义运动"
        etName = findViewById(R.id.et_custom_sport_name)
        etAmount = findViewById(R.id.et_custom_sport_amount)
        etUnit = findViewById(R.id.et_custom_sport_unit)
        etCalory = findViewById(R.id.et_custom_sport_calory)
        findViewById<android.view.View>(R.id.btn_custom_sport_save).setOnClickListener { save() }
    }

    private fun save() {
        // The model is filled before the checks and is the same object the event carries, so
        // listeners get the values exactly as sent.
        val sport = CustomSport()
        sport.activity_name = etName.text.toString().trim()
        sport.amount = etAmount.text.toString().trim()
        sport.unit_name = etUnit.text.toString().trim()
        sport.calory = etCalory.text.toString().trim()
        // The first failure wins. Amount and calories must be numbers above zero: "" and "x"
        // become 0 and fail, while "1.5" passes.
        when {
            TextUtils.isEmpty(sport.activity_name) -> BHToastUtil.show("请填写运动名称")
            (sport.amount.toFloatOrNull() ?: 0f) <= 0f -> BHToastUtil.show("请填写数量")
            TextUtils.isEmpty(sport.unit_name) -> BHToastUtil.show("请填写单位")
            (sport.calory.toFloatOrNull() ?: 0f) <= 0f -> BHToastUtil.show("请填写消耗热量")
            else -> {
                // The keys mirror the CustomSport fields, and the strings go out as typed, not as
                // parsed numbers.
                val params = JsonParams()
                params.put("activity_name", sport.activity_name)
                params.put("amount", sport.amount)
                params.put("unit_name", sport.unit_name)
                params.put("calory", sport.calory)
                // Dismissed on both success and error below.
                showLoading()
                IFoodRepository.createCustomActivities(params.toRequestBody())
                        .subscribe({
                            dismissLoading()
                            // Posted before finish, so the event goes out while this screen is
                            // still open.
                            EventBus.getDefault().post(CustomSportEvent(sport))
                            finish()
                        }, HttpErrorConsumer { dismissLoading() }).addToOwner(this)
            }
        }
    }

    companion object {
        private const val KEY_RECORD_TIME = "key_record_time"

        /**
         * @param recordTime the diary day the sport list was opened for
         */
        @JvmStatic
        fun start(context: Context?, recordTime: String?) {
            // A null context does nothing.
            context ?: return
            context.startActivity(Intent(context, AddCustomSportActivity::class.java)
                    .putExtra(KEY_RECORD_TIME, recordTime))
        }
    }
}
