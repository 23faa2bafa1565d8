package app.core

import com.bilibili.player.render.IVideoRenderLayer

/** Makes the layer the video is drawn on; a null type lets the provider choose. */
interface RenderLayerProvider {
    fun getRenderLayer(type: IVideoRenderLayer.Type?): IVideoRenderLayer
}
