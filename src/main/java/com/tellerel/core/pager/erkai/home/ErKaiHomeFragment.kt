/*
 * Builds a home screen whose header holds a banner plus grids of nav and qiye entries from
 * fetchHome, with a list from fetchCeHuiList below it. Both lazyLoad and pull-to-refresh go
 * through loadData, which inflates a new header and swaps it in for the old one. The type argument
 * set by newInstance is passed to fetchHome. fetchCeHuiList gets fixed arguments, and load-more is
 * ended at once, so the list shows a single page.
 */
package com.tellerel.core.pager.erkai.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvonex.core.base.fragment.BaseVmDbFragment
import com.elvonex.core.beans.ErKaiHomeBean
import com.elvonex.core.beans.GongNeng
import com.elvonex.core.constants.GlobalKeys
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.databinding.ErkaiHomeFragmentBinding
import com.tellerel.core.databinding.ErkaiHomeHeaderBinding
import com.tellerel.core.databinding.ErkaiItemHomeGsBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.erkai.home.CeHuiAdapter
import com.tellerel.core.pager.erkai.gongsi.ErKaiGongSiDetailActivity
import com.tellerel.core.uis.SpaceItemDecoration
import com.tellerel.core.utils.ViewUtils
import com.tellerel.core.utils.goActivity
import com.zhpan.bannerview.BannerViewPager
import org.jetbrains.anko.dip

class ErKaiHomeFragment : BaseVmDbFragment<ErKaiViewModel, ErkaiHomeFragmentBinding>(R.layout.erkai_home_sy) {

    var type: Int? = 0

    /**
     * One adapter lives as long as the fragment and is reattached on every load.
     */
    val adapter: CeHuiAdapter = CeHuiAdapter()

    override fun initView(savedInstanceState: Bundle?) {

        // getInt on the arguments bundle gives null only when the fragment has no arguments, and
        // that null is passed on to fetchHome.
        type = arguments?.getInt("type", 0)

        db.swipe.setOnRefreshListener {

            loadData()

        }

    }

    override fun onResume() {
        super.onResume()

    }

    override fun lazyLoad() {

        loadData()

    }

    override fun loadData() {

        // The callback's receiver is the home data, so slide, nav and qiye below are its fields.
        // The refresh spinner, loading state and load-service page are cleared before the data is
        // checked.
        mViewModel.fetchHome(requireContext(), type) {

            db.swipe.isRefreshing = false

            setLoading(false)

            loadService.showSuccess()

            // Each load inflates a new header, so the banner and grids never keep views from an
            // earlier fetch.
            val header = ErkaiHomeHeaderBinding.inflate(layoutInflater)

            // The banner follows the fragment's lifecycle, does not loop, hides its indicator and
            // uses a 5000 ms interval. A page click opens BrowserActivity with an empty title and
            // the url of the slide at that position.
            header.banner.setLifecycleRegistry(lifecycle).setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
                override fun onPageClick(view: View?, position: Int) {
                    requireActivity().goActivity(BrowserActivity::class.java, GlobalKeys.title to "", GlobalKeys.url to slide[position].url)
                }
            }).setAdapter(HomeBannerAdapter()).setInterval(5000).setCanLoop(false)
                .setIndicatorSliderGap(requireActivity().dip(2))
                .setIndicatorSliderWidth(requireActivity().dip(5))
                .setIndicatorVisibility(View.GONE)
                .create(slide)


            // A null or empty nav hides its grid; otherwise bindNavigation lays it out five
            // columns wide.
            if (nav.isNullOrEmpty())
                ViewUtils.setVisible(header.revGN, false)
            else
                bindNavigation(nav, header)


            if (qiye.isNullOrEmpty())
                ViewUtils.setVisible(header.revGS, false)
            else
                bindCompanies(qiye, header)

            db.revList.adapter = adapter

            // Removing old headers first stops a refresh from stacking a second header above the
            // list.
            adapter.removeAllHeaderView()

            adapter.addHeaderView(header.root)


            // loadMoreEnd tells the adapter there are no further pages, so scrolling to the bottom
            // requests nothing more.
            mViewModel.fetchCeHuiList(requireContext(), 1, 0, "0") {

                adapter.setNewInstance(it.data)

                adapter.loadMoreModule.loadMoreEnd()

            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    fun bindNavigation(gongneng: ArrayList<GongNeng>, header: ErkaiHomeHeaderBinding) {
        header.revGN.apply {
            // Vertical scrolling is turned off so that only the outer list scrolls.
            layoutManager = object : GridLayoutManager(this@ErKaiHomeFragment.context, 5) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter =
                GongNengAdapter(
                    gongneng
                )
        }

    }

    fun bindCompanies(qiye: ArrayList<ErKaiHomeBean.Qiye>, header: ErkaiHomeHeaderBinding) {
        header.revGS.apply {
            layoutManager = object : GridLayoutManager(this@ErKaiHomeFragment.context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The decoration is added on every call, but each call gets a freshly inflated header,
            // so each grid holds just one.
            this.addItemDecoration(
                SpaceItemDecoration(
                    null, requireActivity().dip(10)
                )
            )
            adapter = object :
                BaseQuickAdapter<ErKaiHomeBean.Qiye, BaseDataBindingHolder<ErkaiItemHomeGsBinding>>(
                    R.layout.erkai_item_home_gs, qiye
                ) {
                override fun convert(
                    holder: BaseDataBindingHolder<ErkaiItemHomeGsBinding>,
                    item: ErKaiHomeBean.Qiye
                ) {
                    holder.dataBinding?.let { binding ->

                        binding.setData(item)

                        binding.root.setOnClickListener {

                            // Type 0 opens the detail screen with its edit link hidden.
                            ErKaiGongSiDetailActivity.Launcher.start(
                                requireContext(), item.id, 0
                            )

                        }
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * The type is stored in the arguments bundle rather than in a field, so it survives when
         * the system recreates the fragment.
         */
        fun newInstance(type: Int): ErKaiHomeFragment {
            val args = Bundle()

            args.putInt("type", type)

            val fragment = ErKaiHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
