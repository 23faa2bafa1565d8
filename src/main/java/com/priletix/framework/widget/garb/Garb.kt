package com.priletix.framework.widget.garb

/**
 * A skin ("garb") the views are coloured by. The default Garb() is the app's own look, with no
 * skin colours (GarbHelper then picks each view's default colour).
 */
class Garb
