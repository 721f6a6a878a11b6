// Stand-in for BannerViewPager's page styles (com.zhpan.bannerview.constants.PageStyle).
package com.zhpan.bannerview.constants

object PageStyle {
    const val NORMAL = 0
    const val MULTI_PAGE_SCALE = 8
}
