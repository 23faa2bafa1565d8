package app.core

import com.bilibili.player.render.IVideoRenderLayer
import com.bilibili.player.render.layer.SurfaceVideoRenderLayer
import com.priletix.framework.base.BiliContext

/**
 * Makes the player's render layer. Every type is drawn on a SurfaceView
 * ([SurfaceVideoRenderLayer]); no layer of the app renders through a TextureView or an external
 * renderer.
 */
class RenderLayerFactory(private val params: PlayerParams) : RenderLayerProvider {
    override fun getRenderLayer(type: IVideoRenderLayer.Type?): IVideoRenderLayer =
        SurfaceVideoRenderLayer(BiliContext.application!!)
}
