/*
 * Handles the keyboard's search action the same way as the search button, except that it skips the
 * request when the trimmed text is empty.
 */
package com.tellerel.core.pager.erkai.cehui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.tellerel.core.databinding.ErKaiCeHuiSearchBinding

class SearchEditorActionListener(
    private val binding: ErKaiCeHuiSearchBinding, private val activity: ErKaiCeHuiSearchActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other actions do nothing here, but the true return still reports them as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 隐藏键盘
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v!!.applicationWindowToken, 0)
            }

            // 获取搜索框中的文本
            val searchText = binding.edittext.text.toString().trim()

            // 检查搜索文本是否为空
            if (searchText.isNotEmpty()) {
                // 发起搜索请求
                activity.mViewModel.apply {
                    // Reached only for non-empty text. The keyboard is already hidden by this
                    // point, so an empty query just closes it. Then the list is replaced and
                    // marked as having no further pages.
                    searchCeHui(activity, searchText) {
                        activity.adapter.setNewInstance(
                            data
                        )
                        activity.adapter.loadMoreModule.loadMoreEnd()
                    }
                }
            }
        }
        return true
    }
}
