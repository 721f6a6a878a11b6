package com.tellerel.core.pager.erkai.home

import android.Manifest
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvonex.atools.util.ViewUtils
import com.elvonex.core.base.fragment.BaseFragment
import com.elvonex.core.beans.IndexTop
import com.elvonex.core.beans.UserInfo
import com.elvonex.core.dao.LocalData
import com.elvonex.core.listeners.ResultListener
import com.elvonex.core.message.MessageRequest
import com.elvonex.core.user.UserRequest
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tellerel.core.R
import com.tellerel.core.activities.NoticeActivity
import com.tellerel.core.databinding.TablayoutHomeTextBinding
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiSearchActivity
import com.tellerel.core.pager.home.MainActivity
import com.tellerel.core.pager.home.ScanActivity
import com.tellerel.core.uis.showDialog
import com.tellerel.core.utils.AccountUtils
import com.tellerel.core.utils.loadImage
import com.tellerel.core.utils.setVisible
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.support.v4.dip
import org.jetbrains.anko.support.v4.startActivity

class ErKaiHomeFragment2 : BaseFragment() {

    val tops = arrayListOf<IndexTop>()

    private fun observeUser() {
        MessageRequest.hasUnread {
            requireView().findViewById<ImageView>(R.id.ivDian).setVisible(it)
        }
        UserRequest.getUserInfo(object : ResultListener {
            override fun error(error: String) {
                requireView().findViewById<RoundedImageView>(R.id.icon).setImageResource(R.drawable.logo_new)
            }

            override fun success(user: Any) {
                val icon = requireView().findViewById<RoundedImageView>(R.id.icon)
                icon.loadImage(requireActivity(), (user as UserInfo).face)
            }
        })
    }

    private fun setupViews() {
        requireView().findViewById<View>(R.id.title).apply {
            ViewUtils.setHeight(this, dip(44) + ViewUtils.getStatusBarHeight(requireActivity()))
        }
        tops.clear()
        observeUser()
        requireView().findViewById<RoundedImageView>(R.id.icon).setOnClickListener {
            if (AccountUtils.checkLogin(this)) {
                (requireActivity() as MainActivity).switchToMine()
            }
        }

        requireView().findViewById<ImageView>(R.id.download).apply {
            setVisible(false)
        }
        requireView().findViewById<ConstraintLayout>(R.id.frg).setVisible(false)

        requireView().findViewById<ImageView>(R.id.download).setOnClickListener {
            if (!AccountUtils.checkLogin(this)) return@setOnClickListener
            if (XXPermissions.isGranted(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).not()) {
                XXPermissions.with(requireActivity())
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onDenied(permissions: List<String?>?, never: Boolean) {
                                super.onDenied(permissions, never)
                                requireActivity().showDialog("申请权限", "需要摄像头及存储权限才能使用此功能", "去设置", "取消", { AppUtils.launchAppDetailsSettings() }, {})
                            }

                            override fun onGranted(permissions: List<String?>?, all: Boolean) {
                                ScanActivity.start(requireContext())
                            }
                        })
            } else {
                ScanActivity.start(requireContext())
            }
        }

        requireView().findViewById<ImageView>(R.id.message).setOnClickListener {
            if (AccountUtils.checkLogin(this)) startActivity<NoticeActivity>()
        }
        runCatching {
            Gson().fromJson<ArrayList<IndexTop>>(LocalData.indexTop, object : TypeToken<ArrayList<IndexTop>>() {}.type)?.filter { it.status }?.let { tops.addAll(it) }
        }
    }

    private fun setupTabs() {
        setupViews()
        requireView().findViewById<View>(R.id.title).setOnClickListener {
            ErKaiCeHuiSearchActivity.start(requireContext())
        }
        val adapter = ErKaiHomePagerAdapter(this, tops)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewpager)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)

        viewPager.adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem = 0
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tops[position].name
            val binding = DataBindingUtil.inflate<TablayoutHomeTextBinding>(LayoutInflater.from(requireContext()), R.layout.tablayout_home_text, null, false)
            binding.tv.textSize = 16f
            binding.tv.text = tab.text
            tab.customView = binding.root
        }
        LiveEventBus.get<Int>("erkai").post(0)
        requireView().findViewById<TabLayout>(R.id.tabLayout).post { tabLayout.getTabAt(0)?.select() }
        LiveEventBus.get<Int>("erkai").observe(this, Observer {
            runCatching {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView = null
                val binding = DataBindingUtil.inflate<TablayoutHomeTextBinding>(LayoutInflater.from(requireContext()), R.layout.tablayout_home_text, null, false)
                binding.tv.textSize = 16f
                binding.tv.text = tab.text
                binding.tv.typeface = Typeface.DEFAULT_BOLD
                tab.customView = binding.root
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.customView = null
                val binding = DataBindingUtil.inflate<TablayoutHomeTextBinding>(LayoutInflater.from(requireContext()), R.layout.tablayout_home_text, null, false)
                binding.tv.textSize = 16f
                binding.tv.text = tab.text
                binding.tv.typeface = Typeface.DEFAULT_BOLD
                tab.customView = binding.root
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
                val binding = DataBindingUtil.inflate<TablayoutHomeTextBinding>(LayoutInflater.from(requireContext()), R.layout.tablayout_home_text, null, false)
                binding.tv.textSize = 16f
                binding.tv.text = tab.text
                binding.tv.typeface = Typeface.DEFAULT
                tab.customView = binding.root
            }
        })
        tabLayoutMediator.attach()
        // Raise the touch slop of the pager's inner RecyclerView eightfold
        try {
            val field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            field.isAccessible = true
            val recyclerView = field.get(requireView().findViewById<ViewPager2>(R.id.viewpager)) as RecyclerView

            val touchSlop = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlop.isAccessible = true
            val slop = touchSlop.get(recyclerView) as Int
            touchSlop.set(recyclerView, slop * 8)
        } catch (e: Exception) {
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.erkai_fragment_qy_h, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        observeUser()
    }

    override fun onResume() {
        super.onResume()
        observeUser()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

}
