/*
 * Two view holders for company screens: one fills a read-only company page from an
 * ErKaiGongSiBean.Data, the other holds the edit form's fields and passes taps on to a
 * ClickActions object. Both look up every view once in the constructor and assign it to a non-null
 * property, so the layout passed as root must contain each id. The form's listeners are registered
 * at construction but read clickAction only when tapped, so the screen can attach its actions
 * afterwards.
 */
package com.tellerel.core.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.elvonex.core.beans.ErKaiGongSiBean
import com.tellerel.core.R
import com.tellerel.core.pager.erkai.gongsi.ErkaiEditGongSiActivity
import com.tellerel.core.utils.ImageUtils

/** erkai_activity_gong_si_detail: a company's page. */
class ErkaiGongSiDetailBinding(root: View) : ViewDataBinding(root) {
    /**
     * setData never touches tvEdit or tvfujian, so their visibility and clicks have to be set
     * elsewhere.
     */
    val tvEdit: TextView = root.findViewById(R.id.tvEdit)
    val image: ImageView = root.findViewById(R.id.image)
    val icon: ImageView = root.findViewById(R.id.icon)
    val tvName: TextView = root.findViewById(R.id.tvName)
    val tvType: TextView = root.findViewById(R.id.tvType)
    val tvCity: TextView = root.findViewById(R.id.tvCity)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val tvGuiMo: TextView = root.findViewById(R.id.tvGuiMo)
    val tvGongShang: TextView = root.findViewById(R.id.tvGongShang)
    val tvXinXi: TextView = root.findViewById(R.id.tvXinXi)
    val tvLianXiRen: TextView = root.findViewById(R.id.tvLianXiRen)
    val tvPhone: TextView = root.findViewById(R.id.tvPhone)
    val tvfujian: TextView = root.findViewById(R.id.tvfujian)

    /**
     * Null data or a null field gives empty text rather than "null"; for example, null data leaves
     * tvName blank and tvGuiMo showing only "企业规模：".
     */
    fun setData(data: ErKaiGongSiBean.Data?) {
        tvName.text = data?.name.orEmpty()
        tvType.text = data?.type.orEmpty()
        tvCity.text = data?.city.orEmpty()
        tvContent.text = data?.content.orEmpty()
        // orEmpty applies to the field before the concatenation, so the label prefix is always
        // shown, even when the value is missing.
        tvGuiMo.text = "企业规模：" + data?.guimo.orEmpty()
        tvGongShang.text = "工商信息：" + data?.gongshang.orEmpty()
        tvXinXi.text = "公司信息：" + data?.xinxi.orEmpty()
        tvLianXiRen.text = "联系人：" + data?.lianxiren.orEmpty()
        tvPhone.text = "联系电话：" + data?.phone.orEmpty()
        // A null url is still handed to the loader, so nothing is skipped here on missing images.
        ImageUtils.loadImage(icon, data?.icon)
        ImageUtils.loadImage(image, data?.image)
    }
}

/** erkai_edit_activity: the form for the user's own company. */
class ErkaiEditActivityBinding(root: View) : ViewDataBinding(root) {
    val subTitle: EditText = root.findViewById(R.id.subTitle)
    val subContent: EditText = root.findViewById(R.id.subContent)
    val subGuiMo: EditText = root.findViewById(R.id.subGuiMo)
    val subGongShang: EditText = root.findViewById(R.id.subGongShang)
    val subGSXX: EditText = root.findViewById(R.id.subGSXX)
    val subLianXiRen: EditText = root.findViewById(R.id.subLianXiRen)
    val subPhone: EditText = root.findViewById(R.id.subPhone)
    /**
     * Region and category are TextViews rather than EditTexts: the region comes from the province
     * picker that opens on tap, not from typing.
     */
    val subAdress: TextView = root.findViewById(R.id.subAdress)
    val type: TextView = root.findViewById(R.id.type)
    val selectCategoryButton: TextView = root.findViewById(R.id.selectCategoryButton)
    val selectIcon: TextView = root.findViewById(R.id.selectIcon)
    val ivicon: ImageView = root.findViewById(R.id.ivicon)
    val selectImage: TextView = root.findViewById(R.id.selectImage)
    val image: ImageView = root.findViewById(R.id.image)
    val wenjian: TextView = root.findViewById(R.id.wenjian)
    val twenjian: TextView = root.findViewById(R.id.twenjian)
    val btnSubmit: TextView = root.findViewById(R.id.btnSubmit)

    /**
     * Takes the region field (showProvincePicker), the icon and background buttons
     * (pickIconPhoto, pickImagePhoto), the file button (pickFileWithPermission) and the submit
     * button (submit).
     */
    var clickAction: ErkaiEditGongSiActivity.ClickActions? = null

    /**
     * Each listener reads clickAction when tapped, so taps made while it is still null do nothing.
     * selectCategoryButton gets no listener here.
     */
    init {
        subAdress.setOnClickListener { clickAction?.showProvincePicker() }
        selectIcon.setOnClickListener { clickAction?.pickIconPhoto() }
        selectImage.setOnClickListener { clickAction?.pickImagePhoto() }
        wenjian.setOnClickListener { clickAction?.pickFileWithPermission() }
        btnSubmit.setOnClickListener { clickAction?.submit() }
    }
}
