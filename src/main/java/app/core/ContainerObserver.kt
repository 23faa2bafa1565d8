package app.core

/** The control container's listener (ControlContainer2.setListener); it is handed no callbacks yet. */
interface ContainerObserver
