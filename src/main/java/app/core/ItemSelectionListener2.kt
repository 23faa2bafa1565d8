package app.core

interface ItemSelectionListener2<T> {
    /**
     * isSelected tells selection apart from deselection of the item at position.
     */
    fun onItemSelected(item: T, position: Int, isSelected: Boolean)
}
