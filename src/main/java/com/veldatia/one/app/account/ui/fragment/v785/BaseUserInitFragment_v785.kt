/*
 * Serves as the base for the user-init step fragments that share NewUserInitActivityVM_V785. It
 * reads the shared NewUserInitInfo on each onViewCreated and records the progress a step adds: 20
 * for basic information, 15 for health goals, 25 for behaviour. That amount is subtracted when the
 * view is recreated. Subclasses call setProcess, then nextStep, which needs setNext to have been
 * called first. switchAnimation runs the entry animation only while customNextStepAnimation is
 * set.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.app.account.helper.NewUserInitActivityVM_V785
import com.veldatia.one.app.account.ui.fragment.v785.anim.FragmentSwitchAnimationBean
import com.belnofen.account_library.entity.NewUserInitInfo
import com.belnofen.common_library.base.BaseVMFragment

abstract class BaseUserInitFragment_v785 : BaseVMFragment<NewUserInitActivityVM_V785>() {
    /**
     * Re-fetched from the view model in every onViewCreated, and subclasses write their answers
     * straight into it.
     */
    protected var user: NewUserInitInfo? = null
    /**
     * Holds the amount this fragment last added to a bar; 0 means there is nothing to undo.
     */
    private var process = 0f
    /**
     * This lateinit must be set through setNext before nextStep, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nextFragment: () -> Unit
    private val switchAnimationBean = FragmentSwitchAnimationBean()
    override fun providerVM(): Class<NewUserInitActivityVM_V785> {
        return NewUserInitActivityVM_V785::class.java
    }

    //回到本页时撤回已加的进度
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.user = mVm.getNewUserInitInfo()
        // Reverses the earlier addition; for example, 20 leads to setBasicInformationProcess(-20).
        if (this.process == 20f) {
            mVm.setBasicInformationProcess(-this.process)
        } else if (this.process == 15f) {
            mVm.setHealthGoalsProcess(-this.process)
        } else if (this.process == 25f) {
            mVm.setBehaviourProcess(-this.process)
        }
        // The reset keeps a second re-creation from subtracting the same amount twice.
        this.process = 0f
    }

    //更新进度条
    protected fun setProcess(process: Float) {
        // Only 20, 15 and 25 reach a bar; any other value is stored but sent nowhere, so it is
        // never undone either.
        this.process = process
        if (this.process == 20f) {
            mVm.setBasicInformationProcess(this.process)
        } else if (this.process == 15f) {
            mVm.setHealthGoalsProcess(this.process)
        } else if (this.process == 25f) {
            mVm.setBehaviourProcess(this.process)
        }
    }

    /**
     * 设置跳转下一个选项卡接口
     * @param next 跳转的Fragment
     */
    fun setNext(next: () -> Unit) {
        nextFragment = next
    }

    //通用单选点击事件
    protected fun clickFirstButton(vararg button: TextView?) {
        // The first argument becomes selected and bold, and all others are cleared, so callers
        // pass the tapped view first. The method then advances at once.
        button.forEachIndexed { index, textView ->
            if (index == 0) {
                textView?.isSelected = true
                textView?.paint?.isFakeBoldText = true
            } else {
                textView?.isSelected = false
                textView?.paint?.isFakeBoldText = false
            }
        }
        nextStep()
    }

    //下一步
    protected fun nextStep() {
        // The flag is set on the view model before the callback runs, and switchAnimation later
        // reads it there.
        mVm.customNextStepAnimation = true
        nextFragment.invoke()
    }

    //设置下一个Fragment的动画
    protected fun switchAnimation(animationView: ViewGroup?) {
        if (mVm.customNextStepAnimation) {
            switchAnimationBean.nextFragment(animationView)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
