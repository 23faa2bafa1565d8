/*
 * A sealed root type whose subclasses are limited to this package and module.
 */
package com.bilibili.model

sealed class DisplayModel
