/*
 * Lists earlier days by loading one page of at most 30 entries once in onCreate and giving it to
 * the adapter; start carries the target day in the intent under KEY_RECORD_ON. The loading
 * indicator goes up before the request and comes down in the callback's onFinish, which is kept
 * apart from ok so success alone does not decide it.
 */
package com.veldatia.one.food.diet_record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ui.adapter.HistoryRecordAdapter
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.model.HistoryRecord
import com.veldatia.one.utils.FastJsonUtils
import com.belnofen.common_library.net.OkHttpCallback
import kotlinx.android.synthetic.main.fragment_recyclerview.*
import org.json.JSONObject

/**
 * The earlier recorded days with their calories; a row's copy button copies that day's foods and
 * sports to record_on (the adapter passes record_on on as is, null included).
 */
class HistoryRecordActivity : BaseActivity() {

    companion object {
        private const val KEY_RECORD_ON = "record_on"
        /**
         * Sent as a string; only page "1" is ever requested, so no more than one page of 30
         * entries is listed.
         */
        private const val PER_PAGE = "30"

        fun start(context: Context, recordOn: String?) {
            context.startActivity(Intent(context, HistoryRecordActivity::class.java)
                    .putExtra(KEY_RECORD_ON, recordOn))
        }
    }

    private lateinit var adapter: HistoryRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_recyclerview)
        title = "复制记录"
        // Built before the request is sent because the ok callback writes the parsed list into it.
        adapter = HistoryRecordAdapter(this, getStringExtra(KEY_RECORD_ON))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        showLoading()
        RecordApi.getGetCanRecordsHistory(this, "1", PER_PAGE, object : OkHttpCallback() {
            override fun ok(jsonObject: JSONObject) {
                super.ok(jsonObject)
                val records = FastJsonUtils.parseList(jsonObject.optString("can_records"), HistoryRecord::class.java)
                // A null result from parseList becomes an empty list, so the adapter is never
                // handed null.
                adapter.setHistoryRecordList(records ?: arrayListOf())
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }
}
