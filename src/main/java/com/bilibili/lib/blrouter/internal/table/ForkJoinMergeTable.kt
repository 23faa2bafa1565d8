package com.bilibili.lib.blrouter.internal.table

import app.core.DelegatingRouteModule
import java.util.concurrent.RecursiveTask

/**
 * Fork/join form of TableMergeTask: halves the list, merges each half and folds the right result
 * into the left one. [tables] must not be empty.
 */
class ForkJoinMergeTable(private val tables: List<DelegatingRouteModule>) : RecursiveTask<DelegatingRouteModule>() {
    override fun compute(): DelegatingRouteModule {
        if (tables.size == 1) return tables[0]
        val mid = tables.size / 2
        val right = ForkJoinMergeTable(tables.subList(mid, tables.size)).fork()
        val left = ForkJoinMergeTable(tables.subList(0, mid)).compute()
        val merged = right.join()
        left.routeTable.merge(merged.routeTable)
        left.serviceTable.merge(merged.serviceTable)
        return left
    }
}
