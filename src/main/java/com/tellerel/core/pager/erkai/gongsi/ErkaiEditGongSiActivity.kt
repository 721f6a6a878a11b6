/*
 * Edits an existing company entry. The entry arrives as an intent extra, and its fields are copied
 * into the form. Its icon, background and attachment links are kept as fallbacks. The user can
 * change the category from a popup list parsed from AppSettings.indexTopJson, pick a region,
 * replace either image through an album picker, and attach a document through the system chooser.
 * On submit, the required fields and selections are checked, and newly picked local items go to
 * UploadRequest.uploadFiles. The resulting links, or the kept ones where the upload gave nothing,
 * are passed to mViewModel.updateCompanyInfo, after which the screen finishes.
 */
package com.tellerel.core.pager.erkai.gongsi

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvonex.core.ToastUtils
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.elvonex.core.beans.ErKaiGongSiBean
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.config.AppSettings
import com.elvonex.core.requests.UploadRequest
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiEditActivityBinding
import com.tellerel.core.databinding.ErkaiPopupMeunBinding
import com.tellerel.core.databinding.ErkaiTextviewBinding
import com.tellerel.core.dialog.showPermissionTip
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.utils.AlbumImageEngine
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.visible

import per.goweii.layer.dialog.ktx.contentView
import per.goweii.layer.popup.PopupLayer

class ErkaiEditGongSiActivity : BaseVmDbActivity<ErKaiViewModel, ErkaiEditActivityBinding>(R.layout.erkai_edit_activity) {

    /**
     * Stores the entry under extra key "d", the same key fillData reads back with
     * getSerializableExtra, so both sides must keep that key in step.
     */
    companion object Launcher {
        @JvmStatic
        fun start(context: Context, d: ErKaiGongSiBean.Data) {
            val intent = Intent(context, ErkaiEditGongSiActivity::class.java)
            intent.putExtra("d", d)
            context.startActivity(intent)
        }
    }

    /**
     * Starts from the entry's typeID and is replaced by the picked item's type field. Submit
     * refuses to continue while it is empty.
     */
    var typeId = "" // 选中的分类 ID

    /**
     * One adapter serves every popup opening. Its item click listener is set again on each click
     * of the category button.
     */
    private val adapter = TypeAdapter(R.layout.erkai_textview)
    /**
     * Filled once in initView from the parsed category JSON. It is never cleared, and the popup
     * reuses it on every opening.
     */
    var types = ArrayList<IndexTop>()

    /**
     * Holds the content URI string of a newly chosen document, and stays empty until
     * onActivityResult stores one. fileUrl keeps the entry's existing link so an unchanged
     * attachment can be resent.
     */
    private var filePath = ""
    var fileUrl = ""
    /**
     * These are set by fillData from the entry or by the address picker. Submit checks only that
     * province is non-empty.
     */
    var province = ""
    var city = ""
    var county = ""
    /**
     * URI strings of newly picked local images. An empty value means no new pick, so submit falls
     * back to iconUrl or imageUrl.
     */
    var iconPath = ""
    var imagePath = ""

    /**
     * Original remote links from the entry. They satisfy the image checks in submit and are sent
     * when the upload returns no new link.
     */
    var iconUrl = ""
    var imageUrl = ""

    /**
     * Binds each IndexTop's name into the single TextView of the row layout. Nothing else from the
     * item is shown.
     */
    private inner class TypeAdapter(layoutResId: Int) : BaseQuickAdapter<IndexTop, BaseDataBindingHolder<ErkaiTextviewBinding>>(layoutResId) {
        override fun convert(holder: BaseDataBindingHolder<ErkaiTextviewBinding>, item: IndexTop) {
            holder.dataBinding?.apply {
                tv1.text = item.name
            }
        }
    }

    /**
     * Returns the text after the last '/'. With no slash, lastIndexOf gives -1, so the start
     * becomes 0 and the whole string comes back. For example, "a/b.pdf" gives "b.pdf" and "b.pdf"
     * gives "b.pdf".
     */
    private fun getLastPathSegment(path: String): String {
        val lastSlashIndex = path.lastIndexOf('/') + 1
        return path.substring(lastSlashIndex)
    }

