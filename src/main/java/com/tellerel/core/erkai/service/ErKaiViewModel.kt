/*
 * Each public method starts one coroutine in viewModelScope. The coroutine sends a GET request
 * through RxHttp, suspends on await until the reply is parsed into a bean, then branches on its
 * code. Every request carries the same identity parameters from MMKVConsts (uid, member_id,
 * language), ToastUtils.timestamp() as t, and a sign built from the uid. In most methods a code of
 * 1 hands the parsed data to the caller's listener, 1000 opens ErKaiBuyActivity with the passed
 * context, and any other code toasts the server's message. The methods share only the onError
 * handler, none needs another to run first, and coroutines still pending are cancelled when the
 * ViewModel is cleared.
 */
package com.tellerel.core.erkai.service

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.elvonex.core.ToastUtils
import com.elvonex.core.beans.Code
import com.elvonex.core.beans.Codes
import com.elvonex.core.beans.ErKaiCeHuiBean
import com.elvonex.core.beans.ErKaiGongSiBean
import com.elvonex.core.beans.ErKaiHomeBean
import com.elvonex.core.beans.ErKaiHomeTypeBean
import com.elvonex.core.beans.ErKaiTypeBean
import com.elvonex.core.beans.ErKaiVideoBean
import com.elvonex.core.beans.HuiYuanBean
import com.elvonex.core.beans.SendLog
import com.elvonex.core.net.config.Base
import com.elvonex.core.net.model.BaseViewModel
import com.elvonex.core.storage.MMKVConsts
import com.tellerel.core.pager.erkai.huiyuan.ErKaiBuyActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

/**
 * Requests for the ErKai pages. A response code of 1000 opens the membership purchase page.
 */
class ErKaiViewModel : BaseViewModel() {
    // A request that fails (no network, a timeout, an unreadable answer) shows 网络错误 instead of
    // crashing the app.
    private val onError = CoroutineExceptionHandler { _, _ -> ToastUtils.show("网络错误") }

