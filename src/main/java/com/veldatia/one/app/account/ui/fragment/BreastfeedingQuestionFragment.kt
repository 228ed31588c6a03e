/*
 * Runs one onboarding step inside NewUserInitActivity, where the user picks one of four answers
 * and then moves on to the pregnancy weight step. The four option views and the next button each
 * call selectQuestion, which stores the pick in index and highlights the matching option. Tapping
 * next writes index into the User given to newInstance, then asks the activity to advance.
 * Pressing back clears both the stored answer and index, then asks the activity to remove this
 * step. The user field is set only through newInstance; if it is null, tapping next does nothing.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User

class BreastfeedingQuestionFragment : BaseFragment() {

    /**
     * Holds the User object passed to newInstance, not a copy, so the answer written in
     * onChangeProfile lands on the caller's object.
     */
    private var user: User? = null

    /**
     * A value of -1 means nothing is picked yet. The values 1 to 4 match the first to fourth
     * option views.
     */
    private var index = -1

    companion object {
        fun newInstance(user: User): BreastfeedingQuestionFragment {
            val fragment = BreastfeedingQuestionFragment()
            fragment.user = user
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_breastfeeding_question, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast assumes the host is NewUserInitActivity; under any other host it throws
        // ClassCastException.
        val activity = activity as NewUserInitActivity
        activity.title = "设置健康目标"
        activity.refreshProgress()

        val nextBtn = this.view!!.findViewById<TextView>(R.id.btn_next)
        nextBtn.setOnAvoidMultipleClickListener {
            // Guards against advancing before a pick: while index is still -1, taps on next are
            // ignored.
            if (index > 0) {
                onChangeProfile()
            }
        }

        this.view!!.findViewById<TextView>(R.id.tv_question_first)?.setOnAvoidMultipleClickListener {
            selectQuestion(1)
        }
        this.view!!.findViewById<TextView>(R.id.tv_question_second)?.setOnAvoidMultipleClickListener {
            selectQuestion(2)
        }
        this.view!!.findViewById<TextView>(R.id.tv_question_third)?.setOnAvoidMultipleClickListener {
            selectQuestion(3)
        }
        this.view!!.findViewById<TextView>(R.id.tv_question_fourth)?.setOnAvoidMultipleClickListener {
            selectQuestion(4)
        }

        // Runs after the listeners are wired. With a new instance, index is -1, so no option
        // starts highlighted. If the view is rebuilt on the same instance, the earlier pick is
        // highlighted again.
        initView()
    }

    private fun onChangeProfile() {
        val user = this.user
        // Without a user nothing is written and the flow does not advance.
        if (user != null) {
            // Stored as text, so picking the third option saves "3".
            user.breast_feeding_condition = index.toString()

            val activity = activity as NewUserInitActivity
            activity.toPregnancyWeightFragmentV1()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Clears the answer and the pick so that coming back to this step later starts empty.
        user?.breast_feeding_condition = null
        index = -1
        val activity = activity as NewUserInitActivity
        activity.removeBreastfeedingQuestion()
    }

    private fun initView() {
        view!!.findViewById<TextView>(R.id.btn_next).text = "下一步"
        val activity = activity as NewUserInitActivity
        activity.setFinish()
        // Calls selectQuestion with the current index to sync the highlights with the stored pick.
        selectQuestion(index)
    }

    /**
     * Stores the value before updating the views. Each case selects exactly one option and
     * highlights next. Any value outside 1 to 4, such as -1, clears every option and un-highlights
     * next. The highlight is only visual, because the click guard checks index, not isSelected.
     */
    private fun selectQuestion(questionIndex: Int) {
        index = questionIndex
        when (index) {
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_question_first)?.isSelected = true
                view!!.findViewById<TextView>(R.id.tv_question_second)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_third)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_fourth)?.isSelected = false
                view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
            }

            2 -> {
                view!!.findViewById<TextView>(R.id.tv_question_first)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_second)?.isSelected = true
                view!!.findViewById<TextView>(R.id.tv_question_third)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_fourth)?.isSelected = false
                view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
            }

            3 -> {
                view!!.findViewById<TextView>(R.id.tv_question_first)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_second)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_third)?.isSelected = true
                view!!.findViewById<TextView>(R.id.tv_question_fourth)?.isSelected = false
                view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
            }

            4 -> {
                view!!.findViewById<TextView>(R.id.tv_question_first)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_second)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_third)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_fourth)?.isSelected = true
                view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
            }

            else -> {
                view!!.findViewById<TextView>(R.id.tv_question_first)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_second)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_third)?.isSelected = false
                view!!.findViewById<TextView>(R.id.tv_question_fourth)?.isSelected = false
                view!!.findViewById<TextView>(R.id.btn_next).isSelected = false
            }
        }
    }

}