    /**
     * Runs first in initView, before the category list is built, and sets the form fields and the
     * state fields that submit later relies on.
     */
    private fun fillData() {
        // 获取传入的数据
        val data = intent.getSerializableExtra("d") as ErKaiGongSiBean.Data

        // 填充输入框
        mDatabind.subTitle.setText(data.name)  // 公司名称
        // Submit reads these views back under other names: subGuiMo becomes salesVolume,
        // subGongShang becomes productCount and subGSXX becomes contactAddress.
        mDatabind.subContent.setText(data.content)
        mDatabind.subGuiMo.setText(data.guimo)
        mDatabind.subGongShang.setText(data.gongshang)
        mDatabind.subGSXX.setText(data.xinxi)
        mDatabind.subLianXiRen.setText(data.lianxiren)  // 联系人
        mDatabind.subPhone.setText(data.phone)  // 联系电话

        // 设置分类 ID
        typeId = data.typeID

        // 填充分类名称
        mDatabind.type.text = data.type

        // 处理地区信息
        if (!data.city.isNullOrEmpty()) {
            // Region is stored as dash-joined parts. With two parts the first is used for both
            // province and city, e.g. "A-B" gives province A, city A, county B; "A-B-C" gives A,
            // B, C; a single part "A" gives A, A and no county.
            val cityParts = data.city.split("-")
            if (cityParts.isNotEmpty()) {
                // With more than three parts, anything after the third is ignored.
                if (cityParts.size > 2) {
                    province = cityParts[0]
                    city = cityParts[1]
                    county = cityParts[2]
                } else {
                    province = cityParts[0]
                    city = cityParts[0]
                    county = cityParts.getOrElse(1) { "" }
                }
                // The parts are joined with no separator, so "A-B-C" shows as "ABC".
                mDatabind.subAdress.text = "选择的地址是: $province$city$county" // 显示选择的地址

            }
        }

        // 设置图标和背景图的 URL
        if (!data.icon.isNullOrEmpty()) {
            // Keeping the original link lets submit reuse it when no new icon was picked.
            iconUrl = data.icon  // 保存原始链接
            loadImage(mDatabind.ivicon, iconUrl)
            // The preview is revealed only when the entry actually has an icon link.
            mDatabind.ivicon visible true
        }
        if (!data.image.isNullOrEmpty()) {
            imageUrl = data.image  // 保存原始链接
            loadImage(mDatabind.image, imageUrl)
            mDatabind.image visible true
        }
        if (!data.url.isNullOrEmpty()) {
            fileUrl = data.url  // 保存原始链接

            // Shows the file name, the last slash-separated segment, once there are more than two,
            // e.g. "x/y/z" shows "z".
            val urlParts = data.url.split("/")

            // With two parts or fewer the file label keeps its layout text, though fileUrl is
            // still kept.
            if ( urlParts.size>2) {
                mDatabind.twenjian.text = "文件已上传 " + getLastPathSegment(data.url)
            }

        }

    }


