package app.core

/** The player events the player activities take from their event bus: 10002 closes the player. */
object IntListHolder {
    val intList: List<Int> = mutableListOf(10002)
}
