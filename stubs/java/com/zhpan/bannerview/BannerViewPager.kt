// Stand-in for BannerViewPager (com.zhpan.bannerview): a ViewPager2 that shows the slides through a
// BaseBannerAdapter, passes page clicks to OnPageClickListener and, while looping, turns the page
// every interval once resumed. No indicator is drawn; its settings are only kept.
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

open class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View?, position: Int)
    }

    val viewPager = ViewPager2(context).also { addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
    private var adapter: BaseBannerAdapter<T>? = null
    private var interval = 3000L
    private var canLoop = true
    var indicatorGap = 0
    var indicatorWidth = 0
    var indicatorVisibility = View.VISIBLE
    private val turnPage: Runnable = Runnable {
        val count = adapter?.itemCount ?: 0
        if (canLoop && count > 1) {
            // Past the last page this wraps to page 0, so the pager scrolls back over every page
            // between; the BannerViewPager library, when looping, keeps scrolling forward through
            // repeated pages instead.
            viewPager.currentItem = (viewPager.currentItem + 1) % count
            postDelayed(turnPage, interval)
        }
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle) = apply {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            removeCallbacks(turnPage)
            if (event == Lifecycle.Event.ON_RESUME) postDelayed(turnPage, interval)
        })
    }

    private var clickListener: OnPageClickListener? = null

    fun setOnPageClickListener(listener: OnPageClickListener?) = apply { clickListener = listener }

    fun setAdapter(adapter: BaseBannerAdapter<T>) = apply { this.adapter = adapter }

    fun setInterval(interval: Int) = apply { this.interval = interval.toLong() }

    fun setCanLoop(canLoop: Boolean) = apply { this.canLoop = canLoop }

    fun setIndicatorSliderGap(gap: Int) = apply { indicatorGap = gap }

    fun setIndicatorSliderWidth(width: Int) = apply { indicatorWidth = width }

    fun setIndicatorVisibility(visibility: Int) = apply { indicatorVisibility = visibility }

    fun create(data: List<T>) {
        val adapter = adapter ?: throw NullPointerException("You must set adapter for BannerViewPager")
        adapter.data.clear()
        adapter.data.addAll(data)
        adapter.pageClickListener = clickListener
        viewPager.adapter = adapter
    }
}

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    internal val data = ArrayList<T>()
    internal var pageClickListener: BannerViewPager.OnPageClickListener? = null

    abstract fun getLayoutId(viewType: Int): Int

    protected abstract fun bindData(holder: BaseViewHolder<T>, data: T?, position: Int, pageSize: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        // ViewPager2 requires pages that fill it.
        view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindData(holder, data.getOrNull(position), position, data.size)
        holder.itemView.setOnClickListener { pageClickListener?.onPageClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = data.size
}

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
