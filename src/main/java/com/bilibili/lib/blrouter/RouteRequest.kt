/*
 * Describes a navigation request that is built in one of two ways: from a Builder, with every
 * field set at once, or from a single Uri whose query is decoded on first use. Each lazily filled
 * getter calls ensureParsed, which splits uniformUrl into a query-free targetUri and the values
 * carried in its query. When no uri was given, uniformUrl goes the other way and encodes the
 * fields back into a query. The Builder copies a request or reads a Parcel, and writeToParcel must
 * write fields in the same order that the Parcel constructor reads them.
 */
package com.bilibili.lib.blrouter

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.core.Menu
import app.core.AttributeSchema
import app.core.KeyValueBuilder
import app.core.MutableBundleWrapper
import app.core.ParamsBuilder
import app.core.BundleWrapper
import app.core.KeyValueStore
import app.core.StateHolder
import com.bilibili.lib.blrouter.internal.*
import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

/**
 * A data class, which contains information of where (uri) you want to go,
 * what data (data) will be sent and other extra information.
 */
@Suppress("MemberVisibilityCanBePrivate")
class RouteRequest(
    uri: Uri?,
    builder: Builder?
) : Parcelable, Menu {
    /**
     * Builder-only path: init copies every field and marks the request parsed, so the uri is never
     * decoded.
     */
    constructor(builder: Builder) : this(null, builder)

    /**
     * Uri-only path: fields hold placeholders until the first getter runs ensureParsed, and
     * uniformUrl returns this uri unchanged.
     */
    constructor(uri: Uri) : this(uri, null)

    /**
     * Volatile so that the unlocked first check in ensureParsed sees the true value written inside
     * the lock by another thread.
     */
    @Volatile
    private var parsed = false
    /**
     * The target uri, without the query part.
     */
    var targetUri: Uri
        get() {
            // The getters that call ensureParsed first return parsed values on uri-built requests
            // rather than the placeholders set in init.
            ensureParsed()
            return field
        }
        private set

    /**
     * The param to be sent.
     */
    var data: Uri? = null
        get() {
            ensureParsed()
            return field
        }
        private set

    /**
     * Request code of the target.
     */
    var requestCode: Int = -1
        get() {
            ensureParsed()
            return field
        }
        private set

    var forward: RouteRequest? = null
        get() {
            ensureParsed()
            return field
        }
        private set

    var prev: RouteRequest? = null
        get() {
            ensureParsed()
            return field
        }
        private set

    /**
     * Keeps only the extras in the query and drops data, flags, props and the rest; computed once
     * on first read.
     */
    val pureUri: Uri by lazy {
        if (targetUri.isOpaque) {
            // cannot call buildUpon from a opaque uri.
            targetUri
        } else {
            targetUri.buildUpon().apply {
                val sb = StringBuilder()
                extrasHolder.apply {
                    if (!isEmpty()) {
                        appendExtras(sb, toBundle())
                    }
                }
                if (sb.isNotEmpty()) {
                    // When sb is empty, encodedQuery is not called, so any query already on
                    // targetUri is kept.
                    encodedQuery(sb.toString())
                }
            }.build()
        }
    }

    /**
     * The delegate is chosen at construction. A given uri is returned as is, so ensureParsed can
     * read it without looping back into these getters. The lazy branch runs only for builder-made
     * requests, which are already parsed.
     */
    val uniformUrl: Uri by if (uri != null) {
        lazyOf(uri)
    } else {
        lazy {
            if (targetUri.isOpaque) {
                // cannot call buildUpon from a opaque uri.
                targetUri
            } else {
                targetUri.buildUpon().apply {
                    val sb = StringBuilder()
                    data?.also { appendData(sb, it) }
                    // Defaults are skipped: requestCode -1 and flags 0 add nothing, while a
                    // requestCode of 0 is still written.
                    requestCode.takeIf { it >= 0 }?.also { appendRequestCode(sb, it) }
                    flags.takeIf { it != 0 }?.also { appendFlags(sb, it) }
                    runtime.takeIf { it.isNotEmpty() }?.also { appendRuntime(sb, it) }
                    prev?.also { appendPrev(sb, it) }
                    forward?.also { appendForward(sb, it) }
                    attributeContainer.takeIf { !it.isEmpty() }?.also { appendAttributes(sb, it) }
                    propsHolder.apply {
                        if (!isEmpty()) {
                            appendProps(sb, toBundle())
                        }
                    }
                    extrasHolder.apply {
                        if (!isEmpty()) {
                            appendExtras(sb, toBundle())
                        }
                    }
                    if (sb.isNotEmpty()) {
                        encodedQuery(sb.toString())
                    }
                }.build()
            }
        }
    }

    /**
     * An indicator which indicates that a request is created for what purpose.
     */
    var runtime: List<Runtime> = emptyList()
        get() {
            ensureParsed()
            return field
        }
        private set

    /**
     * For uri-built requests, savedState on these holders is filled during parsing; for
     * builder-made ones, the holder is whatever the builder's reset() returns.
     */
    private val propsHolder: StateHolder

    private val extrasHolder: StateHolder

    /**
     * User specified properties.
     */
    val props: BundleWrapper
        get() {
            ensureParsed()
            return propsHolder
        }

    /**
     * User specified extra info.
     */
    val extras: BundleWrapper
        get() {
            ensureParsed()
            return extrasHolder
        }

    /**
     * A var because ensureParsed swaps in a writable container parsed from the query; builder-made
     * requests keep a read-only one.
     */
    private var attributeContainer: InternalAttributeContainer

    override val attributes: KeyValueStore
        get() = attributeContainer

    /**
     * The id of animation resource to be set.
     */
    val animIn: Int = builder?.animIn ?: -1

    /**
     * The id of animation resource to be set.
     */
    val animOut: Int = builder?.animOut ?: -1

    /**
     * Activity options, as a bundle.
     */
    val options: Bundle? = builder?.options

    var flags: Int = builder?.flags ?: 0
        get() {
            ensureParsed()
            return field
        }
        private set

    /**
     * from, clipData, options and the animations are never put into uniformUrl, so a uri-built
     * request always has the defaults UNKNOWN, null or -1 for them.
     */
    val from: From = builder?.from ?: From.UNKNOWN

    val clipData: ClipData? = builder?.clipData

    init {
        if (builder != null) {
            // Marks the request parsed before assigning fields, so getters on builder-made
            // requests never try to decode a uri.
            parsed = true
            targetUri = builder.targetUri
            data = builder.data
            requestCode = builder.requestCode
            flags = builder.flags
            forward = builder.forward
            prev = builder.prev
            extrasHolder = builder.extrasHolder.reset()
            propsHolder = builder.propsHolder.reset()
            attributeContainer = builder.attributeContainer.createContainer(ro = true)
            // Copied into a new array-backed list, so later edits to the builder's runtime list do
            // not reach this request.
            runtime = builder.runtime.toTypedArray().asList()
        } else {
            // Placeholders only; ensureParsed overwrites them on first access.
            targetUri = Uri.EMPTY
            data = null
            requestCode = -1
            flags = 0
            forward = null
            prev = null
            extrasHolder = MutableBundleWrapper()
            propsHolder = MutableBundleWrapper()
            attributeContainer = DefaultAttributeContainer.empty()
            runtime = emptyList()
        }
    }

    /**
     * Convert the current request to a [Builder].
     *
     * You can customize the new request with the conversion.
     */
    fun toBuilder() = Builder(this)

    /**
     * Double-checked locking: the lock is taken only while parsed is false, and the second check
     * stops two threads from both parsing.
     */
    private fun ensureParsed() {
        if (!parsed) {
            synchronized(this) {
                if (!parsed) {
                    val uri = uniformUrl
                    // An opaque uri such as mailto:x has no query to parse, so the whole uri
                    // becomes the target.
                    if (uri.isHierarchical) {
                        targetUri = uri.buildUpon().query(null).build()
                        val query = parseParams(uri)
                        // With no query parameters, every other field keeps its init default.
                        if (query != null) {
                            data = parseData(query)
                            requestCode = parseRequestCode(query)
                            flags = parseFlags(query)
                            runtime = parseRuntime(query)
                            forward = parseForward(query)
                            prev = parsePrev(query)
                            attributeContainer = parseAttributes(query).createContainer(ro = false)
                            propsHolder.savedState = parseProps(query)
                            extrasHolder.savedState = parseExtras(query)
                        }
                    } else {
                        targetUri = uri
                    }
                    // Set last, after all fields are assigned, so a thread that reads true through
                    // the volatile also sees the parsed values.
                    parsed = true
                }
            }
        }
    }

    /**
     * Goes through the getters, so printing a uri-built request triggers parsing.
     */
    override fun toString() = "RouteRequest(" +
            "targetUri=$targetUri, " +
            "data=$data, " +
            "requestCode=$requestCode, " +
            "flags=0x${flags.toString(16)}, " +
            "runtime=$runtime, " +
            "props=$props, " +
            "attrs=$attributes, " +
            "extras=$extras, " +
            "from=$from, " +
            "animIn=$animIn, " +
            "animOut=$animOut, " +
            "options=$options, " +
            "forward=$forward, " +
            "prev=$prev)"

    /**
     * A mutable counterpart of RouteRequest. build() freezes its state into a new, already-parsed
     * request.
     */
    class Builder : Menu {
        constructor(request: RouteRequest) {
            // Parses first because the lines below read private holders and the container
            // directly, bypassing the getters.
            request.ensureParsed()
            targetUri = request.targetUri
            data = request.data
            requestCode = request.requestCode
            flags = request.flags
            prev = request.prev
            forward = request.forward
            // copyWithState lets edits on the builder leave the source request's bundles
            // unchanged.
            extrasHolder = request.extrasHolder.copyWithState()
            propsHolder = request.propsHolder.copyWithState()
            attributeContainer = request.attributeContainer.schema
            runtime = ArrayList(request.runtime)
            animIn = request.animIn
            animOut = request.animOut
            options = request.options
            from = request.from
            clipData = request.clipData
        }

        /**
         * Reads in exactly the order writeToParcel writes. Adding or moving a field requires the
         * same change on both sides.
         */
        internal constructor(source: Parcel, cl: ClassLoader?) {
            // The !! throws if a null targetUri was read.
            targetUri = source.readParcelable(Uri::class.java.classLoader)!!
            data = source.readParcelable(Uri::class.java.classLoader)
            requestCode = source.readInt()
            flags = source.readInt()
            prev = source.readParcelable(cl)
            forward = source.readParcelable(cl)
            extrasHolder = MutableBundleWrapper(source.readBundle(cl)!!)
            propsHolder = MutableBundleWrapper(source.readBundle(cl)!!)
            attributeContainer = source.readParcelable<InternalAttributeContainer>(cl)!!.schema
            // Runtime values travel as ordinals, so reordering the Runtime enum changes what
            // existing parcels decode to.
            @Suppress("UNCHECKED_CAST")
            runtime = (source.readArrayList(RouteRequest::class.java.classLoader) as List<Int>)
                .map { Runtime.values()[it] }
            animIn = source.readInt()
            animOut = source.readInt()
            options = source.readBundle(cl)
            // From is also stored by ordinal and indexed back into values().
            from = From.values()[source.readInt()]
            clipData = source.readParcelable(ClipData::class.java.classLoader)
        }

        /**
         * Declared without initializers, so both constructors must assign every property.
         */
        var targetUri: Uri
        var data: Uri?
        var requestCode: Int
        var flags: Int
        var prev: RouteRequest?
        var forward: RouteRequest?

        val extras: ParamsBuilder
            get() = extrasHolder

        val props: ParamsBuilder
            get() = propsHolder

        /**
         * Do not call this directly.
         */
        val extrasHolder: StateHolder

        /**
         * Do not call this directly.
         */
        val propsHolder: StateHolder

        override val attributes: KeyValueBuilder
            get() = attributeContainer

        /**
         * Do not call this directly.
         */
        val attributeContainer: AttributeSchema

        var runtime: List<Runtime>
        var animIn: Int
        var animOut: Int
        var options: Bundle?
        var from: From
        var clipData: ClipData?

        override fun toString() = "Builder(" +
                "targetUri=$targetUri, " +
                "data=$data, " +
                "requestCode=$requestCode, " +
                "flags=0x${flags.toString(16)}, " +
                "runtime=$runtime, " +
                "props=$props, " +
                "attrs=$attributes, " +
                "extras=$extras, " +
                "from=$from, " +
                "animIn=$animIn, " +
                "animOut=$animOut, " +
                "options=$options, " +
                "forward=$forward, " +
                "prev=$prev)"

        fun prev(prev: RouteRequest?) = apply {
            this.prev = prev
        }

        /**
         * Runs the block with propsHolder as its receiver, whereas extras() passes its holder as
         * an argument.
         */
        fun configure(configure: ParamsBuilder.() -> Unit) = apply {
            configure(propsHolder)
        }

        fun extras(configure: (ParamsBuilder) -> Unit) = apply {
            configure(extrasHolder)
        }

        fun requestCode(requestCode: Int) = apply {
            this.requestCode = requestCode
        }

        /**
         * ORs into the existing value, so flags(0x1) followed by flags(0x4) leaves 0x5. This
         * method cannot clear a bit.
         */
        fun flags(flags: Int) = apply {
            this.flags = this.flags or flags
        }

        fun forward(forward: RouteRequest?) = apply {
            this.forward = forward
        }

        /**
         * The new request takes the builder's holders through reset() and its attributes through a
         * read-only container.
         */
        fun build() = RouteRequest(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parses first so that a uri-built request writes decoded fields. this.flags is needed because
     * the parameter named flags shadows the property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        ensureParsed()
        dest.writeParcelable(targetUri, 0)
        dest.writeParcelable(data, 0)
        dest.writeInt(requestCode)
        dest.writeInt(this.flags)
        dest.writeParcelable(prev, 0)
        dest.writeParcelable(forward, 0)
        dest.writeBundle(extrasHolder.savedState)
        dest.writeBundle(propsHolder.savedState)
        dest.writeParcelable(attributeContainer, 0)
        // Written as ordinals to match the map back through Runtime.values() when the parcel is
        // read.
        dest.writeList(runtime.map { it.ordinal })
        dest.writeInt(animIn)
        dest.writeInt(animOut)
        dest.writeBundle(options)
        dest.writeInt(from.ordinal)
        dest.writeParcelable(clipData, 0)
    }

    /**
     * Android looks up a static CREATOR field to rebuild Parcelables, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.ClassLoaderCreator<RouteRequest> {
        /**
         * Falls back to this class's own class loader when none is given.
         */
        override fun createFromParcel(source: Parcel) = createFromParcel(source, RouteRequest::class.java.classLoader)

        override fun createFromParcel(source: Parcel, classLoader: ClassLoader?) =
            Builder(source, classLoader).build()

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int): Array<RouteRequest?> = Array(size) { null }
    }
}
