package com.elvonex.core.base.fragment

import androidx.databinding.ViewDataBinding
import com.elvonex.core.net.model.BaseViewModel

/**
 * A page whose initData runs once it is first shown; onEmptyLoad runs when the loading state is
 * tapped.
 */
abstract class BaseVMFragment<VM : BaseViewModel, DB : ViewDataBinding>(layoutId: Int) :
    BindingFragment<VM, DB>(layoutId) {

    val viewModel: VM get() = model

    abstract fun initData()

    abstract fun onEmptyLoad()

    override fun onFirstShow() = initData()

    override fun onRetry() = onEmptyLoad()
}
