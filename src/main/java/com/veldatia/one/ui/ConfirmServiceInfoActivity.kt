/*
 * Shows a confirmation screen titled with the service name passed in through start, backed by a
 * ConfirmServiceInfoVM attached through data binding. The view model drives the screen through two
 * observed events. One opens a date picker, and the chosen date goes back through setBeginDate.
 * The other closes the activity after a successful commit. The binding and its view model must be
 * set up before initView and initListener run, since both read them.
 */
package com.veldatia.one.ui

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityConfirmServiceInfoBinding
import com.veldatia.one.ui.viewmodel.ConfirmServiceInfoVM
import java.util.Calendar

/**
 * 预约确认信息
 */
class ConfirmServiceInfoActivity : BaseActivity() {
    private var serviceName: String? = null
    lateinit var binding: ActivityConfirmServiceInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_service_info)
        // The binding wraps the root view after setContentView. The vm must be assigned here
        // because initListener reads binding.vm and does nothing if it is null.
        binding = ActivityConfirmServiceInfoBinding.bind(findViewById(R.id.cl_confirm_service_info))
        binding.vm = ConfirmServiceInfoVM()
        val intent = intent
        if (intent != null) {
            // Without this extra, serviceName stays null and initView keeps the layout's default
            // title.
            serviceName = intent.getStringExtra(SERVICE_NAME)
        }
        initView()
        initListener()
    }

    private fun initView() {
        serviceName?.let { binding.tvTitle.text = it }
    }

    private fun initListener() {
        binding.vm?.apply {
            observe(showDatePickDialogEvent, this@ConfirmServiceInfoActivity) {
                // Selectable range: from tomorrow up to one year after tomorrow
                val nextDay = Calendar.getInstance().apply {
                    add(Calendar.DAY_OF_YEAR, 1)
                }
                val datePickerDialog =
                    DatePickerDialog(this@ConfirmServiceInfoActivity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        val calendar = Calendar.getInstance().apply {
                            set(Calendar.YEAR, year)
                            set(Calendar.MONTH, month)
                            set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        }
                        // Only year, month and day are replaced. The time of day stays at the
                        // moment the date was picked.
                        setBeginDate(calendar.time)
                    }, nextDay.get(Calendar.YEAR), nextDay.get(Calendar.MONTH), nextDay.get(Calendar.DAY_OF_MONTH))
                // minDate is read before nextDay is moved forward a year, so both limits come from
                // one instance. Swapping these steps would put the minimum a year ahead, for
                // example tomorrow plus one year instead of tomorrow.
                datePickerDialog.datePicker.minDate = nextDay.timeInMillis
                nextDay.add(Calendar.YEAR, 1)
                datePickerDialog.datePicker.maxDate = nextDay.timeInMillis
                datePickerDialog.show()
            }
            observe(commitSuccessEvent, this@ConfirmServiceInfoActivity) { finish() }
        }
    }

    companion object {
        private const val SERVICE_NAME = "service_name"

        @JvmStatic
        fun start(context: Context, serviceName: String) {
            val intent = Intent(context, ConfirmServiceInfoActivity::class.java)
            intent.putExtra(SERVICE_NAME, serviceName)
            context.startActivity(intent)
        }
    }
}
