package com.elvonex.core.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.elvonex.core.base.vmClassOf
import com.elvonex.core.net.model.BaseViewModel

/**
 * An activity showing layoutId through its binding, with the view model its type argument names.
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding>(private val layoutId: Int) :
    AppCompatActivity() {

    lateinit var mViewModel: VM

    lateinit var mDatabind: DB

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDatabind = DataBindingUtil.setContentView(this, layoutId)
        mViewModel = ViewModelProvider(this)[vmClassOf<VM>(this)]
        initView(savedInstanceState)
    }
}
