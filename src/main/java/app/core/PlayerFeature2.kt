package app.core

/**
 * 继承自[ServiceLocator]接口
 */
interface PlayerFeature2 : ServiceLocator
