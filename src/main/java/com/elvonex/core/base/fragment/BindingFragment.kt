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
 * A page showing layoutId through its binding db, with the view model its first type argument
 * names. onFirstShow runs on the first onResume of each view, that is when the page is first shown;
 * onRetry when the loading state is tapped.
 */
abstract class BindingFragment<VM : BaseViewModel, DB : ViewDataBinding>(private val layoutId: Int) :
    BaseFragment() {

    protected lateinit var model: VM

    lateinit var db: DB

    lateinit var loadService: LoadService

    private var loaded = false

    abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun onFirstShow()

    protected abstract fun onRetry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[vmClassOf<VM>(this)]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        db = DataBindingUtil.inflate(inflater, layoutId, container, false)
        loadService = LoadService(db.root) { onRetry() }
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
            onFirstShow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets its data again.
        loaded = false
    }
}
