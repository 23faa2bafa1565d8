/*
 * Contract for list items that report a ZoneIndexType view type and define item and content
 * equality against another item.
 */
package com.bilibili.model

interface IIndexBaseModel {
    fun getItemViewType(): ZoneIndexType

    fun areItemsTheSame(other: IIndexBaseModel): Boolean
    fun areContentsTheSame(other: IIndexBaseModel): Boolean
}
