/*
 * Shows a single-page list of sleep music read from a bundled JSON asset and marks the track whose
 * name came in with the launching intent. One SleepPlay is created before super.onCreate, and
 * initAdapter passes that same instance to SleepMusicVB, so the row binder and this activity's
 * lifecycle hooks drive one player. When items arrive, filterData finds the requested track and
 * stores its index on the binder. Playback is stopped on pause, restarted on resume unless the
 * binder reports a pause, and released on destroy.
 */
package com.veldatia.tools_library.sleep_record.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.AssetUtils
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.bean.alarm.SleepPlay
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepMusicVB
import com.google.gson.reflect.TypeToken
import com.belnofen.common_library.base.BaseRecyclerViewActivity
import com.belnofen.common_library.model.sleep.LocalSleepMusic
import com.belnofen.common_library.net.BooheeApiServiceProviderV2
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable

class SleepMusicActivity : BaseRecyclerViewActivity() {

    var sleepMusicVB: SleepMusicVB? = null
    var sleepPlay: SleepPlay? = null
    /**
     * Read lazily on first use, so the intent is already set; if the intent or the extra is null,
     * the built-in default name is used.
     */
    val musicName by lazy { (intent?.getStringExtra(MUSIC_NAME) ?: "林中小溪") }

    override fun onCreate(savedInstanceState: Bundle?) {
        sleepPlay = SleepPlay(this, true)
        super.onCreate(savedInstanceState)
        setNavigatorBgColor(ContextCompat.getColor(this, R.color.color_746ABA))
        refreshLayout?.let {
            it.isEnabled = false
        }
        this.resetLoadingView()
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper?, multiTypeAdapter: MultiTypeAdapter?) {
        sleepMusicVB = SleepMusicVB(sleepPlay)
        sleepMusicVB?.let {
            multiTypeAdapter?.register(LocalSleepMusic::class.java, it)
        }
    }

    /**
     * The index counts only LocalSleepMusic items, so if the requested name is the third track,
     * selectPosition becomes 2. The first match wins because of the break, and if nothing matches,
     * selectPosition keeps its earlier value.
     */
    override fun filterData(originItems: Items?): Items {
        originItems?.apply {
            val list = this.filterIsInstance<LocalSleepMusic>()
            for ((index, music) in list.withIndex()) {
                if (music.name == musicName) {
                    sleepMusicVB?.selectPosition = index
                    break
                }
            }
        }
        return super.filterData(originItems)
    }

    override fun isMultiPage(): Boolean = false

    /**
     * The page argument is ignored: every call reads the whole asset and emits it as one page with
     * totalPage 1, which matches isMultiPage returning false.
     */
    override fun loadData(page: Int): Observable<BaseRecyclerViewActivity.DataWithPage> {
        return Observable.unsafeCreate(Observable.OnSubscribe<BaseRecyclerViewActivity.DataWithPage> { subscriber ->
            val dataWithPage = DataWithPage().apply {
                this.dataList = Items()
                this.totalPage = 1
            }
            val json = AssetUtils.readStringFromFile(AppBuild.getApplication(), "sleep/sleep_music.json")
            val musicList: List<LocalSleepMusic> = BooheeApiServiceProviderV2.gson.fromJson<List<LocalSleepMusic>>(json, object : TypeToken<List<LocalSleepMusic>>() {}.type)
            dataWithPage.dataList.addAll(musicList)
            subscriber.onNext(dataWithPage)
        })
    }

    override fun onDestroy() {
        sleepPlay?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        sleepPlay?.onStop()
        super.onPause()
    }

    override fun onResume() {
        // Playback restarts only when the binder exists and isPause is false; a null binder or a
        // null isPause leaves the player stopped.
        if (sleepMusicVB?.isPause?.not() == true) {
            sleepPlay?.onStart()
        }
        super.onResume()
    }

    companion object {
        const val MUSIC_NAME = "music_name"

        /**
         * Starts this screen with the given track name, which musicName and filterData later use
         * to preselect that row.
         */
        fun comeOnBaby(context: Context, music_name: String) {
            val intent = Intent(context, SleepMusicActivity::class.java)
            intent.putExtra(MUSIC_NAME, music_name)
            context.startActivity(intent)
        }
    }
}
