/*
 * Shows one tab of a pregnancy knowledge checklist for a category code and content type, both read
 * from the arguments in onAttach. Data loads each time the fragment reports becoming visible, and
 * a new load replaces any request still in flight. The response is flattened into one list for the
 * adapter, with unchecked items first and checked ones after. The single subscription is held in
 * mDisposable and released in onDestroy.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyKnowledgeAdapter
import com.belnofen.common_library.base.LazyInitFragment2
import com.belnofen.common_library.model.pregnancy.PregnancyKnowledgeBean
import com.belnofen.common_library.net.repository.HealthyRepository
import io.reactivex.disposables.Disposable

class PregnancyListDetailFragment : LazyInitFragment2() {

    private var mCode: String? = null

    /**
     * Defaults to 1 when absent and is passed both to the repository request and to the adapter.
     */
    private var mContent: Int = 1

    private var mAdapter: PregnancyKnowledgeAdapter? = null

    /**
     * Reused across loads: cleared and refilled on each successful response, then handed to the
     * adapter.
     */
    private var mList: MutableList<PregnancyKnowledgeBean> = mutableListOf()

    private var mDisposable: Disposable? = null

    companion object {
        const val KEY_CODE = "key_code"
        const val KEY_CONTENT = "key_content"
        fun newInstance(code: String, content: Int): PregnancyListDetailFragment {
            val instance = PregnancyListDetailFragment()
            val args = Bundle()
            args.putString(KEY_CODE, code)
            args.putInt(KEY_CONTENT, content)

            instance.arguments = args
            return instance
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // getString with a default returns that default for a missing key, so mCode is non-null
        // once attached.
        mCode = arguments!!.getString(KEY_CODE, "") ?: ""

        mContent = arguments!!.getInt(KEY_CONTENT, 1)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.layout_pregnancy_list_detail, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        mAdapter = PregnancyKnowledgeAdapter()

        this.view!!.findViewById<RecyclerView>(R.id.rv_pregnancy_list).adapter = mAdapter

    }

    override fun onDestroy() {
        mDisposable?.dispose()
        mDisposable = null
        super.onDestroy()
    }

    /**
     * Reloads on every change to visible, not only the first, so returning to the tab refreshes
     * its data.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            getListData()
        }
    }

    @SuppressLint("CheckResult")
    private fun getListData() {

        // The fallback to all applies only if this runs before onAttach has set mCode.
        val code = mCode ?: "all"

        // Dispose the previous request so an older response cannot overwrite the list after a
        // newer one.
        mDisposable?.dispose()
        mDisposable = HealthyRepository.getPregnantListData2(code, mContent)
                .subscribe({ rsp ->
                    mList.clear()
                    // Every bean gets completeNum equal to the checked count: with 3 unchecked and
                    // 2 checked items the list holds 5 beans, each with completeNum 2.
                    if (rsp?.list?.unChecklist != null) {
                        for (bean in rsp.list!!.unChecklist!!) {
                            bean.isCheck = false
                            bean.category_tab = code
                            bean.completeNum = rsp.list?.checklist?.size ?: 0

                            mList.add(bean)
                        }
                    }

                    // Checked beans follow the unchecked ones, flagged isCheck true and tagged
                    // with the same tab code.
                    if (rsp?.list?.checklist != null) {
                        for (bean in rsp.list!!.checklist!!) {
                            bean.isCheck = true
                            bean.category_tab = code
                            bean.completeNum = rsp.list?.checklist?.size ?: 0

                            mList.add(bean)
                        }
                    }

                    // The error consumer does nothing, and the list is only cleared on success, so
                    // a failed load keeps the previous items.
                    mAdapter?.setData(mList, mContent)
                }, HttpErrorConsumer {
                })
    }

}
