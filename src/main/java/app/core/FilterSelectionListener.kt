package app.core

import com.bilibili.model.FilterItem

/**
 * 过滤选择器监听器
 */
interface FilterSelectionListener {

    /**
     * 列表位置改变
     */
    fun onGridPositionChanged(currentRow: Int, currentColumn: Int)

    /**
     * 过滤被选择
     *
     * @param select 选择的过滤项目
     * @param adapterPosition 适配器位置
     */
    fun onFilterSelected(select: FilterItem, adapterPosition: Int)
}
