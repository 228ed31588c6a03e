/*
 * Shows the options of a QuestionData as one OptionsView row each, and records which one was
 * tapped. Tapping a row highlights next and clears the other rows when the tapped one becomes
 * selected. The tapped position is stored in questionData.answer, which is the object passed to
 * newInstance, so the caller sees it. Next proceeds only while it is highlighted; it then hides
 * the activity's progress view and moves to the health goals guide. Pressing back resets the
 * answer to -1.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.one.app.account.ui.view.OptionsClickListener
import com.veldatia.one.app.account.ui.view.OptionsView
import com.veldatia.one.model.mine.Answer
import com.veldatia.one.model.mine.QuestionData
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User

class ChildAgeFragment : BaseFragment() {

    private var user: User? = null
    private var questionData: QuestionData? = null

    /**
     * Kept in step with the children of ll_content, so list position i is option i.
     */
    private val optionsViewList: ArrayList<OptionsView> = ArrayList()

    companion object {
        fun newInstance(user: User, questionData: QuestionData): ChildAgeFragment {
            val fragment = ChildAgeFragment()
            fragment.user = user
            fragment.questionData = questionData
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_init_child_age, container, false)
    }

    private fun initViews() {
        val llContent = view!!.findViewById<LinearLayout>(R.id.ll_content)
        // Clearing both the layout and the list stops rows from doubling when the view is rebuilt.
        llContent.removeAllViews()
        optionsViewList.clear()

        // If questionData or its options are null, no rows are added and next stays inert.
        questionData?.options?.forEachIndexed { index, item ->
            val optionsView = OptionsView(index, item)
            optionsViewList.add(optionsView)
            llContent.addView(optionsView.getView(requireContext(), object : OptionsClickListener {
                override fun click(index: Int, answer: Answer, isSelect: Boolean) {
                    // Next is highlighted on any tap. The answer is recorded as the tapped index
                    // whether isSelect is true or false.
                    view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
                    if (isSelect) {
                        // Keeps a single selection: with three options, selecting index 1 sets
                        // positions 0 and 2 to unselected.
                        optionsViewList.forEachIndexed { position, optionsView ->
                            if (index != position) {
                                optionsView.setSelected(false)
                            }
                        }
                    }
                    questionData?.answer = index
                }
            }))
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as NewUserInitActivity
        activity.title = "基本信息"
        // Starts un-highlighted so next does nothing until an option is tapped.
        this.view!!.findViewById<TextView>(R.id.btn_next).isSelected = false
        this.view!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            // The button's selected state is the only gate for advancing.
            if (this.view!!.findViewById<TextView>(R.id.btn_next).isSelected) {
                activity.invisibleProgressView()
                activity.toHealthGoalsGuide()
            }
        }
        initViews()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // -1 marks the question as unanswered again.
        questionData?.answer = -1
    }
}
