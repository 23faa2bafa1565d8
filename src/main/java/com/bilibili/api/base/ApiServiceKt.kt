/*
 * Holds one process-wide ApiService, built lazily on first access.
 */
package com.bilibili.api.base

val apiService by lazy { ApiService() }
