/*
 * Three callbacks for a player component: attach, detach and release.
 */
package app.core

interface PlayerLifecycle2 {

    fun onAttach()

    fun onDetach()

    fun onRelease()
}
