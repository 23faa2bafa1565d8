package app.core

import androidx.recyclerview.widget.RecyclerView

/**
 * Declares selection-tracker helpers covering multi-select and lock checks, the RecyclerView, item
 * keys, a position range, the selected keys and enable or active toggles. Each one is a companion
 * function taking the tracker explicitly as its first argument.
 */
internal class SelectionTracker {

    // Stubs: every member throws NullPointerException.
    companion object {
        @JvmStatic
        fun isMultiSelect(tracker: SelectionTracker) : Boolean {
            throw NullPointerException();
        }

        @JvmStatic
        fun getRecyclerView(tracker: SelectionTracker) : RecyclerView {
            throw NullPointerException();
        }

        @JvmStatic
        fun getKeyForItem(tracker: SelectionTracker, item: ExposureTarget) : String {
            throw NullPointerException();
        }

        @JvmStatic
        fun setRange(tracker: SelectionTracker, startPos: Int, endPos: Int) {
            throw NullPointerException();
        }

        @JvmStatic
        fun getSelectedKeys(tracker: SelectionTracker) : HashSet<Any> {
            throw NullPointerException();
        }

        @JvmStatic
        fun setEnabled(tracker: SelectionTracker, enabled: Boolean) {
            throw NullPointerException();
        }

        @JvmStatic
        fun setSelectionActive(tracker: SelectionTracker, active: Boolean) {
            throw NullPointerException();
        }

        @JvmStatic
        fun isLocked(tracker: SelectionTracker) : Boolean {
            throw NullPointerException();
        }

        @JvmStatic
        fun invokeWithDefaults(tracker: SelectionTracker, value: Any?, mask: Int, marker: Any?) {
            throw NullPointerException();
        }

    }

}
