/*
 * A bottom dialog that lets the user choose a Kegel course level and a session within it on two
 * linked wheels, then saves the chosen course. Once the view exists it sets up the wheels and
 * close/save clicks, then fetches the user's Kegel detail to fill the level list and per-level
 * courses and preselect the current level and session. Picking a level rebuilds the session wheel
 * from that level's courses. Saving maps the selected session label back to its course, posts the
 * course id and, on a non-null response, sets a bus flag.
 */
package com.veldatia.tools_library.kegel_record.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.http.handleError
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.pregnancy.KegelCourse
import com.belnofen.common_library.net.RequestBodyUtils
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.coroutines.launch

/**
 * 课程选择界面
 */
class KegelSelectLessonDialog : BaseBottomDialogFragmentV2() {
    /**
     * Read from the arguments in onAttach, defaulting to an empty string, and used only in the
     * analytics call on save.
     */
    private var pageFrom: String? = null
    private val leftList = ArrayList<String>()
    /**
     * Index-aligned with leftList: entry i holds the courses of the level labelled leftList[i].
     */
    private val leftListData = ArrayList<ArrayList<KegelCourse>>()
    private val rightList = ArrayList<String>()
    /**
     * Index-aligned with rightList, so a session label's index in rightList picks its course here
     * on save.
     */
    private val rightListData = ArrayList<KegelCourse>()
    /**
     * Selections are kept as display labels, not positions; the wheels are positioned with
     * indexOf, which gives -1 for a label not in the list.
     */
    private var selectLeft = "L1"
    private var selectRight = "第1节"
    val coroutineSupport = CoroutineSupport()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments!! throws if the dialog was built without arguments; newInstance always sets
        // them.
        pageFrom = arguments!!.getString(KEY_PAGE_FROM, "")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_select_lesson, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
        // The wheel listeners are registered before the data loads, so the fetch only has to fill
        // and position the wheels.
        getKegelData()
    }

    private fun getKegelData() {
        coroutineSupport.launch {
            try {
                // A null result from handleError, or null data, skips the whole update and leaves
                // the wheels as they are.
                HealthyRepository.getUserKegelDetail().handleError()?.data?.let { data ->
                    try {
                        leftList.clear()
                        leftListData.clear()
                        // For example, level 2 gives "L2", which is compared with "L" + key1 of
                        // each course group below.
                        selectLeft = "L" + data.course.level
                        for (i in 0 until data.courses.size) {
                            val left = "L" + data.courses[i].key1
                            leftList.add(left)
                            leftListData.add(data.courses[i].key2)
                            if (left == selectLeft) {
                                // Only the group whose label matches the current level fills the
                                // session lists; if none matches, they keep their previous
                                // contents.
                                setRight(i)
                            }
                        }
                        refreshLeft()
                        // For example, session 3 gives "第3节", which refreshRight looks up in
                        // rightList to position the wheel.
                        selectRight = "第" + data.course.session + "节"
                        refreshRight()
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears and refills both session lists from level i, keeping each label at the same index as
     * its course.
     */
    fun setRight(i: Int) {
        rightList.clear()
        rightListData.clear()
        val courseX = leftListData[i]
        for (course in courseX) {
            rightList.add("第" + course.session + "节")
        }
        rightListData.addAll(courseX)
    }

    fun refreshLeft() {
        try {
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).setData(leftList as List<String>?)
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).setSelectedItemPosition(leftList.indexOf(selectLeft))
        } catch (e: Exception) {
        }
    }

    fun refreshRight() {
        try {
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).setData(rightList as List<String>?)
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).setSelectedItemPosition(rightList.indexOf(selectRight))
        } catch (e: Exception) {
        }
    }

    private fun initView() {
        try {
            val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/Montserrat-Bold.otf")
            requireView().findViewById<WheelView<*>>(R.id.wheel_method_kegel_left).setTypeface(typeface)
            // Changing the level resets the session to the first entry of the new level.
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_left).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    // Ignores positions outside leftList before it is used as an index.
                    if (position>=0&&position<=leftList.size-1){
                        selectLeft = leftList[position]
                        setRight(position)
                        selectRight = rightList[0]
                        refreshRight()
                    }
                }
            })
            requireView().findViewById<WheelView<*>>(R.id.wheel_method_kegel_right).setTypeface(typeface)
            requireView().findViewById<WheelView<String>>(R.id.wheel_method_kegel_right).setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, data: Any?, position: Int) {
                    // Ignores positions outside rightList.
                    if (position>=0&&position<=rightList.size-1){
                        selectRight = rightList[position]
                    }

                }
            })
        } catch (e: Exception) {
        }
    }

    private fun initClickListener() {
        requireView().findViewById<ImageView>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_kegel_save)?.setOnAvoidMultipleClickListener {
            PregnancySensorsUtils.app_change_level_kegel_finished(pageFrom)
            try {
                // If selectRight is not in rightList, indexOf gives -1, the lookup throws, the
                // outer catch swallows it and no request is sent.
                val course = rightListData[rightList.indexOf(selectRight)]
                coroutineSupport.launch {
                    try {
                        val paramsMap = HashMap<String, Any>()
                        paramsMap["kegel_course_id"] = course.id
                        val body = RequestBodyUtils.convertMapToBody(paramsMap)
                        HealthyRepository.updateKegelNotice(body).handleError()?.data?.let {
                            // Observers of this key learn that the course changed; it is set only
                            // when the response has data.
                            LiveDataBus.get().with("key_kegel_course_change").value=true
                        }
                    } catch (e: Exception) {
                        e.handleError()
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
            }
            // Runs straight after launching the request, without waiting for its result.
            dismiss()
        }
    }

    companion object {
        const val KEY_PAGE_FROM = "key_page_from"
        /**
         * Puts pageFrom in the arguments, where onAttach reads it back.
         */
        fun newInstance(pageFrom: String): KegelSelectLessonDialog {
            val dialog = KegelSelectLessonDialog()
            val bundle = Bundle()
            bundle.putString(KEY_PAGE_FROM, pageFrom)
            dialog.arguments = bundle
            return dialog
        }
    }
}
