package app.core

/**
 * 路由注册中心
 */
interface RouteRegistrar {
    /**
     * 注册路由
     */
    fun registerRoutes(routes: RouteDefinition)
}
