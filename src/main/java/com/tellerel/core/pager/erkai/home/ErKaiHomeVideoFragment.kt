/*
 * Shows a list of video rows, each with its own player and title. initView attaches the adapter
 * and empty view. initData then fetches the videos and replaces the list. Pausing the fragment
 * also pauses GSYVideoManager, which the rows' players share, so playback doesn't continue after
 * the fragment stops being in front.
 */
package com.tellerel.core.pager.erkai.home

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.base.fragment.BaseVMFragment
import com.elvonex.core.beans.ErKaiVideoBean
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiHomeVideoBinding
import com.tellerel.core.databinding.ErkaiItemVideoBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.utils.initVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager

class ErKaiHomeVideoFragment : BaseVMFragment<ErKaiViewModel, ErkaiHomeVideoBinding>(R.layout.erkai_home_video) {

    companion object {
        fun newInstance(type: Int): ErKaiHomeVideoFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = ErKaiHomeVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    val adapter: BaseQuickAdapter<ErKaiVideoBean, BaseDataBindingHolder<ErkaiItemVideoBinding>> =
        ErKaiVideoAdapter(R.layout.erkai_item_video)

    override fun initView(savedInstanceState: Bundle?) {
        db.rev.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
    }

    override fun onPause() {
        super.onPause()
        // This pauses the shared player manager, not a single row's player.
        GSYVideoManager.onPause()
    }

    override fun initData() {
        viewModel.fetchVideos(requireContext()) {
            loadService.showSuccess()
            adapter.setNewInstance(it.data)
        }
    }

    override fun onEmptyLoad() {

    }

    class ErKaiVideoAdapter(layoutResId: Int) :
        BaseQuickAdapter<ErKaiVideoBean, BaseDataBindingHolder<ErkaiItemVideoBinding>>(layoutResId) {
        override fun convert(holder: BaseDataBindingHolder<ErkaiItemVideoBinding>, item: ErKaiVideoBean) {
            // A row without a data binding is left unbound.
            val dataBinding = holder.dataBinding ?: return
            // The row's layout position and an empty string are passed along with the URL when the
            // player is set up.
            dataBinding.video.initVideo(
                item.url,
                "",
                holder.layoutPosition
            )
            dataBinding.tag.text = item.title

        }

    }
}
