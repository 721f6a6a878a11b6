package com.elvonex.core.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.elvonex.core.base.vmClassOf
import com.elvonex.core.net.model.BaseViewModel

/**
 * A page showing layoutId through its binding db. lazyLoad runs once, on the first onResume, that
 * is when the page is first shown.
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding>(private val layoutId: Int) :
    BaseFragment() {

    lateinit var mViewModel: VM

    lateinit var db: DB

    lateinit var loadService: LoadService

    private var loaded = false

    abstract fun initView(savedInstanceState: Bundle?)

    open fun lazyLoad() = loadData()

    open fun loadData() {}

    fun setLoading(loading: Boolean) = loadService.setLoading(loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this)[vmClassOf<VM>(this)]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        db = DataBindingUtil.inflate(inflater, layoutId, container, false)
        loadService = LoadService(db.root) { loadData() }
        return loadService.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets its data again.
        loaded = false
    }
}
