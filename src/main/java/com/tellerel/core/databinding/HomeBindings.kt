package com.tellerel.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvonex.core.beans.ErKaiHomeBean
import com.elvonex.core.beans.GongNeng
import com.elvonex.core.beans.Slide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tellerel.core.R
import com.tellerel.core.utils.ImageUtils
import com.zhpan.bannerview.BannerViewPager

/** erkai_home_sy: the home tab's list, with pull to refresh. */
class ErkaiHomeFragmentBinding(root: View) : ViewDataBinding(root) {
    val swipe: SwipeRefreshLayout = root.findViewById(R.id.swipe)
    val revList: RecyclerView = root.findViewById(R.id.revList)
}

/** erkai_home_header: banner, nav grid and company grid above the home list. */
class ErkaiHomeHeaderBinding(root: View) : ViewDataBinding(root) {
    val banner: BannerViewPager<Slide> = root.findViewById(R.id.banner)
    val revGN: RecyclerView = root.findViewById(R.id.revGN)
    val revGS: RecyclerView = root.findViewById(R.id.revGS)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ErkaiHomeHeaderBinding =
            ErkaiHomeHeaderBinding(inflater.inflate(R.layout.erkai_home_header, null, false))
    }
}

/** erkai_item_home_gs: one company tile. */
class ErkaiItemHomeGsBinding(root: View) : ViewDataBinding(root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val name: TextView = root.findViewById(R.id.name)

    fun setData(data: ErKaiHomeBean.Qiye?) {
        name.text = data?.name.orEmpty()
        ImageUtils.loadImage(icon, data?.icon)
    }
}

/** erkai_item_home_banner: one banner page. */
class ErkaiItemHomeBannerBinding(root: View) : ViewDataBinding(root) {
    val img: ImageView = root.findViewById(R.id.img)
    val title: TextView = root.findViewById(R.id.title)

    fun setData(data: Slide?) {
        ImageUtils.loadImage(img, data?.img)
        title.text = data?.title.orEmpty()
        title.visibility = if (data?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** item_home_recom_gongneng: one entry of the nav grid. */
class ItemHomeRecomGongnengBinding(root: View) : ViewDataBinding(root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val name: TextView = root.findViewById(R.id.name)

    fun setData(data: GongNeng?) {
        name.text = data?.name.orEmpty()
        ImageUtils.loadImage(icon, data?.icon)
    }
}

/** tablayout_home_text: a tab's title. */
class TablayoutHomeTextBinding(root: View) : ViewDataBinding(root) {
    val tv: TextView = root.findViewById(R.id.tv)
}

/** erkai_home_other: category tree, post list and add button of the other tabs. */
class ErkaiHomeOtherBinding(root: View) : ViewDataBinding(root) {
    val revType: RecyclerView = root.findViewById(R.id.revType)
    val swipe: SwipeRefreshLayout = root.findViewById(R.id.swipe)
    val rev: RecyclerView = root.findViewById(R.id.rev)

    /** The add button: the word 发布 on a round block. */
    val fab: TextView = root.findViewById(R.id.fab)
}

/** erkai_home_video: the video tab's list. */
class ErkaiHomeVideoBinding(root: View) : ViewDataBinding(root) {
    val rev: RecyclerView = root.findViewById(R.id.rev)
}

/** erkai_item_video: one video: its title (tag) and its player view. */
class ErkaiItemVideoBinding(root: View) : ViewDataBinding(root) {
    val tag: TextView = root.findViewById(R.id.tag)
    val video: StandardGSYVideoPlayer = root.findViewById(R.id.video)
}
