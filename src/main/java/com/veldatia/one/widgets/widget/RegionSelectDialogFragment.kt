/*
 * Shows a bottom sheet where the user picks a province, then a city, then a district, with one
 * list visible at a time under three tab labels. initAddressData turns a regions JSON into a
 * province array and two name-keyed maps, and onViewCreated reads that array, so it has to run
 * before the view is created. showDialog stores any preset names before showing the sheet. Each
 * item click fills the next level's list and moves to it, and a district click passes all three
 * names to the listener and dismisses. showArea is the single place that switches the visible list
 * and the highlighted label.
 */
package com.veldatia.one.widgets.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * 地址选择
 */
class RegionSelectDialogFragment : BottomSheetDialogFragment() {
    private val msg = "请选择"
    /**
     * Holds the "data" object only while initAddressData runs, and is set back to null at its end.
     */
    private var mJsonObj: JSONObject? = null
    /**
     * Province names in JSON order, or null until initAddressData parses them.
     */
    private var mProvinceList: Array<String?>? = null
    /**
     * Current city and district lists given to mCityAdapter and mAreaAdapter, or null when the map
     * has no entry.
     */
    private var mCityData: Array<String?>? = null
    private var mAreaData: Array<String?>? = null
    /**
     * Maps a province name to its city names; put replaces values, so a key seen twice keeps the
     * last one parsed.
     */
    private val mCityMap = HashMap<String, Array<String?>?>()
    /**
     * Maps a city name to its district names, keyed by city name alone, so a city name repeated
     * under two provinces keeps only the districts parsed last.
     */
    private val mAreaMap = HashMap<String, Array<String?>?>()
    /**
     * Current selections, preset by showDialog and replaced by item clicks.
     */
    private var mSelectProvince: String? = null
    private var mSelectCity: String? = null
    private var mSelectArea: String? = null
    private var mRegionChangeListener: onRegionChangeListener? = null

    /**
     * Three adapters of the same class, one per level.
     */
    private var mProvinceAdapter: ProvinceAdapter? = null
    private var mCityAdapter: ProvinceAdapter? = null
    private var mAreaAdapter: ProvinceAdapter? = null