    /**
     * Sets the click handler object on the binding, fills the form, then builds the category list
     * and installs the popup on the category button.
     */
    override fun initView(savedInstanceState: Bundle?) {

        mDatabind.clickAction = ClickActions()

        fillData()

        // Any exception from parsing or iterating is caught and ignored, leaving types empty or
        // partly filled, so the popup may show fewer items or none.
        try {


            val listDataTypes = Gson().fromJson<ArrayList<IndexTop>>(
                AppSettings.indexTopJson,
                object : TypeToken<ArrayList<IndexTop>>() {}.type
            )
            // Keeps only items whose status is true and skips the two names compared below, so
            // those entries never appear as categories.
            listDataTypes.forEach {
                if (it.status) {
                    if (it.name == "首页" || it.name == "视频") {

                    } else {
                        types.add(it)
                    }
                }

            }
        } catch (e: Throwable) {

        }

        // Each click inflates a fresh list view and anchors a new PopupLayer to the button, giving
        // it the same adapter and types list.
        mDatabind.selectCategoryButton.setOnClickListener {
            val listDialogBinding = ErkaiPopupMeunBinding.inflate(layoutInflater)
            listDialogBinding.rev.adapter = adapter

            adapter.setNewInstance(types)
            val dialog = PopupLayer(mDatabind.selectCategoryButton).apply {
                setBackgroundColorInt(Color.parseColor("#f5f5f5"))
                contentView(listDialogBinding.root)
                show()
            }

            // The listener is replaced on every opening so it dismisses the dialog from that
            // opening. The chosen item's name becomes the label and its type becomes typeId.
            adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as IndexTop
                mDatabind.type.text = data.name
                typeId = data.type.toString() // 保存选中的 ID
                dialog.dismiss() // 关闭对话框
            }
        }
    }

    fun pickFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        val mimeTypes = arrayOf(
            "image/jpeg", // JPG
            "image/png",  // PNG
            "image/gif",  // GIF
            "image/jpeg",
            "audio/mpeg", // MP3
            "video/mp4",  // MP4
            "audio/x-m4a",// M4A
            "video/quicktime", // MOV
            "audio/wav",  // WAV
            "application/msword", // DOC
            "application/pdf", // PDF
            "text/plain", // TXT
            "application/x-rar-compressed",     // RAR
            "application/zip",                  // ZIP
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "application/vnd.ms-excel",
            "application/vnd.ms-excel.sheet.macroEnabled.12"
        )

        intent.type = "*/*" // Allow any file type for selection
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes) // Specify allowed MIME types

        startActivityForResult(Intent.createChooser(intent, "选择文件"), 100)
    }

    // 处理文件选择结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 100 with RESULT_OK and a non-null data URI is handled. A cancelled pick
        // leaves the earlier filePath and labels untouched.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == RESULT_OK) {
            data?.data?.let {
                // 获取文件路径并保存
                mDatabind.wenjian.text = "上传文件"
                mDatabind.twenjian.text = "选择的文件名是: ${queryDisplayName(it, this)}"
                // This stores the URI string itself, not a file system path, and uploadFiles
                // receives it exactly as stored here.
                filePath = it.toString() // 保存选中的文件路径
            }
        }
    }

    // 查询文件显示名称的辅助函数
    fun queryDisplayName(fileUri: Uri?, context: Context): String? {
        // Reads OpenableColumns.DISPLAY_NAME from the first row of the provider's cursor and
        // closes the cursor afterwards. It returns null when the cursor has no rows.
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(fileUri!!, null, null, null, null)!!
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        var name: String? = null
        if (cursor.moveToFirst()) {
            name = cursor.getString(nameIndex)
        }
        cursor.close()
        return name
    }

    /**
     * Checks the views in argument order and stops at the first whose trimmed text is empty,
     * showing its hint as a toast. The order passed therefore decides which message the user sees
     * first, and a field holding only spaces counts as empty.
     */
    fun checkRequiredFields(vararg bind: TextView): Boolean {
        // 检查必填字段
        bind.forEach {
            if (it.text.toString().trim().isEmpty()) {
                ToastUtils.show(it.hint)
                return false
            }
        }

        return true
    }

    /**
     * An instance is set as clickAction on the binding in initView. Its methods work on the outer
     * activity's fields through this@ErkaiEditGongSiActivity.
     */
    inner class ClickActions {

        /**
         * Calls fetchHomeTypes with an empty callback, then opens an address picker in mode 0. A
         * pick overwrites all three region fields and the address label together.
         */
        fun showProvincePicker() {
            mViewModel.fetchHomeTypes(this@ErkaiEditGongSiActivity) {
            }

            AddressPicker(this@ErkaiEditGongSiActivity).run {
                setAddressMode(0)

                setOnAddressPickedListener { provinceEntity, cityEntity, countyEntity ->
                    mDatabind.subAdress.text = "选择的地址是: ${provinceEntity.name}${cityEntity.name}${countyEntity.name}" // 显示选择的地址
                    this@ErkaiEditGongSiActivity.province = provinceEntity.name
                    this@ErkaiEditGongSiActivity.city = cityEntity.name
                    this@ErkaiEditGongSiActivity.county = countyEntity.name


                    mDatabind.subAdress visible true
                }

                show()
            }
        }

        /**
         * Only the first returned item's URI is used. An empty result hides the icon preview but
         * leaves iconPath as it was, so an earlier pick still gets uploaded.
         */
        fun pickIconPhoto() {
            // 选择图标图片
            EasyPhotos.createAlbum(this@ErkaiEditGongSiActivity, false, false, AlbumImageEngine).complexSelector(
                true,
                0,
                1
            ).setVideo(true).setGif(false)
                .start(object : SelectCallback() {
                    override fun onCancel() {
                    }

                    override fun onResult(photo: ArrayList<Photo>, isOriginal: Boolean) {
                        if (photo.isNotEmpty()) {
                            val selectedImageUri = photo[0].uri
                            iconPath = selectedImageUri.toString() // 保存选中的图标路径
                            loadImage(mDatabind.ivicon, selectedImageUri.toString())
                            mDatabind.ivicon visible true
                        } else {
                            mDatabind.ivicon visible false
                        }
                    }
                })
        }

        /**
         * Mirrors pickIconPhoto for the background image, writing imagePath and the image view. An
         * empty result likewise hides the preview without clearing imagePath.
         */
        fun pickImagePhoto() {
            // 选择背景图
            EasyPhotos.createAlbum(this@ErkaiEditGongSiActivity, false, false, AlbumImageEngine).complexSelector(
                true,
                0,
                1
            ).setVideo(true).setGif(false)
                .start(object : SelectCallback() {
                    override fun onCancel() {
                    }

                    override fun onResult(photo: ArrayList<Photo>, isOriginal: Boolean) {
                        if (photo.isNotEmpty()) {
                            val selectedImageUri = photo[0].uri
                            imagePath = selectedImageUri.toString() // 保存选中的背景图路径
                            loadImage(mDatabind.image, selectedImageUri.toString())
                            mDatabind.image visible true
                        }else{
                            mDatabind.image visible false

                        }
                    }
                })
        }

        /**
         * Asks for READ_EXTERNAL_STORAGE before opening the chooser. A tip dialog stays up during
         * the request and is dismissed on both outcomes; a denial only shows a toast, and a grant
         * goes on to pickFile.
         */
        fun pickFileWithPermission() {
            if (!XXPermissions.isGranted(
                    this@ErkaiEditGongSiActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                val tipDialog = showPermissionTip(
                    this@ErkaiEditGongSiActivity,
                    "为您提供文件上传功能。如您需要重新使用文件上传功能，请您打开本地储存权限。，您可以选择同意或者拒绝"
                )

                XXPermissions.with(this@ErkaiEditGongSiActivity)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .request(object : OnPermissionCallback {
                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            tipDialog.dismiss()
                            ToastUtils.show("拒绝权限 , 无法获取文件")

                        }

                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            tipDialog.dismiss()
                            pickFile()
                        }
                    })
            } else {
                pickFile()
            }

        }

        // 提交逻辑
        fun submit() {
            // All text is read and trimmed before validation. The checks then run in order:
            // required fields, region, icon, background, category. The first failure shows a toast
            // and returns without uploading.
            val companyName = mDatabind.subTitle.text.toString().trim()
            val businessScope = mDatabind.subContent.text.toString().trim()
            val salesVolume = mDatabind.subGuiMo.text.toString().trim()
            val productCount = mDatabind.subGongShang.text.toString().trim()
            val contactPerson = mDatabind.subLianXiRen.text.toString().trim()
            val contactPhone = mDatabind.subPhone.text.toString().trim()
            val contactAddress = mDatabind.subGSXX.text.toString().trim()

            if (checkRequiredFields(
                    mDatabind.subTitle,
                    mDatabind.subGongShang,
                    mDatabind.subGSXX,
                    mDatabind.subPhone,
                    mDatabind.subLianXiRen
                )
            ) {


                if (province.isEmpty()) {
                    ToastUtils.show("请选择地区")
                    return
                }

                // An existing link satisfies this check, so an entry that already has an icon
                // passes without a new pick.
                if (iconPath.isEmpty() && iconUrl.isEmpty() ) { // 如果没有选择图标文件
                    ToastUtils.show("请上传企业图标")
                    return
                }
                if (imagePath.isEmpty()&& imageUrl.isEmpty()) { // 如果没有选择背景图
                    ToastUtils.show("请上传企业背景")
                    return
                }
                if (typeId.isEmpty()) { // 如果没有选择分类
                    ToastUtils.show("请选择分类")
                    return
                }

                // 上传文件和图片
                UploadRequest.uploadFiles(
                    this@ErkaiEditGongSiActivity,
                    iconPath,
                    imagePath,
                    filePath
                ) { uploadedIcon, uploadedImage, uploadedFile ->
                    var iconPaths = ""
                    var imagePaths = ""
                    var filePaths = ""

                    // An empty uploaded icon falls back to iconUrl. If that is empty too, a toast
                    // is shown and the callback returns without sending the update. For example,
                    // with no new pick and iconUrl set, iconUrl is sent unchanged.
                    if (uploadedIcon.isEmpty()) {  // 如果没有选择图标文件

                        if (iconUrl.isEmpty()) {
                            ToastUtils.show("请上传企业图标")
                            return@uploadFiles
                        }
                        iconPaths =iconUrl

                    }else{
                        iconPaths= uploadedIcon
                    }
                    // Same fallback for the background: the uploaded link first, then imageUrl,
                    // otherwise stop with a toast.
                    if (uploadedImage.isEmpty()) {  // 如果没有选择背景图
                        if (imageUrl.isEmpty()) {
                            ToastUtils.show("请上传企业背景")
                            return@uploadFiles
                        }
                        imagePaths= imageUrl

                    }else{
                        imagePaths= uploadedImage

                    }

                    // The attachment is optional. With no upload result and no fileUrl, an empty
                    // string is sent instead of stopping.
                    if (uploadedFile.isEmpty()) {
                        filePaths = if (fileUrl.isEmpty()) {
                            ""
                        } else {
                            fileUrl
                        }
                    } else {
                        filePaths =
                            uploadedFile
                    }

                    // Arguments are positional, so their order must match updateCompanyInfo. The
                    // empty string between county and typeId is always sent as is.
                    mViewModel.updateCompanyInfo(
                        this@ErkaiEditGongSiActivity,
                        companyName,
                        productCount,
                        contactAddress,
                        businessScope,
                        contactPhone,
                        iconPaths,
                        imagePaths,
                        province,
                        city,
                        county,
                        "",
                        typeId,
                        filePaths,
                        salesVolume,
                        contactPerson,

                    ) {
                        // The screen closes only from this success callback, after the update call
                        // has reported back.
                        this@ErkaiEditGongSiActivity.finish()
                        // 这里处理成功的逻辑
                    }


                }
            }
        }

    }


}
