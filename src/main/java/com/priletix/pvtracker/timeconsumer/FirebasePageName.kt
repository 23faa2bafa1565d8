package com.priletix.pvtracker.timeconsumer

/**
 * Page identifiers used as trace keys in PageTimeConsumer; each carries its trace name.
 */
enum class FirebasePageName(val traceName: String) {
    PAGE_HOME("page.home"),
    PAGE_HOME_NEW("page.home_new"),
    PAGE_ANIME("page.anime"),
    PAGE_UGC_DETAIL("page.ugc_detail"),
    PAGE_OGV_DETAIL("page.ogv_detail");
}
