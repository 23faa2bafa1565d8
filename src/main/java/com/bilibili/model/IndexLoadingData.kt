/*
 * Holds a LoadStatus and reports the LOAD view type.
 */
package com.bilibili.model

class IndexLoadingData(val status: LoadStatus) : IIndexBaseModel {

    override fun getItemViewType(): ZoneIndexType {
        return ZoneIndexType.LOAD
    }

    /**
     * Both checks return false, so even two loading items with equal status never count as the
     * same item or the same contents.
     */
    override fun areItemsTheSame(other: IIndexBaseModel): Boolean {
        return false
    }

    override fun areContentsTheSame(other: IIndexBaseModel): Boolean {
        return false
    }
}
