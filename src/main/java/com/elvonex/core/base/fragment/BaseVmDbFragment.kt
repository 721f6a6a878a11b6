package com.elvonex.core.base.fragment

import androidx.databinding.ViewDataBinding
import com.elvonex.core.net.model.BaseViewModel

/**
 * A page whose lazyLoad runs once it is first shown; tapping the loading state loads it again.
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding>(layoutId: Int) :
    BindingFragment<VM, DB>(layoutId) {

    val mViewModel: VM get() = model

    open fun lazyLoad() = loadData()

    open fun loadData() {}

    fun setLoading(loading: Boolean) = loadService.setLoading(loading)

    override fun onFirstShow() = lazyLoad()

    override fun onRetry() = loadData()
}
