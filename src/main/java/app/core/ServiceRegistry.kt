/*
 * Global registry of the player's core service classes. Each lateinit type must be assigned before
 * initCorePlayerServices runs, because that method copies them into one list. The isCore checks
 * then compare a service's runtime class, a descriptor's service class, or a raw class against
 * that list by equality, so they require that initialization has already run.
 */
package app.core

import com.bilibili.player.service.IActivityStateService

/**
 * 服务注册表 — 集中保存播放器核心服务的类型，各类型需在读取前设置。
 */
object ServiceRegistry {

    /**
     * Reading any of these fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var Report_Service: Class<out FetcherOwner>
    lateinit var Heartbeat_Service: Class<out PlayerEventListener>
    lateinit var Activity_State_Service: Class<out IActivityStateService>
    lateinit var Player_Setting_Service: Class<out PreferenceStore>
    lateinit var Toast_Service: Class<out PlayerViewLayer>
    lateinit var Function_Widget_Service: Class<out ViewLayer>
    lateinit var Render_Container_Service: Class<out PlayerContainerLayer>
    lateinit var Player_Core_Service: Class<out PlayerCoreService>
    lateinit var Controller_Service: Class<out ControlContainer2>
    lateinit var Player_Resolve_Service: Class<out ResolveRepository>
    lateinit var Videos_Play_Director_Service: Class<out VideoPlaybackDirector>
    lateinit var Subtitle_Service: Class<out SubtitleController2>
    lateinit var Chronos_Service: Class<out ChronosPlugin>

    /** 核心播放器服务类列表，用于 [isCorePlayerService] 判断归属，在 [initCorePlayerServices] 中填充 */
    lateinit var sCorePlayerServices: List<Class<out CapabilityProvider>>

    /**
     * 用已设置的各服务类型填充 [sCorePlayerServices] 列表。
     */
    fun initCorePlayerServices() {
        // The list holds the classes present at call time. Reassigning a field later does not
        // update the list until this method runs again.
        sCorePlayerServices = mutableListOf(
            Report_Service,
            Heartbeat_Service,
            Activity_State_Service,
            Player_Setting_Service,
            Toast_Service,
            Function_Widget_Service,
            Render_Container_Service,
            Player_Core_Service,
            Subtitle_Service,
            Controller_Service,
            Player_Resolve_Service,
            Videos_Play_Director_Service,
            Chronos_Service
        )
    }

    fun isCorePlayerService(service: CapabilityProvider): Boolean {
        // Matches only the exact runtime class, so a subclass of a registered type is not treated
        // as core.
        return sCorePlayerServices.contains(service.javaClass)
    }

    fun isCorePlayerDescriptor(descriptor: ComponentProvider.TypedDescriptor<*>): Boolean {
        return sCorePlayerServices.contains(descriptor.getServiceClass())
    }

    fun isCorePlayerClass(clazz: Class<*>): Boolean {
        return sCorePlayerServices.contains(clazz)
    }
}
