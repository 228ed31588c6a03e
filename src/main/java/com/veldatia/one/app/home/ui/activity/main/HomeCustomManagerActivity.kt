/*
 * Shows the editable home modules in a list and uploads them in their current order. loadData runs
 * once from onCreate, appending filtered modules to items, which the adapter displays, and storing
 * clones in mNetData as a baseline. saveHealthList, reached from the save menu item or the
 * back-press dialog, sends items as JSON, then posts HealthProfileEvent and finishes.
 * onBackPressed compares items against the baseline to decide whether to ask before leaving.
 */
package com.veldatia.one.app.home.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.app.home.ui.viewBinder.HomeCustomModuleVB
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.datalayer.ContentRepository
import com.veldatia.one.model.home.HomeCardItemV2
import com.belnofen.common_library.base.GestureActivity
import com.google.gson.Gson
import com.belnofen.common_library.extensionfunc.addToOwner

import de.greenrobot.event.EventBus

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import okhttp3.MediaType
import okhttp3.RequestBody

import kotlin.jvm.JvmStatic

/**
 * 管理功能拖动，软删除 和 显示
 */
class HomeCustomManagerActivity : GestureActivity() {

    private lateinit var mRecyclerView: RecyclerView
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Clones of the loaded modules, kept in the same order as items; onBackPressed reads them by
     * index as the baseline.
     */
    private var mNetData = mutableListOf<HomeCardItemV2.Data>()
    /**
     * 是否保存修改的 功能集合
     */
    private val onNavigationListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
        finish()
    })

    /**
     * Both dialog listeners are wrapped by DetachableClickListener and bound to the dialog with
     * clearOnDetach in onBackPressed.
     */
    private val onPositiveListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { _, _ ->
        saveHealthList()
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_app_edit)

        mRecyclerView = findViewById<View>(R.id.rv_list) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(ctx)
        mRecyclerView.adapter = multiTypeAdapter
        multiTypeAdapter.items = items

        // Data is the only registered type; saveHealthList and onBackPressed cast every entry of
        // items to it.
        multiTypeAdapter.register(HomeCardItemV2.Data::class.java, HomeCustomModuleVB())

        loadData()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_health_habit_order_save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_save) {
            saveHealthList()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("CheckResult")
    private fun loadData() {
        // bindToLifecycle ties the request to this activity's lifecycle; failures go to
        // HttpErrorConsumer and leave the list empty.
        ContentRepository.homeHealthListV2()
                .compose(bindToLifecycle())
                .subscribe({
                    val list = ArrayList<HomeCardItemV2.Data>()
                    it.data.forEach {
                        // A module is kept only if it is editable and checkSortModuleDisplay
                        // accepts its code; each kept one is cloned at once, so baseline indexes
                        // match items.
                        if (it.isEditable) {
                            if (CardModuleRepository.checkSortModuleDisplay(it.code)) {
                                list.add(it)
                                mNetData.add(it.clone())
                            }
                        }
                    }
                    items.addAll(list)
                    multiTypeAdapter.notifyDataSetChanged()
                }, HttpErrorConsumer())
    }

    private fun saveHealthList() {
        val list = ArrayList<HomeCardItemV2.Data>()
        items.forEach {
            list.add(it as HomeCardItemV2.Data)
        }
        // The tracking event is sent with the list before the upload starts, so it fires even when
        // the upload fails.
        SensorsUtils.appHomepageFinishEdit(ctx, list)

        // Loading is shown on subscribe and dismissed either by doOnError before HttpErrorConsumer
        // runs or on success; addToOwner ties the disposable to this activity.
        ContentRepository.saveHomeHealthList(this.getParmas(list))
                .compose(bindToLifecycle())
                .doOnSubscribe { showLoading() }
                .doOnError { dismissLoading() }
                .subscribe({
                    EventBus.getDefault().post(HealthProfileEvent())
                    dismissLoading()
                    finish()
                }, HttpErrorConsumer()).addToOwner(owner = this)
    }

    override fun onBackPressed() {
        /* 对比初始数据和当前数据，如果一致 则直接finish */
        if (mNetData.size == items.size && items.filterIndexed { index, any ->
                    any as HomeCardItemV2.Data
                    any.isVisible != mNetData[index].isVisible
                }.isNotEmpty()) {
            AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("是否保存对首页的更改？")
                    .setPositiveButton("是", onPositiveListener)
                    .setNegativeButton("否", onNavigationListener)
                    .setCancelable(true)
                    .create().apply {
                        onPositiveListener.clearOnDetach(this)
                        onNavigationListener.clearOnDetach(this)
                        show()
                    }
        } else {
            super.onBackPressed()
        }
    }


    /**
     * 上传的参数
     * {"tools": [{"code": "express", "title": "快递查询", "id": 251, "visible": true, "ordering": 0}]}
     */
    private fun getParmas(list: List<HomeCardItemV2.Data>): RequestBody {
        val hashMap = HashMap<String, Any>()
        hashMap["tools"] = list
        // Gson serializes the list under the tools key in its current item order, so the upload
        // reflects the on-screen ordering.
        val mobJson = Gson().toJson(hashMap)
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), mobJson)
    }


    companion object {

        @JvmStatic
        fun comeOnBaby(context: Context) {
            context.startActivity(Intent(context, HomeCustomManagerActivity::class.java))
        }
    }
}
