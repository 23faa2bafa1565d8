package app.core

interface RouteDefinition : ModuleHolder,Menu {
     fun getOrdinaler(): NamedOrdinal

     fun getRouteName(): String

     fun getClazz(): Class<*>

     fun getLauncher(): Class<out BaseRouteInterceptor>

     fun getInterceptors(): Array<Class<out RouteInterceptor3>>

     /**
      * Returns an iterator, so each call's route lists can be walked only once.
      */
     fun getRoutes(): MutableIterator<List<String>>
}
