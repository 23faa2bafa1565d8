/*
 * Gathers string resource ids under one object so code can name them without importing the app's R
 * class. Each field is an int copied from R when the object is first used. Through @JvmField, Java
 * reads each one as a static field, such as StringIds.homeTab, with no getter. The ids go to calls
 * such as Context.getString or TextView.setText, which pick the text for the current locale.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Strings of the home pages, login, search, agreements and dialogs. Each member names the app's R
 * value of the same name.
 */
object StringIds {
    @JvmField val aboutTab = R.string.aboutTab
    @JvmField val apiLabel = R.string.apiLabel
    @JvmField val appIdLabel = R.string.appIdLabel
    @JvmField val bstar_cast_device_code_below = R.string.bstar_cast_device_code_below
    @JvmField val cacheSizeLabel = R.string.cacheSizeLabel
    @JvmField val categoryTab = R.string.categoryTab
    @JvmField val deviceIdLabel = R.string.deviceIdLabel
    @JvmField val deviceLabel = R.string.deviceLabel
    @JvmField val deviceModelLabel = R.string.deviceModelLabel
    @JvmField val feedbackFailed = R.string.feedbackFailed
    @JvmField val feedbackSuccess = R.string.feedbackSuccess
    @JvmField val filterSummaryLabel = R.string.filterSummaryLabel
    @JvmField val historyTab = R.string.historyTab
    @JvmField val homeTab = R.string.homeTab
    /**
     * load_error, loadError and loadFailed are three separate string resources, so editing the
     * text of one leaves the other two unchanged.
     */
    @JvmField val load_error = R.string.load_error
    @JvmField val load_message = R.string.load_message
    @JvmField val loadError = R.string.loadError
    @JvmField val loadFailed = R.string.loadFailed
    @JvmField val login_title_email = R.string.login_title_email
    @JvmField val login_title_google = R.string.login_title_google
    @JvmField val login_title_phone = R.string.login_title_phone
    @JvmField val login_title_qrcode = R.string.login_title_qrcode
    @JvmField val loginFailed = R.string.loginFailed
    @JvmField val loginTab = R.string.loginTab
    @JvmField val messageDefault = R.string.messageDefault
    @JvmField val messageFromOne = R.string.messageFromOne
    @JvmField val messageFromTwo = R.string.messageFromTwo
    /**
     * The numbered agreement contents (1 to 3) are separate strings. A further part needs both a
     * new resource and a new field here.
     */
    @JvmField val otherAgreementContent1 = R.string.otherAgreementContent1
    @JvmField val otherAgreementContent2 = R.string.otherAgreementContent2
    @JvmField val otherAgreementContent3 = R.string.otherAgreementContent3
    @JvmField val otherAgreementTitle = R.string.otherAgreementTitle
    @JvmField val resetHint = R.string.resetHint
    @JvmField val scanHint = R.string.scanHint
    @JvmField val search_history = R.string.search_history
    @JvmField val search_suggestion = R.string.search_suggestion
    @JvmField val searchTab = R.string.searchTab
    /**
     * These fields hold only the labels of the subtitle sizes; no pixel size is kept in this
     * table.
     */
    @JvmField val subtitleSizeLarge = R.string.subtitleSizeLarge
    @JvmField val subtitleSizeMedium = R.string.subtitleSizeMedium
    @JvmField val subtitleSizeSmall = R.string.subtitleSizeSmall
    @JvmField val subtitleSizeTabTitle = R.string.subtitleSizeTabTitle
    @JvmField val subtitleTabTitle = R.string.subtitleTabTitle
    @JvmField val systemVersionLabel = R.string.systemVersionLabel
    /**
     * The tab_ fields are separate resources from the camelCase ...Tab fields above, so aboutTab
     * and tab_about can carry different text.
     */
    @JvmField val tab_about = R.string.tab_about
    @JvmField val tab_anime = R.string.tab_anime
    @JvmField val tab_privacy_policy = R.string.tab_privacy_policy
    @JvmField val tab_tv_shows = R.string.tab_tv_shows
    @JvmField val tab_user_agreement = R.string.tab_user_agreement
    @JvmField val userAgreementContent1 = R.string.userAgreementContent1
    @JvmField val userAgreementContent2 = R.string.userAgreementContent2
    @JvmField val userAgreementContent3 = R.string.userAgreementContent3
    @JvmField val userAgreementTitle = R.string.userAgreementTitle
    @JvmField val versionLabel = R.string.versionLabel
}
