/*
 * Gives three reporting entry points, for player, page-view and click events, two of them as JVM
 * static methods that Java can call directly.
 */
package app.core

import com.priletix.framework.neuron.internal.model.ClickEvent
import com.priletix.framework.neuron.internal.model.PageViewEvent
import com.priletix.framework.neuron.internal.model.PlayerEvent

object EventReporter {

    fun reportPlayerEvent(event: PlayerEvent) {}

    @JvmStatic
    fun reportPageView(pvEvent: PageViewEvent) {}

    @JvmStatic
    fun reportClick(event: ClickEvent) {}
}
