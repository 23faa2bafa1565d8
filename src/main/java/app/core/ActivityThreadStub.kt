package app.core

/** The framework's hidden ActivityThread, which ProcessUtils reads by reflection. */
typealias ActivityThreadStub = android.app.ActivityThread
