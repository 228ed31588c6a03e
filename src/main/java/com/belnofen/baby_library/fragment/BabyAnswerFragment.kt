/*
 * Shows one quiz question with its answer options, or a completion panel, from a PrepareBabyVm
 * that is shared with the host activity. Each mQuestionRsp emission switches between the question
 * layout and the completed layout. The text on the change-question button works as state: choosing
 * an option changes it from "换一个" to "再来一个", and the click handler reads it to pick between
 * requesting a replacement and requesting another question. initQuestion sets it back for each new
 * question. The option list comes from the question's answers, and the right answer is parsed from
 * a letter.
 */
package com.belnofen.baby_library.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyAnswerItemAdapter
import com.belnofen.baby_library.adapter.PregnancyAnswerItemClickListener
import com.belnofen.baby_library.vm.PrepareBabyVm
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.pregnancy.PregnancyOptionItem
import com.belnofen.common_library.model.pregnancy.PregnancyQuestionItem

/**
 *
 * desc   : 宝宝问答页
 */

class BabyAnswerFragment : BaseFragment() {

    private var mAdapter: BabyAnswerItemAdapter? = null
    /**
     * Both labels are compared by text in the click handler, so the layout must not show another
     * string on that button.
     */
    private val strChangeOne = "换一个"
    private val strAnotherOne = "再来一个"
    private var mVm: PrepareBabyVm? = null


    /**
     * initVm registers the observer before initData asks for a question, and the adapter exists by
     * the time a response is drawn.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVm()
        initListener()
        initView()
        initData()
    }

    private fun initVm() {
        // Scoped to the activity, so BabyTopicFragment gets the same view model instance and its
        // state.
        mVm = ViewModelProviders.of(requireActivity()).get(PrepareBabyVm::class.java)

        mVm?.mQuestionRsp?.observe(this, Observer { rsp ->
            rsp?.let {
                val hasCompleted = it.has_completed
                // A completed survey hides the question panel and shows the category name wrapped
                // as "# name #".
                if (hasCompleted) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_question).visibility =
                            View.GONE

                    requireView().findViewById<ConstraintLayout>(R.id.cl_no_question).visibility =
                            View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tv_topic_name).text = "# ${it.category_name} #"


                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_question).visibility =
                            View.VISIBLE

                    requireView().findViewById<ConstraintLayout>(R.id.cl_no_question).visibility =
                            View.GONE
                    initQuestion(it.data)
                }
            }
        })

    }

    private fun initListener() {
        val btnReplay = requireView().findViewById<Button>(R.id.btn_replay)
        btnReplay.setOnAvoidMultipleClickListener {
            SensorsApi.app_click_fast_qa_restart_ck("儿童")
            mVm?.getSurveysGetQuestion(true)
        }

        val btnSelectNewTopic = requireView().findViewById<Button>(R.id.btn_select_new_topic)
        btnSelectNewTopic.setOnAvoidMultipleClickListener {
            mVm?.mCurrentPosition?.value = 1
        }

        val btnChangeQuestion = requireView().findViewById<Button>(R.id.btn_change_question)
        btnChangeQuestion.setOnAvoidMultipleClickListener {

            // "换一个" still showing means no option was chosen for this question, so it asks for a
            // replacement with (false, true). Otherwise it asks the view model for another
            // question.
            if (strChangeOne == requireView().findViewById<Button>(R.id.btn_change_question).text) {
                mVm?.getSurveysGetQuestion(false, true)
            } else {
                mVm?.getAnotherOneQuestion()
            }
        }
    }

    private fun initView() {

        mAdapter = BabyAnswerItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_answer).apply {
            // The list does not run its own nested scrolling and moves with its scrolling parent.
            isNestedScrollingEnabled = false
            adapter = mAdapter
        }

        mAdapter?.setClickListener(object : PregnancyAnswerItemClickListener {
            override fun onItemClick(index: Int, answer: String?) {
                // After an answer, the button's next click requests another question instead of a
                // replacement.
                requireView().findViewById<Button>(R.id.btn_change_question).text = strAnotherOne
                mVm?.setAnswer(index, answer)
            }
        })

    }


    private fun initData() {
        mVm?.getSurveysGetQuestion()
    }

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_baby_answer, container, false)
    }

    private fun initQuestion(data: PregnancyQuestionItem?) {

        data?.let {

            // Each new question resets the button to the replacement label.
            requireView().findViewById<Button>(R.id.btn_change_question).text = strChangeOne

            requireView().findViewById<TextView>(R.id.tv_pregnancy_question).text = it.title ?: ""

            val list = getList(it)

            mAdapter?.setData(list)
        }

    }

    private fun getList(question: PregnancyQuestionItem): MutableList<PregnancyOptionItem> {
        val tmpList = mutableListOf<PregnancyOptionItem>()

        // Stays -1 when parsing fails, so no option is marked correct.
        var rightAnswer = -1
        try {
            val rightAnswerChar = question.right_answer?.toCharArray()
            // 答案字母转换为序号，如 'a' -> 0
            rightAnswer = rightAnswerChar?.get(0)?.toByte()?.minus(49)?.toChar().toString().toInt()
        } catch (e: Exception) {
        }

        // Null answers yield an empty list.
        question.answers?.let {
            for (index in 0 until it.size) {
                // Each option starts unselected, hidden and clickable. It is correct only when its
                // index equals the parsed answer.
                val model = PregnancyOptionItem(
                        question.id,
                        title = it[index],
                        answer_tip = question.answer_tip,
                        isSelect = false,
                        isShow = false,
                        isTrue = index == rightAnswer,
                        isClick = true
                )

                tmpList.add(model)
            }
        }

        return tmpList
    }


}
