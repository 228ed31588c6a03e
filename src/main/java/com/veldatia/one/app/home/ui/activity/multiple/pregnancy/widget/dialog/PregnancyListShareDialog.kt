/*
 * Shows a full-screen dialog that loads tip content for one category and title and lists it in a
 * RecyclerView. newInstance packs the category, title and a content mode into arguments, and
 * onAttach reads them back, so the fragment must be built through newInstance. onViewCreated
 * installs the adapter, starts the request and links the close and share controls. Each response
 * is posted on EventBus and then drawn by setData, which also picks colours and images by
 * category. The subscription is kept so that onDestroyView can cancel it.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyShareAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.belnofen.common_library.event.PregnancyShareEvent
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PregnancyListShareDialog : BaseDialogFragmentV2() {
    private var title: String? = null
    private var category: String? = null
    /**
     * Content mode, which is 1 when the argument is missing: it is sent with the request and picks
     * the tracking call on share.
     */
    private var mContent: Int = 1
    private var mAdapter: PregnancyShareAdapter? = null
    private var mDisposable: Disposable? = null
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The !! requires arguments to be set before attach, which newInstance does. A fragment
        // built with the bare constructor throws here.
        title = arguments!!.getString(KEY_TITLE)
        category = arguments!!.getString(KEY_CATEGORY)
        mContent = arguments!!.getInt(KEY_CONTENT, 1)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = PregnancyShareAdapter()
        this.view!!.findViewById<RecyclerView>(R.id.rv_knowledge).adapter = mAdapter
        // Runs after the adapter is attached, so setData always has an adapter to fill.
        getLoadData()
        this.view!!.findViewById<TextView>(R.id.tv_get).setOnAvoidMultipleClickListener {
            dismiss()
        }
        this.view!!.findViewById<ImageView>(R.id.img_share).setOnAvoidMultipleClickListener {
            // Only the tracking call depends on the mode: 1 picks the first call and any other
            // value picks the second. The share event posted afterwards is the same either way,
            // and the dialog stays open.
            if (mContent == 1) {
                PregnancySensorsUtils.app_click_pregnant_todolist_guide_share()
            } else {
                PregnancySensorsUtils.app_click_breadfeeding_todolist_guide_share()
            }
            EventBus.getDefault().post(PregnancyShareEvent())
        }
    }

    override fun onDestroyView() {
        // Cancels a pending request so that setData cannot run after the view is gone, where its
        // view!! calls would throw.
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pregnancy_list_share, container, false)
    }
    
    /**
     * The Disposable returned by subscribe is kept and disposed when the view is destroyed.
     */
    @SuppressLint("CheckResult")
    private fun getLoadData() {
        // If either the category or the title is empty, no request is made and the dialog keeps
        // the inflated layout as it is.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(title)) return
        // Drops any earlier subscription so that only one request at a time feeds setData.
        mDisposable?.dispose()
        mDisposable = HealthyRepository
                .getPregnantListTipData(category!!, title!!, mContent)
                .subscribe(Consumer<PregnancyPrepareDialogRsp> {
                    // Other subscribers receive the response before this dialog draws it.
                    EventBus.getDefault().post(it)
                    setData(it)
                }, HttpErrorConsumer {

                })
    }

    private fun setData(it: PregnancyPrepareDialogRsp) {
        setBg()
        // The title colour depends only on the category and is set even when the title ends up
        // hidden.
        view!!.findViewById<TextView>(R.id.tv_title).setTextColor(PregnancyListConst.getCodeColor(category))
        // An empty title hides the header instead of leaving a blank line.
        if (TextUtils.isEmpty(it.title)) {
            view!!.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_title).text = it?.title

        }
        // Builds a new list each time: a null context adds nothing. For example, 3 context entries
        // and 2 origin entries give 5 items, and the last two carry the tag title.
        val list = ArrayList<PregnancyPrepareDialogRsp.ContextBean>()
        list.addAll(it?.context ?: emptyList())

        // origin entries are shown as tagged items after the regular content
        it.origin?.forEach {
            val contextBean = PregnancyPrepareDialogRsp.ContextBean()
            contextBean.title = "tag_check_pregnancy_share"
            contextBean.context = it?.context
            list.add(contextBean)
        }

        mAdapter?.setData(list)
    }

    private fun setBg() {
        // The pair order matters: first goes to img_1 and second to img_pregnancy_bg.
        val pair = PregnancyListConst.getPregnancyBg(category)
        val bg = pair.first
        val img = pair.second
        view!!.findViewById<ImageView>(R.id.img_pregnancy_bg).setImageResource(img)
        view!!.findViewById<ImageView>(R.id.img_1).setImageResource(bg)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window ?: return
        window.setGravity(Gravity.CENTER)
        val wl = window.attributes
        // Sized like the help dialogs: screen width, full height, and a transparent background so
        // that only the layout draws.
        wl.width = ViewUtils.getScreenWidth(activity)
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wl
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_CATEGORY = "key_category"
        const val KEY_CONTENT = "key_content"

        /**
         * Both strings are stored non-null, which onAttach relies on. The argument order is
         * category, title, content, while the bundle stores title first, which has no effect
         * because the keys differ.
         */
        fun newInstance(category: String, title: String, content: Int): PregnancyListShareDialog {
            val fragment = PregnancyListShareDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_CATEGORY, category)
            bundle.putInt(KEY_CONTENT, content)
            fragment.arguments = bundle
            return fragment
        }
    }
}
