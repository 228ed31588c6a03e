/*
 * Shows one quiz question with its options for a project code and lets the user answer, swap the
 * question or restart. The view model is taken from the host activity, so its LiveData and page
 * position are shared with sibling fragments. This fragment sends requests through that view model
 * and renders whatever mQuestionRsp emits. A completed response hides the question block and shows
 * the topic name; otherwise the question is turned into option items for the adapter. The change
 * button's text doubles as state: it shows the first label while a question is unanswered and the
 * second after an option is tapped, and that label picks the request the button sends.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyAnswerItemAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyAnswerItemClickListener
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyAnswerVm
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.pregnancy.PregnancyOptionItem
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionItem
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

/**
 * 问题回答
 *
 */
class PregnancyAnswerFragment : BaseFragment() {

    /**
     * Compared against the change button's current text to choose the request a tap sends, so
     * these must stay identical to the labels set in initQuestion and on option click.
     */
    private val strChangeOne = "换一个"
    private val strAnotherOne = "再来一个"

    private var mAdapter: PregnancyAnswerItemAdapter? = null

    /**
     * Read on first use; requires the arguments set by newInstance, and a missing key yields an
     * empty code.
     */
    private val mProjectCode by lazy {
        arguments!!.getString(KEY_CODE) ?: ""
    }

    private var mVm: PregnancyAnswerVm? = null

    companion object {
        const val KEY_CODE = "key_code"
        fun newInstance(code: String): PregnancyAnswerFragment {
            val instance = PregnancyAnswerFragment()
            val args = Bundle()
            args.putString(KEY_CODE, code)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_pregnancy_answer, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the observer is registered before initData asks for the first question,
        // and initView creates the adapter before any question is rendered into it.
        initVm()

        initListener()

        initView()

        initData()

        initStateView()
    }

    private fun initVm() {
        mVm = ViewModelProviders.of(activity!!).get(PregnancyAnswerVm::class.java)
        // The observer's owner is the fragment, not its view, so a recreated view would otherwise
        // add a second observer and render each response twice.
        mVm?.mQuestionRsp?.removeObservers(this)
        mVm?.mQuestionRsp?.observe(this, Observer { rsp ->
            if (rsp != null) {
                if (rsp.has_completed) {
                    view!!.findViewById<ConstraintLayout>(R.id.cl_question).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.cl_no_question).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_topic_name).text = "# ${rsp.category_name} #"
                } else {
                    view!!.findViewById<ConstraintLayout>(R.id.cl_question).visibility = View.VISIBLE
                    view!!.findViewById<ConstraintLayout>(R.id.cl_no_question).visibility = View.GONE

                    initQuestion(rsp.data)
                }
            }
        })
    }

    private fun initListener() {
        view!!.findViewById<Button>(R.id.btn_replay).setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_click_fast_qa_restart_ck2()

            // Uses the same request as initData, flagged as a re-answer, and the new response
            // arrives through the observer above.
            mVm?.getSurveysGetQuestion(isReAnswer = true, projectCode = mProjectCode)

        }

        view!!.findViewById<Button>(R.id.btn_select_new_topic).setOnAvoidMultipleClickListener {
            // 切换到下一页
            mVm?.mCurrentPosition?.value = 1

        }

        view!!.findViewById<Button>(R.id.btn_change_question).setOnAvoidMultipleClickListener {

            // The label stays on the change text until an option is tapped, so an unanswered
            // question is swapped, while an answered one requests a further question.
            if (strChangeOne == view!!.findViewById<Button>(R.id.btn_change_question).text) {
                // 当是换一个的时候，换题
                mVm?.getSurveysGetQuestion(isChange = true, projectCode = mProjectCode)
            } else {
                // 当是再来一个的时候，又一个题
                mVm?.getAnotherOneQuestion(mProjectCode)
            }
        }
    }

    private fun initView() {
        mAdapter = PregnancyAnswerItemAdapter()

        // With nested scrolling off, the list scrolls together with its parent instead of on its
        // own.
        view!!.findViewById<RecyclerView>(R.id.rv_answer).isNestedScrollingEnabled = false

        view!!.findViewById<RecyclerView>(R.id.rv_answer).adapter = mAdapter

        mAdapter?.setClickListener(object : PregnancyAnswerItemClickListener {
            override fun onItemClick(position: Int, option: String?) {

                // Flip the label first so the next tap of the change button asks for another
                // question instead of swapping this one.
                view!!.findViewById<Button>(R.id.btn_change_question).text = strAnotherOne

                mVm?.setAnswer(position, option, mProjectCode)
            }
        })
    }

    private fun initData() {
        // 获取问题
        mVm?.getSurveysGetQuestion(projectCode = mProjectCode)
    }

    private fun initQuestion(question: PregnancyQuestionItem?) {

        // A null question leaves the previous title, options and button label on screen.
        if (question != null) {
            // 初始化换一个
            view!!.findViewById<Button>(R.id.btn_change_question).text = strChangeOne

            view!!.findViewById<TextView>(R.id.tv_pregnancy_question).text = question.title ?: ""

            // 转为列表数据
            val dataList = getList(question)

            // 显示数据
            mAdapter?.setData(dataList)
        }
    }

    private fun getList(question: PregnancyQuestionItem): MutableList<PregnancyOptionItem> {

        val result = mutableListOf<PregnancyOptionItem>()

        // 从正确答案的首字符解析出正确选项的下标，失败时为 -1
        var rightAnswe = -1
        try {
            // Any failure is swallowed and leaves -1: a null answer throws on !!, an empty one has
            // no first char, and a result that is not a digit fails toInt. Example: "a" is byte
            // 97, 97 − 49 = 48, the char '0', which parses to index 0.
            rightAnswe = (question.right_answer!!.toCharArray()[0].toByte() - 49).toChar().toString().toInt()
        } catch (e: Exception) {
        }

        // Null answers give an empty list, and a right index of -1 or beyond the last answer marks
        // no option as right.
        if (question.answers != null) {
            for ((index, answerStr) in question.answers!!.withIndex()) {
                val item = PregnancyOptionItem(question.id,
                        answerStr,
                        question.answer_tip,
                        false,
                        false,
                        index == rightAnswe,
                        true)

                result.add(item)
            }
        }
        return result
    }

    /**
     * 初始化状态控件
     */
    private fun initStateView() {
        // Only the sleep code restyles the icon and the change button; any other code keeps the
        // layout defaults.
        when (mProjectCode) {
            "sleep" -> {
                view!!.findViewById<ImageView>(R.id.img_pregnancy_q).setImageResource(R.drawable.img_answer_q_green)

                view!!.findViewById<Button>(R.id.btn_change_question).setTextColor(Color.parseColor("#00C4B3"))

                view!!.findViewById<Button>(R.id.btn_change_question).setBackgroundResource(R.drawable.shape_bg_00c4b3)
            }

        }
    }
}
