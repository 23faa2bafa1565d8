package app.core

import com.bilibili.player.container.toast.PlayerToast

/** The texts of a player toast, read from its extras. */
object ToastTextResolver {
    /** The text of a centred toast: its title. */
    @JvmStatic
    fun resolveText(toast: PlayerToast): String? = toast.getExtraString("extra_title")

    /** Whether the title is bold ("extra_title_bold"); [default] when the toast does not say. */
    @JvmStatic
    fun isBold(toast: PlayerToast, default: Boolean): Boolean =
        toast.getExtraBooleanValue("extra_title_bold", default)

    /** The message of a toast in the left list: its title. */
    @JvmStatic
    fun getMessage(toast: PlayerToast): String? = toast.getExtraString("extra_title")

    @JvmStatic
    fun getActionText(toast: PlayerToast): String? = toast.getExtraString("extra_action_text")
}
