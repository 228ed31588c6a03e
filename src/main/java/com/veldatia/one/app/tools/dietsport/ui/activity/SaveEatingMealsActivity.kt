/*
 * Records a meal for one date and one meal slot. The start method puts the date and an int time
 * type into the intent, and onCreate reads them back. It then binds the layout to a SaveDietMealVM
 * seeded with those values and subscribes to its events. From there the view model drives the
 * screen: its photo request opens a photo picker whose result goes back through updateSelectPhoto,
 * and its save-success event closes the activity. The save button calls clickSaveMeal on the bound
 * view model.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allen.library.SuperButton
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivitySaveEatingMealBinding
import com.veldatia.one.ui.viewmodel.SaveDietMealVM
import com.veldatia.core.app.BaseActivity

class SaveEatingMealsActivity : BaseActivity() {

    lateinit var binding: ActivitySaveEatingMealBinding
    var timeType = 0
    lateinit var date: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_eating_meal)
        // Order matters: initBinding passes date to the view model, so initArguments must set the
        // lateinit date first or reading it throws.
        initArguments()
        initBinding()
        initListener()

        findViewById<SuperButton>(R.id.sbt_save).setOnClickListener {
            binding.vm?.clickSaveMeal(this)
        }

    }

    private fun initArguments() {
        intent?.run {
            date = getStringExtra(KEY_DATE)
            // If the extra is missing, the current value 0 is kept.
            timeType = getIntExtra(KEY_TIME_TYPE, timeType)

        }
    }

    private fun initBinding() {
        // Binds to an existing view inside the layout rather than inflating one, so setContentView
        // must run before this.
        binding = ActivitySaveEatingMealBinding.bind(findViewById(R.id.ll_content))

        // ViewModelProviders returns the same instance after a configuration change, and
        // setDateAndTimetype runs again on each onCreate.
        val vm = ViewModelProviders.of(this).get(SaveDietMealVM::class.java)
        vm.setDateAndTimetype(timeType, date)
        binding.vm = vm
    }

    private fun initListener() {
        binding.vm?.run {
            selectPhotoEvent.observe(this@SaveEatingMealsActivity) {
                // A null event value opens nothing.
                if (it != null) {
                    PhotoPickerProxy.show(
                            this@SaveEatingMealsActivity,
                            1000 + 1,
                            arrayListOf(it),
                            1,
                            showCamera = true
                    ).subscribe {
                        // A null picker result is ignored, and only the first returned entry is
                        // passed to updateSelectPhoto.
                        it?.let {
                            updateSelectPhoto(it[0])
                        }
                    }
                }
            }

            saveMealSuccessEvent.observe(this@SaveEatingMealsActivity) {
                finish()
            }
        }
    }

    companion object {
        private const val KEY_DATE = "key_date"
        private const val KEY_TIME_TYPE = "key_time_type"
        /**
         * JvmStatic lets Java callers call start directly on the class.
         */
        @JvmStatic
        fun start(context: Context, timeType: Int, date: String) {
            val intent = Intent(context, SaveEatingMealsActivity::class.java)
            intent.putExtra(KEY_DATE, date)
            intent.putExtra(KEY_TIME_TYPE, timeType)
            context.startActivity(intent)
        }
    }
}
