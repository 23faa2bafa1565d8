package com.bilibili.lib.blrouter.internal.routes

import app.core.ConfigSource
import app.core.DataSourceProvider
import app.core.RouteResolver
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.internal.table.RouteTable

/**
 * Looks requests up in the merged route table that ModuleManager attaches after init.
 */
class RouteResolverImpl(private val central: ConfigSource) : RouteResolver {
    private lateinit var table: RouteTable

    fun setRouteTable(table: RouteTable) {
        this.table = table
    }

    override fun resolve(request: RouteRequest): DataSourceProvider = table.find(request)
}
