/*
 * Copies the record's phone number to the clipboard when there is one; the toast appears on every
 * click either way.
 */
package com.tellerel.core.pager.erkai.cehui

import android.view.View
import com.elvonex.core.ToastUtils
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.ErKaiCeHuiBean
import com.tellerel.core.utils.AccountUtils

class PhoneCopyListener(private val code: Code<ErKaiCeHuiBean>) : View.OnClickListener {
    override fun onClick(v: View?) {
        code.data?.phone?.let {
            AccountUtils.copyToClipboard(it)
        }
        ToastUtils.showToast("电话已复制")
    }
}
