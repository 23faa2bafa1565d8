/*
 * Pauses Fresco's global image pipeline whenever a RecyclerView leaves the idle scroll state and
 * resumes it on idle; the pause applies to every image request, not just this list.
 */
package com.bilibili.lib.image;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ImageLoaderPauseOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Fresco.getImagePipeline().resume();
        } else {
            Fresco.getImagePipeline().pause();
        }
    }
}
