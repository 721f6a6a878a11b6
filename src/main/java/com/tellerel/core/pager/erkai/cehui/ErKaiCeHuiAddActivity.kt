/*
 * Collects a post and publishes it through ErKaiViewModel: a title, content, subWenAn and subFY
 * text, a type picked from a popup, up to nine photos or videos, and one optional file. initView
 * shows the type popup once the types have loaded, sets up the photo grid, and handles adding and
 * deleting photos. The picked file's URI reaches fileUrl through onActivityResult. Submitter
 * checks the four text fields and uploads every photo with FileUploader. After the last upload
 * callback it uploads the file, if there is one, and then calls publishArticle.
 */
package com.tellerel.core.pager.erkai.cehui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvonex.core.ToastUtils
import com.elvonex.core.base.activity.BaseVmDbActivity
import com.elvonex.core.beans.ErKaiTypeBean
import com.elvonex.core.beans.PhotoBean
import com.elvonex.core.upload.FileUploader
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tellerel.core.R
import com.tellerel.core.databinding.ActivityErKaiCeHuiAddBinding
import com.tellerel.core.databinding.ErkaiPopupMeunBinding
import com.tellerel.core.databinding.ErkaiTextviewBinding
import com.tellerel.core.dialog.DialogUtils
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.pager.weal.community.adapter.PhotoBeanAdapter
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.PhotoImageEngine

import per.goweii.layer.dialog.ktx.contentView
import per.goweii.layer.popup.PopupLayer

