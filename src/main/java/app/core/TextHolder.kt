/*
 * Mutable holder for a nullable string, null until assigned.
 */
package app.core

class TextHolder{
    var text:String? = null
}
