/*
 * Lifecycle states of the hosting activity and fragment, from INITIAL through ACTIVITY_DESTROY.
 */
package com.bilibili.player.service

enum class LifecycleState {
    INITIAL, ACTIVITY_CREATE, FRAGMENT_CREATE_VIEW, FRAGMENT_VIEW_CREATED, ACTIVITY_START, ACTIVITY_RESUME, ACTIVITY_PAUSE, ACTIVITY_STOP, ACTIVITY_DESTROY;
}
