package com.priletix.pvtracker.timeconsumer

/**
 * Timed steps of a page load; reportName is the key each duration is reported and traced under.
 */
enum class TimeRecorderNode(val reportName: String) {
    PAGE_RESUME_TIME("page_visible_time"),
    REQUEST_URI_TIME("request_uri_time"),
    PAGE_SHOW_TIME("page_show_time");
}
