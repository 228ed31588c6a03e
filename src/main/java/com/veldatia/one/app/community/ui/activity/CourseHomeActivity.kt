/*
 * Shows the course home screen: a list of course title rows and lesson rows driven by CourseHomeVM
 * inside a swipe-refresh layout. onCreate binds the layout, gets the view model and starts its
 * first load before the list and observers are set up. The view model then pushes refresh state
 * and navigation events, which the activity turns into spinner changes and activity starts.
 */
package com.veldatia.one.app.community.ui.activity

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.databinding.FragmentCourseBinding
import com.veldatia.one.model.course.HomeCourseLessons
import com.veldatia.one.model.course.HomeCourseTitle
import com.veldatia.one.ui.CategoryCourseListActivity
import com.veldatia.one.ui.adapter.binder.HomeCourseLessonsViewBinder
import com.veldatia.one.ui.adapter.binder.HomeCourseTitleViewBinder
import com.belnofen.common_library.base.GestureActivity
import com.veldatia.one.ui.viewmodel.CourseHomeVM

import me.drakeet.multitype.MultiTypeAdapter

class CourseHomeActivity : GestureActivity() {

    private lateinit var binding: FragmentCourseBinding
    private lateinit var mAdapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_course)

        binding = FragmentCourseBinding.bind(findViewById(2131755843))
        binding.vm = ViewModelProviders.of(this).get(CourseHomeVM::class.java)

        // onCreate runs again each time the activity is recreated, so this first-load call repeats
        // on the view model that ViewModelProviders keeps for this activity.
        binding.vm.onFirstLoad()

        initList()
        initListener()

    }

    private fun initList() {
        mAdapter = MultiTypeAdapter(ArrayList<Any>())
        mAdapter.register(HomeCourseTitle::class.java, HomeCourseTitleViewBinder(binding.vm))
        mAdapter.register(HomeCourseLessons::class.java, HomeCourseLessonsViewBinder(binding.vm))
        binding.rv.adapter = mAdapter
        // The list takes no part in nested scrolling. Clearing the item animator applies updates
        // without change animations.
        binding.rv.isNestedScrollingEnabled = false
        binding.rv.layoutManager = LinearLayoutManager(activity)
        binding.rv.isFocusable = false
        binding.rv.itemAnimator = null

        binding.srl.setColorSchemeColors(resources.getColor(R.color.primary_green_color))

    }

    private fun initListener() {
        binding.vm?.apply {
            observe(isRefreshing(), this@CourseHomeActivity) {
                // Each observed value is unwrapped with !!, so a null emission throws here and in
                // the two observers below.
                binding.srl.isRefreshing = it!!
            }
            observe(courseTitleMoreEvent, this@CourseHomeActivity) {
                CategoryCourseListActivity.start(activity, it!!)
            }

            observe(courseContentEvent, this@CourseHomeActivity) {
                CourseListActivity.comeOnBaby(activity, it!!)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CourseHomeActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * This overload keeps the caller's extras and flags and only retargets the given intent to
         * this activity.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, CourseHomeActivity::class.java)
            context.startActivity(intent)
        }
    }

}