    /**
     * Returns without showing when the activity is null or finishing, or when this fragment is
     * already added. The names are stored before show so that onViewCreated can read them.
     */
    fun showDialog(activity: Activity?, manager: FragmentManager?, tag: String?, address_province: String?,
                   address_city: String?, address_district: String?) {
        if (activity == null || activity.isFinishing || isAdded) {
            return
        }
        this.mSelectProvince = address_province
        this.mSelectCity = address_city
        this.mSelectArea = address_district
        super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_address_select_picker, container, false)
    }

    /**
     * On API 21 and later, adds the flag that lets the window draw system bar backgrounds.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        return dialog
    }

    /**
     * Colour for the label of the visible list; setNormalColor gives the colour for the other
     * labels.
     */
    private fun setGreenColor(tv: TextView) {
        tv.setTextColor(Color.parseColor("#00C4B3"))
    }

    private fun setNormalColor(tv: TextView) {
        tv.setTextColor(Color.parseColor("#373D52"))
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            mProvinceAdapter = ProvinceAdapter()
            mCityAdapter = ProvinceAdapter()
            mAreaAdapter = ProvinceAdapter()
            requireView().findViewById<RecyclerView>(R.id.rv_province).adapter = mProvinceAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_city).adapter = mCityAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_area).adapter = mAreaAdapter
            // The preset province is passed even when the other names are empty.
            mProvinceAdapter?.setData(mProvinceList, mSelectProvince)
            // Opens at the district level only when all three preset names are non-empty. For
            // example, a province and city with an empty district fall to the else branch and
            // start at the province list.
            if (!TextUtils.isEmpty(mSelectProvince) && !TextUtils.isEmpty(mSelectCity) && !TextUtils.isEmpty(
                    mSelectArea)) {
                requireView().findViewById<TextView>(R.id.province_tv).text = mSelectProvince
                requireView().findViewById<TextView>(R.id.city_tv).text = mSelectCity
                requireView().findViewById<TextView>(R.id.area_tv).text = mSelectArea
                showArea(requireView().findViewById<RecyclerView>(R.id.rv_area),
                         requireView().findViewById<TextView>(R.id.area_tv))
                // getCityList must run before getAreaData, because getAreaData scans mCityData for
                // the preset city.
                getCityList()
                mCityAdapter?.setData(mCityData, mSelectCity)
                getAreaData()
                mAreaAdapter?.setData(mAreaData, mSelectArea)
            } else {
                // A fresh pick: the province label shows msg, the other labels are blank, and the
                // province list is visible.
                requireView().findViewById<TextView>(R.id.province_tv).text = msg
                requireView().findViewById<TextView>(R.id.city_tv).text = ""
                requireView().findViewById<TextView>(R.id.area_tv).text = ""
                showArea(requireView().findViewById<RecyclerView>(R.id.rv_province),
                         requireView().findViewById<TextView>(R.id.province_tv))
            }
            // A clicked name comes from the list itself, so the maps are read by exact key here,
            // with no containment match. The city label then prompts with msg and the district
            // label is cleared.
            mProvinceAdapter?.setOnItemClickListener(object : RegionAdapterOnItemClickListener {
                override fun onItemClick(region: String) {
                    mSelectProvince = region
                    requireView().findViewById<TextView>(R.id.province_tv)?.text = mSelectProvince
                    requireView().findViewById<TextView>(R.id.city_tv)?.text = msg
                    requireView().findViewById<TextView>(R.id.area_tv)?.text = ""
                    // A province parsed without a "cities" array has no entry, so mCityData
                    // becomes null.
                    mCityData = mCityMap[mSelectProvince!!]
                    mCityAdapter?.setData(mCityData, mSelectCity)
                    showArea(requireView().findViewById<RecyclerView>(R.id.rv_city),
                             requireView().findViewById<TextView>(R.id.city_tv))
                }
            })
            mCityAdapter?.setOnItemClickListener(object : RegionAdapterOnItemClickListener {
                override fun onItemClick(region: String) {
                    mSelectCity = region
                    requireView().findViewById<TextView>(R.id.city_tv)?.text = mSelectCity
                    requireView().findViewById<TextView>(R.id.area_tv)?.text = msg
                    mAreaData = mAreaMap[mSelectCity!!]
                    mAreaAdapter?.setData(mAreaData, mSelectArea)
                    showArea(requireView().findViewById<RecyclerView>(R.id.rv_area),
                             requireView().findViewById<TextView>(R.id.area_tv))
                }
            })
            // The final click: the listener gets all three names and the sheet closes.
            mAreaAdapter?.setOnItemClickListener(object : RegionAdapterOnItemClickListener {
                override fun onItemClick(region: String) {
                    mSelectArea = region
                    requireView().findViewById<TextView>(R.id.area_tv)?.text = mSelectArea
                    mRegionChangeListener?.onChange(mSelectProvince, mSelectCity, mSelectArea)
                    dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The tab labels only switch the visible list and the highlight. Selections stay as they
        // are.
        requireView().findViewById<TextView>(R.id.province_tv).setOnAvoidMultipleClickListener {
            showArea(requireView().findViewById<RecyclerView>(R.id.rv_province),
                     requireView().findViewById<TextView>(R.id.province_tv))
        }

        requireView().findViewById<TextView>(R.id.city_tv).setOnAvoidMultipleClickListener {
            showArea(requireView().findViewById<RecyclerView>(R.id.rv_city),
                     requireView().findViewById<TextView>(R.id.city_tv))
        }
        requireView().findViewById<TextView>(R.id.area_tv).setOnAvoidMultipleClickListener {
            showArea(requireView().findViewById<RecyclerView>(R.id.rv_area),
                     requireView().findViewById<TextView>(R.id.area_tv))
        }
        // Closes without calling the listener.
        requireView().findViewById<ImageView>(R.id.close_img).setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    /**
     * Finds the district list for a preset city. It does nothing when there is no city list or no
     * selected city.
     */
    private fun getAreaData() {
        if (mCityData == null || mSelectCity == null) {
            return
        }
        // Match the selected city against the known names without changing the selection itself
        var selectCity = mSelectCity!!
        // The first known name contained in the selected one wins. For example, with "AB" selected
        // and the list ["A", "AB"], "A" is used. If nothing matches, the unchanged name becomes
        // the key. A null entry in the list is skipped.
        for (city in mCityData!!) {
            if (city != null && selectCity.contains(city)) {
                selectCity = city
                break
            }
        }
        mAreaData = mAreaMap[selectCity]
    }

    /**
     * Finds the city list for a preset province, the same way getAreaData does for cities.
     */
    private fun getCityList() {
        if (mProvinceList == null || mSelectProvince == null) {
            return
        }
        // Match the selected province against the known names without changing the selection itself
        var selectProvince = mSelectProvince!!
        // The first province name contained in the preset wins. For example, a preset "ABC" with
        // the list ["AB", "ABC"] gives the key "AB".
        for (province in mProvinceList!!) {
            if (province != null && selectProvince.contains(province)) {
                selectProvince = province
                break
            }
        }

        mCityData = mCityMap[selectProvince]
    }

    /**
     * Hides all three lists, then shows rv. It resets every label's colour, then highlights tv.
     */
    private fun showArea(rv: RecyclerView, tv: TextView) {
        requireView().findViewById<RecyclerView>(R.id.rv_province).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_city).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_area).visibility = View.GONE
        rv.visibility = View.VISIBLE
        setNormalColor(requireView().findViewById<TextView>(R.id.province_tv))
        setNormalColor(requireView().findViewById<TextView>(R.id.city_tv))
        setNormalColor(requireView().findViewById<TextView>(R.id.area_tv))
        setGreenColor(tv)
    }

    /**
     * Expects {"data":{"provinces":[{"name","cities":[{"name","districts":[{"name"}]}]}]}}. When
     * "data" is missing, nothing is parsed. A missing "provinces" or "name" throws a
     * JSONException, which stops parsing and keeps whatever was already stored. The maps are never
     * cleared, so a second call adds to them or overwrites entries.
     */
    fun initAddressData(regionsJson: JSONObject) {
        try {
            mJsonObj = regionsJson.optJSONObject("data")
            mJsonObj?.run {
                val provinces = getJSONArray("provinces")
                mProvinceList = arrayOfNulls(provinces.length())
                for (i in 0 until provinces.length()) {
                    val provinceData = provinces.getJSONObject(i)
                    val provinceName = provinceData.getString("name")
                    mProvinceList?.run {
                        this[i] = provinceName
                    }
                    val cities: JSONArray
                    // A province without "cities" keeps its name in mProvinceList but gets no
                    // mCityMap entry.
                    try {
                        cities = provinceData.getJSONArray("cities")
                    } catch (e: Exception) {
                        continue
                    }
                    var tempCityList = arrayOfNulls<String>(cities.length())
                    for (j in 0 until cities.length()) {
                        val cityData = cities.getJSONObject(j)
                        val cityName = cityData.getString("name")
                        tempCityList[j] = cityName
                        val districts: JSONArray
                        // A city without "districts" stays in the city list but gets no mAreaMap
                        // entry.
                        try {
                            districts = cityData.getJSONArray("districts")
                        } catch (e: Exception) {
                            continue
                        }
                        val tempAreaList = arrayOfNulls<String>(districts.length())
                        for (z in 0 until districts.length()) {
                            val areaName = districts.getJSONObject(z).getString("name")
                            tempAreaList[z] = areaName
                        }
                        mAreaMap.put(cityName, tempAreaList)
                    }
                    mCityMap.put(provinceName, tempCityList)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Only the parsed array and maps are kept. The JSON is released.
        mJsonObj = null
    }

    /**
     * The view made by onCreateView; throws before it exists or after it is gone.
     */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view.")

    fun setRegionChangeListener(listener: onRegionChangeListener) {
        mRegionChangeListener = listener
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle, so the data and selections must be
         * supplied through initAddressData and showDialog.
         */
        fun newInstance(): RegionSelectDialogFragment {
            return RegionSelectDialogFragment()
        }
    }
}
