package com.belnofen.common_library.base

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.app.AppManager
import com.veldatia.core.app.BaseActivity

/**
 * Dialog whose content is the data-binding layout layoutId. Subclasses say where the window sits
 * (setGravity), how big it is and how it animates; views are set up in initView.
 */
abstract class BaseVMDialog<VB : ViewDataBinding>(@LayoutRes private val layoutId: Int) : DialogFragment(),
    View.OnClickListener {

    lateinit var binding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside())
        val window = dialog.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        val attrs = window.attributes
        attrs.gravity = setGravity()
        attrs.width = setWidth()
        attrs.height = setHeight()
        window.attributes = attrs
        if (setWindowAnimation() != 0) {
            window.setWindowAnimations(setWindowAnimation())
        }
        if (!isShowNavigation()) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    abstract fun initView()

    abstract fun setGravity(): Int

    open fun observeData() {}

    open fun setWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun setHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** 0 keeps the default window animation. */
    open fun setWindowAnimation(): Int = 0

    open fun setCanceledOnTouchOutside(): Boolean = false

    open fun isShowNavigation(): Boolean = true

    override fun onClick(v: View?) {}

    /** The loading indicator is the hosting screen's; it shows only over a BaseActivity. */
    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    /**
     * Shows over context when it is a live FragmentActivity; otherwise nothing happens.
     */
    fun show(context: Context?) {
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing) {
            return
        }
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    /** Shows over the activity in front. */
    fun show() {
        show(AppManager.getAppManager().currentActivity())
    }
}
