package com.jalvanor.home.constants

/**
 * Item type codes for the home adapter; each value must stay distinct.
 */
object HomeAdapterConstant {
    // Banner 样式
    const val BANNERTYPE = 0

    // 小Tips样式
    const val TIPS = 1

    // 文章内容类型
    const val ARTICLE = 2

    // 师资力量
    const val TEACHERLIST = 3

    // 经验模块
    const val EXPERIENCE = 4

    // VIP 服务
    const val VIPSERVICE = 5
}
