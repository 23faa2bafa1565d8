package app.core

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * What a RouteFactory gets: the context, the target URI and the extras (request extras, path
 * variables and "route_uri_actual").
 */
class RouteContext2(val context: Context, val uri: Uri, val extras: Bundle)
