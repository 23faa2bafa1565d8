package app.core

import android.content.Context
import com.facebook.common.internal.Supplier
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory

/** A new [ImageControllerBuilder] on each get, over Fresco's image pipeline (Fresco must be initialised). */
class ControllerBuilderSupplier(private val context: Context) : Supplier<ImageControllerBuilder> {
    // Fresco's own supplier initialises the controller factory that its config hands it.
    private val factory = PipelineDraweeControllerFactory().also {
        PipelineDraweeControllerBuilderSupplier(context, DraweeConfig.newBuilder().setPipelineDraweeControllerFactory(it).build())
    }

    override fun get() = ImageControllerBuilder(context, factory, Fresco.getImagePipeline())
}
