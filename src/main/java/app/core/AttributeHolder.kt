/*
 * Contract for getting an attribute resolver and fetching a single attribute by name.
 */
package app.core

interface AttributeHolder {
    fun getDocument(): AttributeResolver2

    fun getAttribute(attributeName: String): ResultListener2
}
