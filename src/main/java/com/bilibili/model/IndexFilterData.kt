package com.bilibili.model

class IndexFilterData(
    var list: List<Filter>? = null
) : IIndexBaseModel {

    override fun getItemViewType(): ZoneIndexType {
        return ZoneIndexType.FILTER
    }

    /**
     * Throws ClassCastException when other is not an IndexFilterData.
     */
    override fun areItemsTheSame(other: IIndexBaseModel): Boolean {
        // Same item only when both refer to the very same list instance
        return list != null && list === (other as IndexFilterData).list
    }

    /**
     * Contents always count as equal once the items match.
     */
    override fun areContentsTheSame(other: IIndexBaseModel): Boolean {
        return true
    }
}