    /**
     * Sends the given id to the user_info action and reacts only when the reply code is not 1; the
     * parsed ErKaiCeHuiBean is not handed anywhere.
     */
    fun checkUserInfo(context: Context, id: String) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=user_info")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("id", id)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Code<ErKaiCeHuiBean>>()
                    .await()
            // With code 1 both inner branches are skipped and nothing is shown. For example, code
            // 1000 opens the purchase page, while code 0 toasts body.message.
            if (body.code != 1) {
                if (body.code == 1000) {
                    ErKaiBuyActivity.start(context)
                } else ToastUtils.show(body.message)
            }
        }
    }

    /**
     * Posts a new item to the add action. The function body is an expression, so it returns the
     * launched Job, which a caller can cancel or join; the other methods return Unit.
     */
    fun publishArticle(context: Context, title: String, text: String, content: String, type: String, wenan: String, imgs: String, url: String?, inType: Int, listener: () -> Unit) =
        viewModelScope.launch(onError) {
            // inType (the tab) is sent as ptype, and the picked category as type.
            val body = RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=add")
                .add("uid", MMKVConsts.uid)
                .add("t", ToastUtils.timestamp())
                .add("title", title)
                .add("text", text)
                .add("content", content)
                .add("ptype", inType)
                .add("type", type)
                .add("wenan", wenan)
                .add("imgs", imgs)
                .add("url", url)
                .add("member_id", MMKVConsts.memberId)
                .add("sign", ToastUtils.sign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Code<ErKaiCeHuiBean>>()
                .await()

            // The success toast is shown before listener runs, and listener is reached only for
            // code 1.
            if (body.code == 1) {
                ToastUtils.show("发布成功")
                listener()
            } else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)

        }

    /**
     * Saves the profile through the user_edit action. The last five fields have defaults so
     * callers can leave them out. The reply data is read as a plain String and never used; only
     * code and message matter.
     */
    fun updateCompanyInfo(
        context: Context,
        name: String,
        gongshang: String,
        xinxi: String,
        content: String,
        phone: String,
        icon: String,
        image: String,
        sheng: String,
        shi: String,
        qu: String,
        city_id: String = "",
        type: String = "",
        url: String = "",
        guimo: String = "",
        lianxiren: String = "",
        listener: () -> Unit
    ) {
        viewModelScope.launch(onError) {
            val body = RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=user_edit")
                .add("uid", MMKVConsts.uid)
                .add("t", ToastUtils.timestamp())
                .add("name", name)
                .add("gongshang", gongshang)
                .add("xinxi", xinxi)
                .add("content", content)
                .add("phone", phone)
                .add("icon", icon)
                .add("image", image)
                .add("city_id", city_id)
                .add("sheng", sheng)
                .add("shi", shi)
                .add("qu", qu)
                .add("url", url)
                .add("guimo", guimo)
                .add("type", type)
                .add("lianxiren", lianxiren)
                .add("member_id", MMKVConsts.memberId)
                .add("sign", ToastUtils.sign(MMKVConsts.uid))
                .add("language", MMKVConsts.language)
                .toClass<Code<String>>()
                .await()

            // The message is toasted before the code is checked. It therefore appears on success,
            // on 1000 and on every other code alike, whereas the other methods toast only on
            // failure.
            ToastUtils.show(body.message)

            // The else branch is empty, so an unknown code ends here with just the toast above.
            when (body.code) {
                1 -> listener()
                1000 -> ErKaiBuyActivity.start(context)
                else -> {
                }
            }
        }
    }

    /**
     * This is the only request sent to Base.httpTwo() with ct=app2022, and its type is fixed at 2
     * rather than taken from the caller. The listener receives HuiYuanBean as its receiver, so the
     * caller's lambda reads its fields through this.
     */
    fun fetchMemberInfo(context: Context, listener: HuiYuanBean.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpTwo() + "/?ct=app2022&ac=huiyuan")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("type", 2)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Code<HuiYuanBean>>()
                    .await()
            if (body.code == 1) {
                // If the code is 1 but data is null, return@launch ends the coroutine quietly:
                // neither the listener nor a toast runs.
                listener(body.data ?: return@launch)
            } else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Calls the same user_info action as checkUserInfo but names the company by qiye_id instead of
     * id. The reply is parsed straight into ErKaiGongSiBean rather than a Code wrapper, so that
     * bean's own code, message and data fields drive the branches, and the listener gets its
     * nested Data object.
     */
    fun fetchCompanyInfo(context: Context, gongsiid: String, listener: ErKaiGongSiBean.Data.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=user_info")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("qiye_id", gongsiid)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<ErKaiGongSiBean>()
                    .await()
            if (body.code == 1) {
                listener(body.data)
            } else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Loads one item by id from the info action. The listener receives the whole Code wrapper, so
     * the caller sees data exactly as parsed, with no null check here.
     */
    fun fetchCeHuiDetail(context: Context, id: String, listener: Code<ErKaiCeHuiBean>.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=info")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("id", id)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Code<ErKaiCeHuiBean>>()
                    .await()
            if (body.code == 1)
                listener(body)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Searches through the so action. The keyword is sent as given, so an empty keyword still goes
     * out and the server decides the result.
     */
    fun searchCeHui(context: Context, keyword: String, listener: Codes<ErKaiCeHuiBean>.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=so")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("keyword", keyword)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<ErKaiCeHuiBean>>()
                    .await()
            if (body.code == 1)
                listener(body)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Reads the add_log action and parses the reply as a list of SendLog. The listener gets
     * body.data, the list itself, as its receiver rather than the Codes wrapper.
     */
    fun fetchLogs(context: Context, listener: ArrayList<SendLog>.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=add_log")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<SendLog>>()
                    .await()
            if (body.code == 1)
                listener(body.data)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Reads the city action into ErKaiHomeTypeBean entries. The listener here is a plain function
     * taking the whole Codes reply, not a receiver lambda.
     */
    fun fetchHomeTypes(context: Context, listener: (Codes<ErKaiHomeTypeBean>) -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=city")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<ErKaiHomeTypeBean>>()
                    .await()
            if (body.code == 1)
                listener(body)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Has the same reply type, listener shape and branches as fetchLogs, but reads from the
     * huiyuan_order action.
     */
    fun fetchOrders(context: Context, listener: ArrayList<SendLog>.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=huiyuan_order")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<SendLog>>()
                    .await()
            if (body.code == 1) {
                listener(body.data)
            } else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Requests the lists action with p, type and city_id sent unchanged, so any state for choosing
     * the next request lives in the caller. The listener gets the whole Codes reply.
     */
    fun fetchCeHuiList(context: Context, p: Int, type: Int, city_id: String, listener: (Codes<ErKaiCeHuiBean>) -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=lists")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("p", p)
                    .add("type", type)
                    .add("city_id", city_id)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<ErKaiCeHuiBean>>()
                    .await()
            if (body.code == 1)
                listener(body)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * type may be null; it is handed to add unchanged, with no default chosen here.
     */
    fun fetchHome(context: Context, type: Int?, listener: ErKaiHomeBean.() -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=index")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("type", type)
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Code<ErKaiHomeBean>>()
                    .await()
            if (body.code == 1)
                // Uses the same null guard as fetchMemberInfo: a code of 1 with null data ends
                // silently.
                listener(body.data ?: return@launch)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Reuses the lists action of fetchCeHuiList, but with type fixed in the URL and no p or
     * city_id, and parses the reply into ErKaiVideoBean entries.
     */
    fun fetchVideos(context: Context, listener: (Codes<ErKaiVideoBean>) -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=lists&type=10006")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<ErKaiVideoBean>>()
                    .await()
            if (body.code == 1)
                listener(body)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }

    /**
     * Loads the types action and passes the ErKaiTypeBean list as the listener's receiver. The
     * failure handling is the same as in the other methods: 1000 opens the purchase page and any
     * other non-1 code toasts the message.
     */
    fun fetchErKaiTypes(context: Context, listener: ArrayList<ErKaiTypeBean>.() -> Unit, login: () -> Unit) {
        viewModelScope.launch(onError) {
            val body =
                RxHttp.get(Base.httpOne() + "/?ct=azqiye&ac=types")
                    .add("uid", MMKVConsts.uid)
                    .add("t", ToastUtils.timestamp())
                    .add("member_id", MMKVConsts.memberId)
                    .add("sign", ToastUtils.sign(MMKVConsts.uid))
                    .add("language", MMKVConsts.language)
                    .toClass<Codes<ErKaiTypeBean>>()
                    .await()
            if (body.code == 1)
                listener(body.data)
            else if (body.code == 1000)
                ErKaiBuyActivity.start(context)
            else ToastUtils.show(body.message)
        }
    }
}
