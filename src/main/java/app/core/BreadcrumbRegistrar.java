package app.core;

import androidx.annotation.Nullable;

/**
 * Fallback that only logs that no breadcrumb handler could be registered.
 */
public class BreadcrumbRegistrar implements BreadcrumbHandler {

    @Override
    public void register(@Nullable AnalyticsEventLogger breadcrumbHandler) {
        AppLogger.getLogger().log("Could not register handler for breadcrumbs events.");
    }
}