class ErKaiCeHuiAddActivity :
    BaseVmDbActivity<ErKaiViewModel, ActivityErKaiCeHuiAddBinding>(R.layout.activity_er_kai_ce_hui_add) {
    /**
     * Read from the launching intent's "type" extra, with 0 as the default, and sent unchanged
     * with publishArticle.
     */
    var type = 0
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the picked content URI string until submit; the file upload then overwrites it with
     * the string FileUploader returns, and that value is published.
     */
    private var fileUrl: String? = null
    /**
     * Photos returned by the album picker, in the same order as the real entries of photoBeans, so
     * one position indexes both lists.
     */
    private var selectedPhotos: ArrayList<Photo> = ArrayList()
    /**
     * Backing list for photoAdapter: one entry per picked photo, plus a trailing PhotoBean("",
     * true) add tile while fewer than nine are picked.
     */
    private var photoBeans: ArrayList<PhotoBean> = ArrayList()

    /**
     * Built on photoBeans, so changes to that list show up after notifyDataSetChanged.
     */
    private var photoAdapter: PhotoBeanAdapter = PhotoBeanAdapter(photoBeans)

    /**
     * Id of the type picked in the popup; it stays empty if none is picked, and submit sends it
     * without checking it.
     */
    private var typeId = ""

    /**
     * One adapter is reused every time the popup opens; its item listener is replaced on each
     * opening so that it dismisses the popup just shown.
     */
    private val typeAdapter = TypeAdapter(R.layout.erkai_textview)

    override fun initView(savedInstanceState: Bundle?) {
        progressDialog = ProgressDialog(this)
        // Set on the binding so the layout's bindings can reach submit and pickFile.
        mDatabind.submitter = Submitter()


        mDatabind.sendLog.setOnClickListener {
            ErKaiSendLogActivity.start(this)
        }

        // Matches the extra written by start; a launch without it gives 0.
        type = intent.getIntExtra("type", 0)

        // The type row's click listener is attached only inside this first callback. Before it
        // runs, the row opens no popup. The second callback calls checkLogin.
        mViewModel.fetchErKaiTypes(this, {
            mDatabind.typeLayout.setOnClickListener {
                val dataBind = ErkaiPopupMeunBinding.inflate(layoutInflater)
                val recyclerView = dataBind.rev
                recyclerView.adapter = typeAdapter
                // setNewInstance is handed the receiver of the first callback, the loaded type
                // list, each time the popup opens.
                typeAdapter.setNewInstance(this)
                // Anchored to the type row, so the menu appears relative to it.
                val popup = PopupLayer(mDatabind.typeLayout)
                popup.setBackgroundColorInt(Color.parseColor("#f5f5f5"))
                popup.contentView(dataBind.root)
                popup.show()
                typeAdapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.data[position] as ErKaiTypeBean
                    // Picking a type shows its name in the row and keeps its id for submit.
                    mDatabind.type.text = bean.name
                    typeId = bean.id
                    popup.dismiss()
                }
            }
        }, {
            AccountUtils.checkLogin(this)
        })

        mDatabind.subRev.adapter = photoAdapter
        // Three photo tiles per row.
        mDatabind.subRev.layoutManager = object : GridLayoutManager(this, 3) {
            override fun getSpanCount(): Int {
                return super.getSpanCount()
            }
        }

        // The grid starts with only the add tile, so the list has size 1 before any pick; submit
        // reads size 1 as no photos.
        photoBeans.add(PhotoBean("", true))
        photoAdapter.notifyDataSetChanged()


        photoAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.delect) {
                //删除
                val list = adapter.data as ArrayList<PhotoBean>

                // An add tile means fewer than nine photos are shown; no tile means the grid is
                // full at nine.
                var isAdd = false
                for (photoBean in list) {
                    if (photoBean.isAdd) {
                        isAdd = true
                        break
                    }
                }

                // Any exception from the removals or the insert is swallowed, and the handler just
                // returns.
                runCatching {
                    if (!isAdd) {
                        selectedPhotos.removeAt(position)
                        list.removeAt(position)
                        // With nine photos and no tile, one removal leaves eight entries, so index
                        // 8 is the end. For example, deleting position 3 of 9 leaves 8 photos with
                        // the tile back at index 8.
                        list.add(8, PhotoBean("", true))
                        photoAdapter.notifyDataSetChanged()
                        AccountUtils.delayRefresh(this, 100)
                    } else {
                        // The tile is last, so a photo's position here is the same index in
                        // selectedPhotos.
                        selectedPhotos.removeAt(position)
                        list.removeAt(position)
                        photoAdapter.notifyDataSetChanged()
                        AccountUtils.delayRefresh(this, 100)
                    }
                }
            } else if (view.id == R.id.img) {
                val data = adapter.data[position] as PhotoBean
                // Only the add tile opens the picker; tapping a photo does nothing here.
                if (data.isAdd) {
                    // setSelectedPhotos passes the current picks so the album opens with them
                    // already chosen, and the result replaces the whole selection.
                    EasyPhotos.createAlbum(this, false, false, PhotoImageEngine)
                        .complexSelector(true, 1, 9)
                        .setSelectedPhotos(selectedPhotos)
                        .setVideo(true)
                        .setGif(false)
                        .start(object : SelectCallback() {
                            override fun onCancel() {

                            }

                            @SuppressLint("NotifyDataSetChanged")
                            override fun onResult(photo: ArrayList<Photo>?, isOriginal: Boolean) {
                                // Both lists are rebuilt from scratch so they stay index-aligned
                                // in the returned order.
                                selectedPhotos.clear()
                                photoBeans.clear()
                                selectedPhotos.addAll(photo!!)

                                // Nine or more picks leave no add tile. For example, 4 picks give
                                // 5 entries (4 photos and the tile), while 9 picks give 9.
                                if (selectedPhotos.size >= 9) {
                                    for (photo1 in selectedPhotos) {
                                        photoBeans.add(PhotoBean(photo1.uri.toString()))
                                    }

                                } else {
                                    for (photo1 in selectedPhotos) {
                                        photoBeans.add(PhotoBean(photo1.uri.toString()))
                                    }

                                    photoBeans.add(PhotoBean("", true))
                                }

                                photoAdapter.notifyDataSetChanged()
                            }
                        })
                }
            }
        }
    }

    // The progress dialog goes with the page, so none is left over it once it is destroyed.
    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    // 打开文件选择器，允许图片、音频、视频和文档等格式
    fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            val mimeTypes = arrayOf(
                "image/jpeg",   // JPEG 图片
                "image/png",    // PNG 图片
                "image/gif",    // GIF 图片
                "image/jpeg",   // JPG 图片（通常与 JPEG 相同）
                "audio/mpeg",   // MP3 音频
                "video/mp4",    // MP4 视频
                "audio/x-m4a",  // M4A 音频
                "video/quicktime", // MOV 视频
                "audio/wav",    // WAV 音频
                "application/msword", //DOC 格式
                "application/pdf", // PDF 格式
                "text/plain",   // TXT 格式
                "application/x-rar-compressed", // RAR 格式
                "application/zip", // ZIP 格式
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // XLSX 格式
                "application/vnd.openxmlformats-officedocument.spreadsheetml.template", // XLTX 格式
                "application/vnd.ms-excel", // XLS 格式
                "application/vnd.ms-excel.sheet.macroEnabled.12" // XLSM 格式
            )
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        // Request code 100 is the value onActivityResult checks.
        startActivityForResult(Intent.createChooser(intent, "选择文件"), 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a different request code leaves fileUrl as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Only the URI string is kept here; the file itself is read when submit uploads it.
            data?.data?.also { uri ->
                // 处理选中的文件
                fileUrl = uri.toString()
                mDatabind.wenjian.text = "上传文件   已选择"
            }
        }
    }

    /**
     * Grid adapter for Photo items. convert loads each item's uri into img with Glide. The delete
     * view removes the item from the activity's selectedPhotos and then redraws this adapter.
     */
    inner class PhotoAdapter(photos: java.util.ArrayList<Photo>) :
        BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_image, photos) {

        var photos = photos

        override fun convert(helper: BaseViewHolder, item: Photo) {
            val imgView: ImageView = helper.getView(R.id.img)

            val tvDelete: TextView = helper.getView(R.id.delete)
            tvDelete.setOnClickListener {
                // 删除操作
                selectedPhotos.remove(item)
                notifyDataSetChanged() // 刷新适配器
            }
            Glide.with(context).load(item.uri.toString())
                .into(imgView)

        }

    }

    /**
     * Holds the page's actions on the binding; as an inner class, submit and pickFile reach the
     * activity's fields and view model directly.
     */
    inner class Submitter {

        /**
         * Each text field is trimmed and checked in the order title, content, subWenAn, subFY. The
         * first empty one shows its own hint as a toast and stops the submit.
         */
        fun submit() {
            val title = mDatabind.subTitle.text.toString().trim()
            if (title.isEmpty()) {
                ToastUtils.showToast(mDatabind.subTitle.hint)
                return
            }

            val content = mDatabind.subContent.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast(mDatabind.subContent.hint)
                return
            }

            val wenAn = mDatabind.subWenAn.text.toString().trim()

            if (wenAn.isEmpty()) {
                ToastUtils.showToast(mDatabind.subWenAn.hint)
                return
            }

            val fy = mDatabind.subFY.text.toString().trim()

            if (fy.isEmpty()) {
                ToastUtils.showToast(mDatabind.subFY.hint)
                return
            }
            // uploadedUrls gathers the returned URLs and index counts finished uploads; both are
            // read by callbacks that arrive later.
            var uploadedUrls = StringBuffer()
            var imgs = ""
            var index = 0
            // More than one entry means at least one real photo: under nine picks the add tile is
            // always present, and at nine there is none.
            if (photoAdapter.data.size > 1) {
                // Not cancelable, so the dialog stays up until a publish job completes.
                progressDialog?.apply {
                    setCancelable(false)
                    setMessage("上传中，请稍后..")
                    show()
                }

                val data = photoAdapter.data
                // 需要上传的图片数量（不含添加按钮）
                val size = data.count { !it.isAdd }
                // Every photo upload starts in this loop; none waits for the one before it.
                for (photoBean in data) {
                    if (!photoBean.isAdd) {
                        FileUploader.upload(
                            this@ErKaiCeHuiAddActivity,
                            Uri.parse(photoBean.url)
                        ) {
                            // Counting in the callback rather than in the loop makes the step
                            // below run once, on whichever upload finishes last. For example, size
                            // 3 shows 1/3, 2/3 and 3/3, then moves to the file or publish step.
                            index++
                            progressDialog?.setMessage("上传进度$index/$size，请等待")

                            // An empty result string is skipped, so it leaves no empty slot
                            // between commas; URLs are appended in callback order, which need not
                            // be grid order.
                            if (it.length > 0) {
                                uploadedUrls.append(it).append(",")
                            }
                            if (index == size) {
                                // A picked file is uploaded only after every photo callback has
                                // arrived.
                                if (!fileUrl.isNullOrEmpty()) {
                                    progressDialog?.setMessage("上传文件中 请等待")
                                    FileUploader.upload(
                                        this@ErKaiCeHuiAddActivity,
                                        Uri.parse(fileUrl)
                                    ) {
                                        // The returned string replaces the local URI before
                                        // publishing.
                                        fileUrl = it
                                        progressDialog?.setMessage("提交中")
                                        // Drops the trailing comma; for example, "a,b," becomes
                                        // "a,b".
                                        imgs = uploadedUrls.toString().removeSuffix(",")
                                        mViewModel.publishArticle(
                                            this@ErKaiCeHuiAddActivity,
                                            title,
                                            fy,
                                            content,
                                            typeId,
                                            wenAn,
                                            imgs,
                                            fileUrl,
                                            type
                                        ) {
                                            // finish() runs in publishArticle's trailing callback.
                                            // invokeOnCompletion dismisses the dialog when the
                                            // returned job completes, whether it completes
                                            // normally or not.
                                            finish()
                                        }.invokeOnCompletion { progressDialog?.dismiss() }
                                    }
                                } else {
                                    progressDialog?.setMessage("提交中")
                                    imgs = uploadedUrls.toString().removeSuffix(",")
                                    mViewModel.publishArticle(
                                        this@ErKaiCeHuiAddActivity,
                                        title,
                                        fy,
                                        content,
                                        typeId,
                                        wenAn,
                                        imgs,
                                        fileUrl,
                                        type
                                    ) {
                                        finish()
                                    }.invokeOnCompletion { progressDialog?.dismiss() }

                                }
                            }
                        }
                    }
                }
            } else {
                // With no photos, the dialog shows without a message until the branch below sets
                // one.
                progressDialog?.apply {
                    setCancelable(false)
                    show()
                }
                if (!fileUrl.isNullOrEmpty()) {
                    progressDialog?.setMessage("上传文件中 请等待")
                    FileUploader.upload(
                        this@ErKaiCeHuiAddActivity,
                        Uri.parse(fileUrl)
                    ) {
                        fileUrl = it
                        progressDialog?.setMessage("提交中")
                        // With no photos, imgs is sent as an empty string.
                        mViewModel.publishArticle(
                            this@ErKaiCeHuiAddActivity,
                            title,
                            fy,
                            content,
                            typeId,
                            wenAn,
                            "",
                            fileUrl,
                            type
                        ) {
                            finish()
                        }.invokeOnCompletion { progressDialog?.dismiss() }
                    }
                } else {
                    progressDialog?.setMessage("提交中")
                    // With neither photos nor a file, the post is published straight away and
                    // fileUrl is still null.
                    mViewModel.publishArticle(
                        this@ErKaiCeHuiAddActivity,
                        title,
                        fy,
                        content,
                        typeId,
                        wenAn,
                        "",
                        fileUrl,
                        type
                    ) {
                        finish()
                    }.invokeOnCompletion { progressDialog?.dismiss() }
                }
            }

        }

        /**
         * Requests READ_EXTERNAL_STORAGE only when it is not already granted; if it is granted,
         * the picker opens at once.
         */
        fun pickFile() {
            if (!XXPermissions.isGranted(this@ErKaiCeHuiAddActivity, "android.permission.READ_EXTERNAL_STORAGE")) {
                // An explanation dialog built before the request and dismissed in both callbacks.
                val tipDialog: AlertDialog = DialogUtils.createDialog(
                    this@ErKaiCeHuiAddActivity,
                    "为您提供文件上传功能。如您需要重新使用文件上传功能，请您打开本地储存权限。，您可以选择同意或者拒绝"
                )

                XXPermissions.with(this@ErKaiCeHuiAddActivity).permission("android.permission.READ_EXTERNAL_STORAGE")
                    .request(object : OnPermissionCallback {
                        // Denial dismisses the explanation and shows a toast; the picker is not
                        // opened.
                        override fun onDenied(
                            permissions: MutableList<String>?,
                            never: Boolean
                        ) {
                            tipDialog.dismiss()
                            ToastUtils.showToast("拒绝权限 , 无法获取文件")
                        }

                        override fun onGranted(
                            permissions: MutableList<String>?,
                            all: Boolean
                        ) {
                            tipDialog.dismiss()
                            openFilePicker()
                        }
                    })
            } else {
                openFilePicker()
            }
        }

    }

    /**
     * Popup list adapter for types. It starts with null data and gets its list through
     * setNewInstance, and convert puts each type's name into tv1.
     */
    class TypeAdapter(layoutResId: Int) :
        BaseQuickAdapter<ErKaiTypeBean, BaseDataBindingHolder<ErkaiTextviewBinding>>(
            layoutResId,
            null
        ) {
        @SuppressLint("SetTextI18n")
        override fun convert(
            helper: BaseDataBindingHolder<ErkaiTextviewBinding>,
            item: ErKaiTypeBean
        ) {
            // When dataBinding is null, the row is left unbound.
            val dataBinding = helper.dataBinding
            if (dataBinding != null) {
                dataBinding.tv1.text = item.name
            }
        }
    }

    companion object {

        /**
         * Launches the page with the "type" extra that initView reads.
         */
        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, ErKaiCeHuiAddActivity::class.java)
                .putExtra("type", type)
            context.startActivity(intent)
        }

    }

}
