/*
 * Merges route modules by splitting the list in halves, merging each half recursively, then
 * folding the right result's route and service tables into the left module, which is returned.
 */
package app.core

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

class TableMergeTask(
    private val executor: ExecutorService,
    private val tables: List<DelegatingRouteModule>
): Callable<DelegatingRouteModule> {

    override fun call(): DelegatingRouteModule {
        if (tables.size == 1) return tables[0]

        val mid = tables.size / 2
        val l = TableMergeTask(executor, tables.subList(0, mid))
        val r = TableMergeTask(executor, tables.subList(mid, tables.size))
        // The right half runs on the executor while this thread merges the left half.
        val rf = executor.submit(r)
        val lv = l.call()
        val rv = rf.get()

        lv.routeTable.merge(rv.routeTable)
        lv.serviceTable.merge(rv.serviceTable)

        return lv
    }
}
