/*
 * Shows the courses of one category, opened through start with the category id as an extra.
 * onCreate sets the layout, attaches the adapter and then requests the category. On success it
 * sets the screen title, appends the courses to the list the adapter shares and tells the adapter
 * to redraw.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.one.utils.extensionfunc.emptyProcess
import com.veldatia.one.R
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.datalayer.utils.HttpSingleObserver
import com.veldatia.one.model.course.CategoryCourse
import com.veldatia.one.model.course.CategoryCourseList
import com.veldatia.one.ui.adapter.CategoryCourseAdapter
import com.belnofen.common_library.base.GestureActivity
import kotlinx.android.synthetic.main.activity_category_course_list.*

class CategoryCourseListActivity : GestureActivity() {
    companion object {
        const val ID = "id"
        @JvmStatic fun start(context: Context, id: Int) {
            val intent = Intent(context, CategoryCourseListActivity::class.java)
            intent.putExtra(ID, id)
            context.startActivity(intent)
        }
    }

    // Gives -1 when the extra is missing. initData then makes no request, and the list stays
    // empty.
    private val mId  by lazy { intent.getIntExtra(ID,-1) }
    private val mList: ArrayList<CategoryCourse> = ArrayList()
    // The adapter holds mList itself, not a copy, so addAll followed by notifyDataSetChanged is
    // what makes new rows appear.
    private val mAdapter: CategoryCourseAdapter = CategoryCourseAdapter(mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_course_list)
        // The adapter is attached before the request starts, so results always find it in place.
        initView()
        initData()
    }

    private fun initView() {
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
    }

    private fun initData(){
        if (mId == -1) return
        CourseRepository.getCategoryCourse(id = mId).subscribe(HttpSingleObserver<CategoryCourseList> (onSucceed = {
            this.setTitle(it.name.emptyProcess())
            this.mList.addAll(it.courses)
            mAdapter.notifyDataSetChanged()
        }))
    }
}
