package com.priletix.framework.basecomponet.ui.pv

/**
 * One page view: the page's name and its report arguments, taken when the page is shown
 * (MixinPvFragment logs it when the page hides).
 */
data class PvInfo(val pageName: String, val pvArgs: String?)
