/*
 * Four visibility conditions that must all be set before a page counts as shown.
 */
package com.priletix.framework.basecomponet.ui.mixin

enum class Flag {
    FLAG_PARENT,
    FLAG_PAGER,
    FLAG_LIFECYCLE,
    FLAG_HIDDEN,
    ;
}
