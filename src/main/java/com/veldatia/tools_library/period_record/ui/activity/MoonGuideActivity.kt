/*
 * Shows a list of MoonDictionary entries fetched from HealthyRepository.moonExplains in a
 * RecyclerView. onCreate attaches the shared Items list to a MultiTypeAdapter and registers
 * MoonDictionaryVB for MoonDictionary rows. It then launches a coroutine that loads the data and
 * replaces the list contents. Other screens open it through comeOnBaby.
 */
package com.veldatia.tools_library.period_record.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.tools_library.R
import com.belnofen.moon_library.databinding.ActivityMoonGuideBinding
import com.veldatia.tools_library.period_record.ui.adapter.MoonDictionaryVB
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.model.moon.MoonDictionary
import com.belnofen.common_library.net.repository.HealthyRepository
import kotlinx.coroutines.launch
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MoonGuideActivity : BaseActivity() {

    private val binding by ActivityBindingLazy<ActivityMoonGuideBinding>(this)
    /**
     * Backing list shared with the adapter; changes to it show up only after notifyDataSetChanged.
     */
    val items: Items = Items()
    val adapter = MultiTypeAdapter(items)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moon_guide)
        setNavigatorBgColor(ContextCompat.getColor(this, R.color.moon_main_color))
        // Everything in this block is skipped when binding is null, including attaching the
        // adapter and registering the row binder.
        binding?.let {
            it.recyclerView.adapter = adapter
            it.recyclerView.isNestedScrollingEnabled = false
            adapter.register(MoonDictionary::class.java, MoonDictionaryVB())
        }
        coroutineSupport.launch {
            try {
                val response = HealthyRepository.moonExplains()
                // only a successful response is used; otherwise its message is shown
                val result = if (response != null && response.isSuccessful()) {
                    response
                } else {
                    // A null response shows no toast and leaves the list unchanged.
                    if (response != null) {
                        BHToastUtil.show(response.message())
                    }
                    null
                }
                if (result != null) {
                    // Clearing first means a repeated load replaces rows instead of appending to
                    // them.
                    items.clear()
                    items.addAll(result.data)
                    adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // Any exception from the request ends up here, so the list keeps whatever it held
                // before.
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    companion object {

        @JvmStatic
        fun comeOnBaby(context: Context) {
            val intent = Intent(context, MoonGuideActivity::class.java)
            context.startActivity(intent)
        }
    }
}
