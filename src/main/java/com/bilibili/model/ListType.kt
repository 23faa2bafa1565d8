/*
 * Two list kinds a Play can carry: EP or SEASON.
 */
package com.bilibili.model

enum class ListType {
    EP,
    SEASON;
}
