/*
 * Shows a paged list of entries for one home tab type, passed in through the arguments, and for
 * some types adds a category strip and an add button. page, categoryId and typeId are shared by
 * every loader path: pull-to-refresh, load-more, category clicks and initData. Each of these sets
 * page or categoryId first and then calls loadData. initView has to run before initData, because
 * it sets typeId and typeAdapter, which the category fetch callback then uses.
 */
package com.tellerel.core.pager.erkai.home

import android.os.Bundle
import com.elvonex.core.base.fragment.BaseVMFragment
import com.elvonex.core.beans.ErKaiHomeTypeBean
import com.elvonex.core.beans.ErKaiHomeTypeBean1
import com.elvonex.core.beans.ErKaiHomeTypeBean2
import com.tellerel.core.R
import com.tellerel.core.databinding.ErkaiHomeOtherBinding
import com.tellerel.core.erkai.service.ErKaiViewModel
import com.tellerel.core.erkai.home.CeHuiAdapter
import com.tellerel.core.erkai.home.HomeTypeAdapter
import com.tellerel.core.pager.erkai.cehui.ErKaiCeHuiAddActivity
import com.tellerel.core.utils.checkLogin
import com.tellerel.core.utils.setVisible

class ErKaiHomeOtherFragment : BaseVMFragment<ErKaiViewModel, ErkaiHomeOtherBinding>(R.layout.erkai_home_other) {

    companion object {
        fun newInstance(type: Int): ErKaiHomeOtherFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = ErKaiHomeOtherFragment()
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var typeAdapter: HomeTypeAdapter

    var page = 1
    var typeId: Int? = 0

    var categoryId = ""

    // Types that show the add button
    val fabTypeIds = arrayListOf(10007, 10008)
    // Types that show the category list
    val revTypeIds = arrayListOf(10007, 10008, 10001, 10002, 10003, 10004, 10005, 10006)
    val adapter = CeHuiAdapter()

    var types = arrayListOf<ErKaiHomeTypeBean>()

    fun loadData() {
        // typeId comes from initView, so this must not run before it; the `!!` throws if typeId is
        // null.
        viewModel.fetchCeHuiList(requireContext(), page, typeId!!, categoryId) {
            db.swipe.isRefreshing = false
            // Page 1 replaces the list and later pages append to it.
            if (page > 1)
                adapter.addData(it.data)
            else
                adapter.setNewInstance(it.data)
            // Load-more ends only once page has gone past max_p. With max_p 3, page 3 completes
            // normally and page 4 ends it.
            if (page > it.max_p) {
                adapter.loadMoreModule.loadMoreEnd(false)
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The type defaults to 0 when the key is missing.
        typeId = arguments?.getInt("type", 0)
        db.rev.adapter = adapter
        adapter.setEmptyView(R.layout.empty)
        db.swipe.setOnRefreshListener {
            page = 1
            loadData()
        }
        db.fab.setVisible(fabTypeIds.contains(typeId))
        db.revType.setVisible(revTypeIds.contains(typeId))

        // Types without a category strip load at once with no category. Strip types wait for
        // initData to choose their first category.
        if (!revTypeIds.contains(typeId)) {
            categoryId = ""
            loadData()
        }
        // The three callbacks match the three row bean types, as their casts show. The second and
        // third clear select on every row, mark the clicked row and redraw. All three take the
        // row's id as categoryId and reload from page 1.
        typeAdapter = HomeTypeAdapter({ _, position ->

            categoryId = (typeAdapter.data as ArrayList<ErKaiHomeTypeBean>)[position].id
            page = 1
            loadData()
        }, { t, position ->
            typeAdapter.data.forEach {
                when (it) {
                    is ErKaiHomeTypeBean -> it.select = false
                    is ErKaiHomeTypeBean1 -> it.select = false
                    else -> (it as ErKaiHomeTypeBean2).select = false
                }
            }

            val erKaiHomeTypeBean1 = typeAdapter.data[position]
            categoryId = (erKaiHomeTypeBean1 as ErKaiHomeTypeBean1).id


            page = 1
            loadData()
            erKaiHomeTypeBean1.select = true
            typeAdapter.notifyDataSetChanged()
        }, { t, position ->
            typeAdapter.data.forEach {
                when (it) {
                    is ErKaiHomeTypeBean -> it.select = false
                    is ErKaiHomeTypeBean1 -> it.select = false
                    else -> (it as ErKaiHomeTypeBean2).select = false
                }
            }
            val erKaiHomeTypeBean2 = typeAdapter.data[position] as ErKaiHomeTypeBean2
            erKaiHomeTypeBean2.select = true

            categoryId = erKaiHomeTypeBean2.id
            typeAdapter.notifyDataSetChanged()

            page = 1
            loadData()
        })
        db.revType.adapter = typeAdapter

        adapter.setEmptyView(R.layout.empty)
        // Load-more moves to the next page and keeps the current categoryId.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
            loadData()
        }

        db.fab.setOnClickListener {
            // The add screen opens only when checkLogin returns true, and it receives this tab's
            // type.
            if (checkLogin()) {
                ErKaiCeHuiAddActivity.start(requireContext(), typeId!!)
            }
        }
    }

    override fun onEmptyLoad() {

    }

    override fun initData() {

        // Fetches the category tree and collapses every top-level entry and its non-empty child
        // list before display.
        viewModel.fetchHomeTypes(requireContext()) {
            val list = it.data
            list.forEach {
                it.isExpanded = false
                if (it.list != null && it.list.isNotEmpty()) {
                    it.list.forEach {
                        it.isExpanded = false
                    }
                }
            }

            typeAdapter.setList(list)
            loadService.showSuccess()
            // Strip types start on the first fetched entry, which needs at least one entry. Other
            // types keep an empty category.
            categoryId = if (!revTypeIds.contains(typeId))
                ""
            else
                it.data[0].id
            loadData()
        }
    }

}
