// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker.AddressPicker):
// a plain dialog with three spinners (province, city, county; tags "province", "city", "county")
// over the small address list in the class-path file wheelpicker-address.json.
package com.github.gzuliyujiang.wheelpicker

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.google.gson.Gson

class AddressPicker(private val activity: Activity) {
    private var mode = PROVINCE_CITY_COUNTY
    private var listener: OnAddressPickedListener? = null

    /** PROVINCE_CITY_COUNTY (0) or PROVINCE_CITY (1: the county is handed back empty). */
    fun setAddressMode(mode: Int) {
        this.mode = mode
    }

    fun setOnAddressPickedListener(listener: OnAddressPickedListener) {
        this.listener = listener
    }

    fun show() {
        val provinces = addresses
        val province = spinner("province", provinces)
        val city = spinner("city", provinces.first().cities)
        val county = spinner("county", provinces.first().cities.first().counties)
        if (mode != PROVINCE_CITY_COUNTY) county.visibility = View.GONE
        province.onItemSelectedListener = onSelected {
            city.adapter = adapterOf(provinces[it].cities)
            county.adapter = adapterOf(provinces[it].cities.first().counties)
        }
        city.onItemSelectedListener = onSelected {
            county.adapter = adapterOf(pick(provinces, province.selectedItemPosition).cities[it].counties)
        }
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, 0)
            addView(province)
            addView(city)
            addView(county)
        }
        AlertDialog.Builder(activity)
            .setTitle("选择地区")
            .setView(layout)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val p = pick(provinces, province.selectedItemPosition)
                val c = pick(p.cities, city.selectedItemPosition)
                val k = if (mode == PROVINCE_CITY_COUNTY) pick(c.counties, county.selectedItemPosition) else CountyEntity()
                listener?.onAddressPicked(p, c, k)
            }
            .show()
    }

    private fun <E> pick(list: List<E>, position: Int): E = list.getOrNull(position) ?: list.first()

    private fun spinner(tag: String, items: List<Any>) = Spinner(activity).apply {
        this.tag = tag
        adapter = adapterOf(items)
    }

    private fun adapterOf(items: List<Any>) =
        ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items)

    private fun onSelected(action: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = action(position)
        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    companion object {
        const val PROVINCE_CITY_COUNTY = 0
        const val PROVINCE_CITY = 1

        /** The address list shipped as wheelpicker-address.json on the class path. */
        val addresses: List<ProvinceEntity> by lazy {
            // Read once, from this class-path file, whereas the library's picker loads its address
            // data through a loader, by default from a JSON file in the app's assets.
            val stream = AddressPicker::class.java.getResourceAsStream("/wheelpicker-address.json")
                ?: throw IllegalStateException("wheelpicker-address.json is not on the class path")
            stream.reader(Charsets.UTF_8).use { Gson().fromJson(it, Array<ProvinceEntity>::class.java).toList() }
        }
    }
}
