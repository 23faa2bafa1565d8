package app.core

/**
 * Supplies the Map<String, String> type that PrefsImporter hands to the JSON parser.
 */
class MapTypeToken : GenericType<Map<String, String>>()
