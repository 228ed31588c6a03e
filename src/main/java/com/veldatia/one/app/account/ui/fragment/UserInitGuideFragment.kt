/*
 * Shows a three-row onboarding guide (basic information, health goals, health plan) and drives the
 * host NewUserInitActivity to its next part. The status given to newInstance picks how the rows
 * are painted when the view is created and which animation runs. In status 0 the rows start grey,
 * and the next button paints and shakes the first row. Statuses 1 and 2 hide the title and button,
 * then animate straight away. Each animation's stop callback calls back into the activity, and
 * every such call casts the activity to NewUserInitActivity.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.github.florent37.viewanimator.ViewAnimator
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User

/**
 *  档案指引页
 */
class UserInitGuideFragment : BaseFragment() {

    /**
     * Selects the layout and animation: 0, 1 and 2 are handled. Any other value leaves the
     * inflated layout untouched and makes the button do nothing. Only newInstance assigns it.
     */
    private var status = 0
    /**
     * Read only by toWeightManager. While it is null, that method navigates nowhere.
     */
    private var user: User? = null

    companion object {

        /**
         * Assigns user and status straight to the fields. A fragment built with the plain
         * constructor keeps status 0 and a null user.
         */
        @JvmStatic
        fun newInstance(user: User, status: Int): UserInitGuideFragment {
            val fragment = UserInitGuideFragment()
            fragment.user = user
            fragment.status = status
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, because the fragment container attaches the returned view
        // itself.
        return inflater?.inflate(R.layout.frag_user_init_guide, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener reacts only in status 0. In statuses 1 and 2 the button is hidden by
        // secondStatus or thirdStatus.
        this.view!!.findViewById<TextView>(R.id.btn_next)
            .setOnAvoidMultipleClickListener {
                when (status) {
                    0 -> stepFirst()
                }
            }
        // Status 0 paints all rows grey and waits for the click. Status 1 runs the second step and
        // status 2 the third, immediately on view creation.
        when (status) {
            0 -> {
                normalStatus()
            }
            1 -> {
                stepSecond()
            }
            2 -> {
                stepThird()
            }
        }
        // The null check skips the title when the fragment is not attached.
        if (activity != null) {
            (activity as NewUserInitActivity).setTitle("用户档案引导")
        }
    }

    /**
     * 第一步
     */
    private fun stepFirst() {
        // The row is painted as selected before the shake, so it is shown highlighted while it
        // moves.
        firstStatus()
        ViewAnimator.animate(view!!.findViewById<TextView>(R.id.tv_basic_information))
            .tada()
            .duration(600)
            .repeatCount(0)
            .onStop {
                // Runs after the single 600 ms shake, or when the animation is stopped. The check
                // avoids calling into a detached host.
                if (this.activity != null) {
                    (activity as NewUserInitActivity).partFirst()
                }
            }.start()
    }

    /**
     * 第二步
     */
    private fun stepSecond() {
        (activity as NewUserInitActivity).invisibleProgressView()
        // secondStatus sets the basic-information check icon's alpha to 0. That lets the fade from
        // 0 to 1 show after the 400 ms delay, so about 1400 ms pass before the health-goals shake
        // starts.
        secondStatus()
        ViewAnimator.animate(view!!.findViewById<ImageView>(R.id.iv_basic_information))
            .startDelay(400)
            .alpha(0f, 1f)
            .duration(1000)
            .onStop {
                // The nested animation starts only while the fragment is still attached, since
                // view!! would fail after its view is gone.
                if (!this.isRemoved) {
                    // repeatCount(1) plays the 600 ms shake twice before onStop fires.
                    ViewAnimator.animate(view!!.findViewById<TextView>(R.id.tv_health_goals))
                        .tada()
                        .duration(600)
                        .repeatCount(1)
                        .onStop {
                            // Checks for removal a second time, because the fragment may have been
                            // removed during the 1200 ms shake.
                            if (!this.isRemoved) {
                                val activity = this.activity
                                if (activity != null) {
                                    // Opens the next part first and only then removes the
                                    // health-goals guide from the host.
                                    toWeightManager()
                                    (activity as NewUserInitActivity).removeHealthGoalsGuide()
                                }
                            }
                        }.start()
                }
            }.start()
    }

    /**
     *  跳转到体重
     */
    internal fun toWeightManager() {
        // A null user means nothing happens. If sex_type equals "1" the activity opens partSecond.
        // Any other value, null included, opens partNinth.
        if (user != null) {
            if ("1" == user!!.sex_type) {
                (activity as NewUserInitActivity).partSecond()
            } else {
                (activity as NewUserInitActivity).partNinth()
            }
        }
    }

    /**
     * 第三步
     */
    private fun stepThird() {
        // Marks the first two rows as done with the check icon, and highlights the plan row
        // without one.
        thirdStatus()
        // Waits 1000 ms, then shakes twice for 600 ms each. The end call is the same partFirst as
        // in stepFirst.
        ViewAnimator.animate(view!!.findViewById<TextView>(R.id.tv_health_plan))
            .tada()
            .startDelay(1000)
            .duration(600)
            .repeatCount(1)
            .onStop {
                if (this.activity != null) {
                    (activity as NewUserInitActivity).partFirst()
                }
            }.start()
    }

    /**
     * Each lookup is null-safe, so a missing id is skipped. view!! still requires the view to
     * exist, so this runs only from onViewCreated onward. All three rows get the default
     * background, the v2 images, grey text and the ic_guide_n icon.
     */
    private fun normalStatus() {
        view!!.findViewById<RelativeLayout>(R.id.rl_basic_information)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_head_select)
            ?.setImageResource(R.drawable.img_guide_message_v2)
        view!!.findViewById<TextView>(R.id.tv_basic_information)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_basic_information)
            ?.setImageResource(R.drawable.ic_guide_n)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_goals)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_goal_select)
            ?.setImageResource(R.drawable.img_guide_goal_v2)
        view!!.findViewById<TextView>(R.id.tv_health_goals)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_health_goals)
            ?.setImageResource(R.drawable.ic_guide_n)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_plan)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_project_select)
            ?.setImageResource(R.drawable.img_guide_project_v2)
        view!!.findViewById<TextView>(R.id.tv_health_plan)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_health_plan)
            ?.setImageResource(R.drawable.ic_guide_n)
    }

    /**
     * Identical to normalStatus except for the basic-information row: highlighted background, v1
     * image and white text. Its icon stays ic_guide_n.
     */
    private fun firstStatus() {
        view!!.findViewById<RelativeLayout>(R.id.rl_basic_information)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_head_select)
            ?.setImageResource(R.drawable.img_guide_message_v1)
        view!!.findViewById<TextView>(R.id.tv_basic_information)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_basic_information)
            ?.setImageResource(R.drawable.ic_guide_n)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_goals)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_goal_select)
            ?.setImageResource(R.drawable.img_guide_goal_v2)
        view!!.findViewById<TextView>(R.id.tv_health_goals)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_health_goals)
            ?.setImageResource(R.drawable.ic_guide_n)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_plan)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_project_select)
            ?.setImageResource(R.drawable.img_guide_project_v2)
        view!!.findViewById<TextView>(R.id.tv_health_plan)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_health_plan)
            ?.setImageResource(R.drawable.ic_guide_n)
    }

    /**
     * Hides the title and the next button. The first two rows are highlighted and the plan row
     * stays grey. The basic-information row gets the ic_guide_s icon, made fully transparent for
     * stepSecond's fade-in.
     */
    private fun secondStatus() {
        view!!.findViewById<TextView>(R.id.tv_title)
            ?.visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.btn_next)
            ?.visibility = View.INVISIBLE
        view!!.findViewById<RelativeLayout>(R.id.rl_basic_information)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_head_select)
            ?.setImageResource(R.drawable.img_guide_message_v1)
        view!!.findViewById<TextView>(R.id.tv_basic_information)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_basic_information)
            ?.setImageResource(R.drawable.ic_guide_s)
        // This must stay after the setImageResource above so the new icon starts invisible.
        view!!.findViewById<ImageView>(R.id.iv_basic_information)
            ?.alpha = 0f
        view!!.findViewById<RelativeLayout>(R.id.rl_health_goals)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_goal_select)
            ?.setImageResource(R.drawable.img_guide_goal_v1)
        view!!.findViewById<TextView>(R.id.tv_health_goals)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_health_goals)
            ?.setImageResource(R.drawable.ic_guide_n)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_plan)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init_default)
        view!!.findViewById<ImageView>(R.id.iv_project_select)
            ?.setImageResource(R.drawable.img_guide_project_v2)
        view!!.findViewById<TextView>(R.id.tv_health_plan)
            ?.setTextColor(resources.getColor(R.color.common_color_A8ACBC))
        view!!.findViewById<ImageView>(R.id.iv_health_plan)
            ?.setImageResource(R.drawable.ic_guide_n)
    }

    /**
     * Unlike secondStatus, this leaves the icon alpha unchanged and highlights all three rows. The
     * first two rows get ic_guide_s, while the plan row keeps ic_guide_n.
     */
    private fun thirdStatus() {
        view!!.findViewById<TextView>(R.id.tv_title)
            ?.visibility = View.INVISIBLE
        view!!.findViewById<TextView>(R.id.btn_next)
            ?.visibility = View.INVISIBLE
        view!!.findViewById<RelativeLayout>(R.id.rl_basic_information)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_head_select)
            ?.setImageResource(R.drawable.img_guide_message_v1)
        view!!.findViewById<TextView>(R.id.tv_basic_information)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_basic_information)
            ?.setImageResource(R.drawable.ic_guide_s)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_goals)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_goal_select)
            ?.setImageResource(R.drawable.img_guide_goal_v1)
        view!!.findViewById<TextView>(R.id.tv_health_goals)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_health_goals)
            ?.setImageResource(R.drawable.ic_guide_s)
        view!!.findViewById<RelativeLayout>(R.id.rl_health_plan)
            ?.setBackgroundResource(R.drawable.shape_guide_user_init)
        view!!.findViewById<ImageView>(R.id.iv_project_select)
            ?.setImageResource(R.drawable.img_guide_project_v1)
        view!!.findViewById<TextView>(R.id.tv_health_plan)
            ?.setTextColor(resources.getColor(R.color.common_white))
        view!!.findViewById<ImageView>(R.id.iv_health_plan)
            ?.setImageResource(R.drawable.ic_guide_n)
    }

    /**
     * The base back handling runs first. Only status 1 then also asks the host to remove the
     * health-goals guide.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        when (status) {
            1 -> if (activity != null) {
                (activity as NewUserInitActivity).removeHealthGoalsGuideV()
            }
        }
    }
}
