/*
 * Base ViewHolder that owns an ExposureReporter built around itself, plus a reportId that starts
 * as "default" and is replaced by a report item's hash code.
 */
package com.priletix.pvtracker.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ExposureReporter
import app.core.LegacyExposureFramework

abstract class BaseExposureViewHolder(view: View) : RecyclerView.ViewHolder(view), LegacyExposureFramework {
    val tracker = ExposureReporter(this)

    var reportId = "default"

    fun updateReportId(reportItem: Any?) {
        // A null item gives "0", and equal items get the same id.
        reportId = (reportItem?.hashCode() ?: 0).toString()
    }
}
