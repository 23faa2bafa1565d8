package com.bilibili.lib.blrouter

import app.core.NamedOrdinal

/**
 * The runtimes a route target can live in. A request may name the runtimes it accepts; otherwise
 * the config's RuntimeSelector gives the order they are tried in.
 */
enum class Runtime : NamedOrdinal {
    NATIVE,
    FLUTTER,
    MINI,
    WEB,
}
