/*
 * Lets the user reorder home-screen health cards in a list and save the new order. Launching goes
 * through the companion, which passes edit and setting flags as intent extras that are read
 * lazily. The item list is shared by the adapter, the drag callback and the save path, and is
 * filled from the view model's observed cards. A shared status on both item binders switches
 * between viewing (1) and editing (0), and it decides what the button, back key and save flow do.
 */
package com.veldatia.one.app.home.ui.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.home.adapter.HealthNormalVB
import com.veldatia.one.app.home.adapter.HealthServiceVB
import com.veldatia.one.app.home.ui.viewmodel.HealthManagerVM
import com.veldatia.one.databinding.ActivityHealthManagerBinding
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.HomeScenesRefreshEvent
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy
import com.belnofen.common_library.model.home.HealthModel
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Collections

/**
 * 功能说明 :首页卡片管理
 */
class HealthServiceManagerActivity : BaseActivity() {

    companion object {
        private const val IS_EDIT = "is_edit"
        private const val IS_SETTING = "is_setting"

        /**
         * The context is cast to Activity, so callers must pass an Activity; nothing starts if it
         * is null or the account check fails.
         */
        fun comeOnBaby(context: Context?, isEdit: Boolean = false, isSetting: Boolean = false) {
            if (context == null || !AccountUtils.checkUserEvaluation(context as Activity)) {
                return
            }
            val intent = Intent(context, HealthServiceManagerActivity::class.java)
            intent.putExtra(IS_EDIT, isEdit)
            intent.putExtra(IS_SETTING, isSetting)
            context.startActivity(intent)

        }
    }

    /**
     * Backs the adapter; drags swap entries here in place, so the order saved is the order shown.
     */
    val mItems = Items()

    val multiTypeAdapter = MultiTypeAdapter(mItems)

    var healthServiceVB: HealthServiceVB? = null

    private var healthNormalVB: HealthNormalVB? = null

    private var itemTouchHelper: ItemTouchHelper? = null

    private val viewModel: HealthManagerVM by ActivityViewModelLazy({ this }, HealthManagerVM::class)

    private val binding by ActivityBindingLazy<ActivityHealthManagerBinding>(this)

    /**
     * Lazy so the intent is read only after the activity exists; a missing extra yields false.
     */
    private val isEdit by lazy {
        intent?.getBooleanExtra(IS_EDIT, false) ?: false
    }

    private val isSetting by lazy {
        intent?.getBooleanExtra(IS_SETTING, false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_manager)
        // This must follow setContentView so that the binding has views to find.
        initData()
    }

    fun initData() {
        initRecyclerView()
        binding?.sbtEdit?.setOnAvoidMultipleClickListener {
            // Status 0 means editing, so this press saves and then leaves edit mode. Any other
            // status only enters edit mode.
            if (healthServiceVB?.status == 0) {
                viewModel.updateCards(mItems.mapNotNull {
                    it as? HealthModel
                }.toMutableList()) {
                    EventBus.getDefault().post(HomeScenesRefreshEvent())
                    // If exactly one displayed non-gray card remains and the screen was opened
                    // directly for editing outside settings, a hint toast replaces the plain
                    // success toast.
                    if (getCheckItemCount() == 1 && isEdit && !isSetting) {
                        BHToastUtil.show("如您需要，可在个人中心-健康报告开启卡片展示")
                    } else {
                        BHToastUtil.show("保存成功")
                    }
                    changeMenuStatus()
                    // Screens opened directly for editing close after a save.
                    if (isEdit) finish()
                }
            } else {
                changeMenuStatus()
            }
        }
        // Toggles the mode once so that direct-edit launches start out in edit mode.
        if (isEdit) {
            changeMenuStatus()
        }
        viewModel.loadData()
        viewModel.cards.observe(this, Observer {
            it?.let {
                // Each emission is appended to what is already in the list, and the whole list is
                // then redrawn.
                mItems.addAll(it)
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onBackPressed() {
        if (isEdit) {
            super.onBackPressed()
        } else if (healthServiceVB?.status == 0) {
            changeMenuStatus()
        } else {
            super.onBackPressed()
        }
    }

    private fun initRecyclerView() {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?): Int {
                // Only vertical drags are allowed; the zero swipe flags disable swiping.
                return makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            // Drags start only through the startDrag callback that HealthServiceVB receives.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            override fun onMove(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
                val fromPosition = viewHolder?.adapterPosition ?: 0
                val toPosition = target?.adapterPosition ?: 0
                // Dropping onto a gray card is refused, which keeps gray cards where they are. For
                // example, moving from 2 to 1 swaps mItems[2] and mItems[1] unless mItems[1] is
                // gray.
                if ((mItems[toPosition] as? HealthModel)?.is_gray == true) return false
                Collections.swap(mItems, fromPosition, toPosition)
                multiTypeAdapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder?, direction: Int) {

            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // The dragged row is dimmed while any drag is in progress.
                    viewHolder?.itemView?.alpha = 0.8f
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
                super.clearView(recyclerView, viewHolder)
                viewHolder?.itemView?.alpha = 1.0f
                // After the drag, the list is fully rebound half a second later so that rows
                // refresh after the swaps.
                recyclerView?.postDelayed({
                    multiTypeAdapter.notifyDataSetChanged()
                }, 500)
            }
        })

        itemTouchHelper?.attachToRecyclerView(binding?.recyclerView)
        binding?.recyclerView?.adapter = multiTypeAdapter
        healthServiceVB = HealthServiceVB {
            itemTouchHelper?.startDrag(it)
        }
        healthNormalVB = HealthNormalVB()
        // One HealthModel type maps to two binders: non-gray cards use the draggable
        // HealthServiceVB and gray cards use HealthNormalVB.
        multiTypeAdapter.register(HealthModel::class.java)
                .to(healthServiceVB, healthNormalVB)
                .withClassLinker { _, data ->
                    if (!data.is_gray) {
                        HealthServiceVB::class.java
                    } else {
                        HealthNormalVB::class.java
                    }
                }
    }

    /**
     * Flips both binders' status together and redraws the list, then sets the button and tip text
     * for the new mode.
     */
    fun changeMenuStatus() {
        if (healthServiceVB?.status == 0) {
            healthServiceVB?.status = 1
            healthNormalVB?.status = 1
            multiTypeAdapter.notifyDataSetChanged()
            binding?.sbtEdit?.text = "编辑首页卡片的展示"
            binding?.tvTips?.text = ""
        } else {
            healthServiceVB?.status = 0
            healthNormalVB?.status = 0
            multiTypeAdapter.notifyDataSetChanged()
            binding?.sbtEdit?.text = "完成"
            binding?.tvTips?.text = "按住卡片上下移动可调整顺序"
        }
    }

    /**
     * Counts HealthModels that are displayed and not gray. For example, with (shown, normal),
     * (shown, gray) and (hidden, normal), the result is 1.
     */
    fun getCheckItemCount(): Int {
        return mItems.mapNotNull {
            it as? HealthModel
        }.count {
            it.display && !it.is_gray
        }
    }
}
