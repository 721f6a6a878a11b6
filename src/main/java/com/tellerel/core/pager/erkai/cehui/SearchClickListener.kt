/*
 * Handles the search button. It hides the keyboard, trims the query and passes it to the view
 * model's search, and it sends the query even when it is empty.
 */
package com.tellerel.core.pager.erkai.cehui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tellerel.core.databinding.ErKaiCeHuiSearchBinding

class SearchClickListener(
    private val binding: ErKaiCeHuiSearchBinding,
    private val activity: ErKaiCeHuiSearchActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 隐藏键盘
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(v!!.applicationWindowToken, 0)
        }

        // 获取搜索框中的文本
        val searchText = binding.edittext.text.toString().trim()

        // 发起搜索请求
        activity.mViewModel.apply {
            searchCeHui(activity, searchText) {
                // The result replaces the whole list, and loadMoreEnd marks that no further page
                // will be loaded.
                activity.adapter.setNewInstance(data)
                activity.adapter.loadMoreModule.loadMoreEnd()
            }
        }
    }
}
