// Stand-in for BannerViewPager (com.zhpan.bannerview): a ViewPager2 inside a RelativeLayout that
// shows the slides through a BaseBannerAdapter, passes page clicks to OnPageClickListener and,
// when looping with auto play, turns the page every interval. No indicator is drawn.
package com.zhpan.bannerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.zhpan.bannerview.constants.PageStyle
import kotlin.math.abs

open class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View?, position: Int)
    }

    val viewPager = ViewPager2(context)
    private var adapter: BaseBannerAdapter<T>? = null
    private var clickListener: OnPageClickListener? = null
    private var interval = 3000
    private var canLoop = true
    private var autoPlay = true
    private var pageMargin = 0
    private var revealWidth = 0
    private var pageStyle = 0
    private var looping = false
    private val handler = Handler(Looper.getMainLooper())
    private val turnPage = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
                handler.postDelayed(this, interval.toLong())
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setLifecycleRegistry(lifecycle: Lifecycle): BannerViewPager<T> {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> startLoop()
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> stopLoop()
                else -> Unit
            }
        })
        return this
    }

    fun setOnPageClickListener(listener: OnPageClickListener?): BannerViewPager<T> = apply {
        clickListener = listener
        adapter?.pageClickListener = listener
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>): BannerViewPager<T> = apply { this.adapter = adapter }

    fun getAdapter(): BaseBannerAdapter<T>? = adapter

    fun setInterval(interval: Int): BannerViewPager<T> = apply { this.interval = interval }

    /** Like the library: no looping means no auto play either. */
    fun setCanLoop(canLoop: Boolean): BannerViewPager<T> = apply {
        this.canLoop = canLoop
        if (!canLoop) autoPlay = false
    }

    fun setAutoPlay(autoPlay: Boolean): BannerViewPager<T> = apply {
        this.autoPlay = autoPlay
        if (autoPlay) canLoop = true
    }

    /** Gap between pages, in px. */
    fun setPageMargin(pageMargin: Int): BannerViewPager<T> = apply { this.pageMargin = pageMargin }

    /** How much of the neighbour pages shows on each side, in px. */
    fun setRevealWidth(revealWidth: Int): BannerViewPager<T> = apply { this.revealWidth = revealWidth }

    /** PageStyle.NORMAL, or PageStyle.MULTI_PAGE_SCALE: the side pages are drawn smaller. */
    fun setPageStyle(pageStyle: Int): BannerViewPager<T> = apply { this.pageStyle = pageStyle }

    fun getData(): List<T> = adapter?.data ?: emptyList()

    fun getCurrentItem(): Int = viewPager.currentItem

    fun create(data: List<T>) {
        val adapter = adapter ?: throw NullPointerException("You must set adapter for BannerViewPager")
        stopLoop()
        adapter.data.clear()
        adapter.data.addAll(data)
        adapter.pageClickListener = clickListener
        val inner = viewPager.getChildAt(0) as RecyclerView
        val side = pageMargin + revealWidth
        inner.setPadding(side, 0, side, 0)
        inner.clipToPadding = side == 0
        viewPager.offscreenPageLimit = 1
        viewPager.setPageTransformer(CompositePageTransformer().apply {
            if (pageMargin > 0) addTransformer(MarginPageTransformer(pageMargin))
            if (pageStyle == PageStyle.MULTI_PAGE_SCALE) addTransformer { page, position ->
                val scale = 1f - 0.15f * minOf(1f, abs(position))
                page.scaleY = scale
            }
        })
        viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        startLoop()
    }

    fun startLoop() {
        if (!looping && canLoop && autoPlay && (adapter?.itemCount ?: 0) > 1) {
            looping = true
            handler.postDelayed(turnPage, interval.toLong())
        }
    }

    fun stopLoop() {
        looping = false
        handler.removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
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
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        bindData(holder, data.getOrNull(position), position, data.size)
        holder.itemView.setOnClickListener { view ->
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) pageClickListener?.onPageClick(view, at)
        }
    }

    override fun getItemCount(): Int = data.size

    fun getListSize(): Int = data.size
}

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView)
