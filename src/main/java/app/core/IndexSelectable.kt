package app.core

/** Something with one selected position among its items; -1 when none is selected. */
interface IndexSelectable {
    var selectedIndex: Int
}
