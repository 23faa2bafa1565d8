/*
 * Keeps one off-screen Surface per caller-supplied texture id, each backed by its own
 * SurfaceTexture that is created on first request and reused on later requests for the same id.
 * Two maps keyed by that id hold the textures and the surfaces. createVirtualSurface fills both
 * maps, destroyVirtualSurface releases and removes one id's pair, and release empties both.
 */
package com.bilibili.cron;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class VirtualSurfaceManager {
    private SurfaceTexture virtualSurfaceTexture;
    private Surface virtualSurface;
    private final Map<Long, SurfaceTexture> virtualSurfaceTextureMap;
    private final Map<Long, Surface> virtualSurfaceMap;

    public VirtualSurfaceManager() {
        virtualSurfaceTextureMap = new HashMap<>();
        virtualSurfaceMap = new HashMap<>();
    }

    public static VirtualSurfaceManager create() {
        return new VirtualSurfaceManager();
    }

    /**
     * Returns the cached Surface for this id if there is one, so two calls with the same id yield
     * the same object; a new texture and surface are built only for an unseen id.
     */
    public Surface createVirtualSurface(long textureId) {
        SurfaceTexture virtualSurfaceTexture = virtualSurfaceTextureMap.get(textureId);

        if (virtualSurfaceTexture == null) {
            // The texture is detached from its GL context right after creation and given a 1x1
            // default buffer.
            virtualSurfaceTexture = new SurfaceTexture(0);
            virtualSurfaceTexture.detachFromGLContext();
            virtualSurfaceTexture.setDefaultBufferSize(1, 1);
            virtualSurfaceTextureMap.put(textureId, virtualSurfaceTexture);
        }

        Surface virtualSurface = virtualSurfaceMap.get(textureId);

        if (virtualSurface == null) {
            virtualSurface = new Surface(virtualSurfaceTexture);
            virtualSurfaceMap.put(textureId, virtualSurface);
        }

        return virtualSurface;
    }

    public void destroyVirtualSurface(long textureId) {
        // An id with no entries is a no-op; the Surface is released before the SurfaceTexture it
        // wraps.
        Surface virtualSurface = virtualSurfaceMap.get(textureId);

        if (virtualSurface != null) {
            virtualSurface.release();
            virtualSurfaceMap.remove(textureId);
        }

        SurfaceTexture virtualSurfaceTexture = virtualSurfaceTextureMap.get(textureId);

        if (virtualSurfaceTexture != null) {
            virtualSurfaceTexture.release();
            virtualSurfaceTextureMap.remove(textureId);
        }
    }

    public void release() {
        // Releases every stored texture and surface, then clears both maps so later create calls
        // start fresh.
        Collection<SurfaceTexture> virtualSurfaceTextures = virtualSurfaceTextureMap.values();
        for (SurfaceTexture virtualSurfaceTexture : virtualSurfaceTextures) {
            virtualSurfaceTexture.release();
        }
        virtualSurfaceTextureMap.clear();

        Collection<Surface> virtualSurfaces = virtualSurfaceMap.values();
        for (Surface virtualSurface : virtualSurfaces) {
            virtualSurface.release();
        }
        virtualSurfaceMap.clear();
    }
}
