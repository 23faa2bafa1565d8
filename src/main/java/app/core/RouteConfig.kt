/*
 * Route table configuration that Gson fills from JSON through the SerializedName fields; it is
 * read through getters and compared by value.
 */
package app.core

import com.google.gson.annotations.SerializedName

/**
 * 路由表配置类
 */
class RouteConfig {
    /**
     * The lateinit fields must be present in the JSON, because reading an unset one from a getter,
     * equals, hashCode or toString throws.
     */
    @SerializedName("routeName")
    private lateinit var routeName: String

    @SerializedName("routes")
    private lateinit var routes: Array<RouteEntry>

    @SerializedName("ordinal")
    private var ordinal = 0

    @SerializedName("attributes")
    private lateinit var attributes: List<AttributeBean>

    fun getAttributes(): List<AttributeBean> {
        return attributes
    }

    fun getOrdinal(): Int {
        return ordinal
    }

    fun getRouteName(): String {
        return routeName
    }

    fun getRoutes(): Array<RouteEntry> {
        return routes
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is RouteConfig) {
            val config = other
            if (routeName != config.routeName) return false
            // The array is compared by content, since == on arrays compares identity; the
            // attributes list uses its own equals.
            if (!routes.contentEquals(config.routes)) return false
            if (ordinal != config.ordinal) return false
            if (attributes != config.attributes) return false
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the four fields with multiplier 31, using contentHashCode for the array, so
        // configs that equals accepts get equal hashes.
        return (((routeName.hashCode() * 31 + routes.contentHashCode()) * 31 + ordinal) * 31 + attributes.hashCode())
    }

    override fun toString(): String {
        return "StubRoutes(routeName=" + routeName + ", routes=" + routes
            .contentToString() + ", oridinal=" + ordinal + ", attributes=" + attributes + ")"
    }
}
