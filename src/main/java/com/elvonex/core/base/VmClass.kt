package com.elvonex.core.base

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The view model class a page names as the first type argument of its generic base class, e.g.
 * ErKaiViewModel for `BaseVmDbActivity<ErKaiViewModel, X>`.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM> vmClassOf(page: Any): Class<VM> {
    var type: Type = page.javaClass.genericSuperclass
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return type.actualTypeArguments[0] as Class<VM>
}
