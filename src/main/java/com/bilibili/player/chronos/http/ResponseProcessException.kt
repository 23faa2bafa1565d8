package com.bilibili.player.chronos.http

/** A response of a package's URL request that could not be turned into the asked format. */
class ResponseProcessException(message: String) : Exception(message)
