/*
 * Declares a serializable class with no properties, so it encodes as an empty JSON object.
 */
package com.bilibili.api.base

import kotlinx.serialization.Serializable

@Serializable
class Empty
