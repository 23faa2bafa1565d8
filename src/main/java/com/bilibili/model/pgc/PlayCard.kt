/*
 * Sealed base type that SeasonInfo extends, so a `when` over PlayCard can be exhaustive.
 */
package com.bilibili.model.pgc

sealed class PlayCard
