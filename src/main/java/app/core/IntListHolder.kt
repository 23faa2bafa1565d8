package app.core

object IntListHolder {
    val intList: List<Int> = mutableListOf()
}
