/*
 * Holds the playback options for one media item as nullable values, where null means not set, plus
 * getters that turn unset values into defaults. Items are assembled through Builder: start empty
 * or from a copy of an existing ItemParams, overlay other items with merge, adjust with setters,
 * then call build. Five fields are var, so they can still change after build, while the rest are
 * fixed.
 */
package app.core

import androidx.annotation.RestrictTo
import com.bilibili.player.resource.PlayerCodecConfig

class ItemParams public constructor(
    public val id: String?,
    public val scheme: Int?,
    public val enableHWCodex: Boolean?,
    public val skipLoopFilter: Int?,
    public val forceRenderLastFrame: Boolean?,
    public val cacheTime: Long?,
    public val startWhenPrepared: Boolean?,
    public val trackerMode: Int?,
    public val neuronSession: String?,
    public val trackerCid: Long?,
    public val startPosition: Long?,
    public val avid: Long?,
    public var isHdr: Boolean?,
    public var autoSwitchMaxQn: Int?,
    public var playerType: Int?,
    public var hevcEnable: Boolean?,
    public var playerCodecConfig: PlayerCodecConfig?,
    public val forceH264: Boolean?
) {

    /**
     * Prints the hash code and most fields. trackerMode, autoSwitchMaxQn and playerCodecConfig are
     * left out. forceH264 is read through isForceH264, so an unset value prints as false.
     */
    override fun toString(): String {
        return "ITemParams@" + this.hashCode() + ": {id=" + this.id + ",scheme=" + this.scheme + ",enableHWCodex=" +
                this.enableHWCodex + ",skipLoopFilter=s" + this.skipLoopFilter + ",forceRenderLastFrame=" +
                this.forceRenderLastFrame + ",cacheTime=" + this.cacheTime + ",startWhenPrepared=" +
                this.startWhenPrepared + ",neuronSession" + this.neuronSession + ",trackerCid=" +
                this.trackerCid + ",avid=" + this.avid + ",isHdr=" + this.isHdr + ",playerType=" +
                this.playerType + ",hevcEnable=" + this.hevcEnable + ",startPosition=" + this.startPosition +
                "},forceH264=" + this.isForceH264()
    }

    /**
     * Each getter here returns the stored value, or a default when that value is null: 0 or 0L for
     * numbers, false for flags and the empty string for text.
     */
    fun getSchemeValue(): Int {
        return this.scheme ?: 0
    }

    fun getStartPositionValue(): Long {
        return this.startPosition ?: 0L
    }

    fun isStartWhenPreparedValue(): Boolean {
        return this.startWhenPrepared ?: false
    }

    fun getTrackerCidValue(): Long {
        return this.trackerCid ?: 0L
    }

    fun getTrackerModeValue(): Int {
        return this.trackerMode ?: 0
    }

    fun isHdrValue(): Boolean {
        return this.isHdr ?: false
    }

    fun getAvidValue(): Long {
        return this.avid ?: 0L
    }

    fun getCacheTimeValue(): Long {
        return this.cacheTime ?: 0L
    }

    fun isEnableHWCodex(): Boolean {
        return this.enableHWCodex ?: false
    }

    fun isForceH264(): Boolean {
        return this.forceH264 ?: false
    }

    fun isForceRenderLastFrame(): Boolean {
        return this.forceRenderLastFrame ?: false
    }

    fun getIdOrEmpty(): String {
        return this.id ?: ""
    }

    fun getNeuronSessionOrEmpty(): String {
        return this.neuronSession ?: ""
    }

    /**
     * Unlike the numeric getters above, an unset playerType defaults to 2, not 0.
     */
    fun getPlayerTypeOrDefault(): Int {
        return this.playerType ?: 2
    }

    /**
     * Mutable collector of the same 18 optional values, all null until set. The no-argument
     * constructor is marked RestrictTo LIBRARY_GROUP, so lint flags calls to it from outside that
     * group; the copying constructor carries no such mark.
     */
    class Builder @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public constructor() {
        /**
         * The fields are JvmField so Java callers can assign them directly. Apart from merge or
         * copying, direct assignment is the only way to set scheme, skipLoopFilter, trackerMode,
         * avid, autoSwitchMaxQn, hevcEnable and playerCodecConfig, because they have no setter.
         */
        @JvmField var scheme: Int? = null
        @JvmField var enableHWCodex: Boolean? = null
        @JvmField var skipLoopFilter: Int? = null
        @JvmField var forceRenderLastFrame: Boolean? = null
        @JvmField var cacheTime: Long? = null
        @JvmField var startWhenPrepared: Boolean? = null
        @JvmField var trackerMode: Int? = null
        @JvmField var neuronSession: String? = null
        @JvmField var trackerCid: Long? = null
        @JvmField var startPosition: Long? = null
        @JvmField var isHdr: Boolean? = null
        @JvmField var id: String? = null
        @JvmField var avid: Long? = null
        @JvmField var autoSwitchMaxQn: Int? = null
        @JvmField var playerType: Int? = null
        @JvmField var hevcEnable: Boolean? = null
        @JvmField var playerCodecConfig: PlayerCodecConfig? = null
        @JvmField var forceH264: Boolean? = null

        /**
         * Copies every field as it is, nulls included, so the builder starts as an exact copy.
         * merge, by contrast, skips nulls.
         */
        public constructor(itemParams: ItemParams) : this() {
            this.scheme = itemParams.scheme
            this.enableHWCodex = itemParams.enableHWCodex
            this.skipLoopFilter = itemParams.skipLoopFilter
            this.forceRenderLastFrame = itemParams.forceRenderLastFrame
            this.cacheTime = itemParams.cacheTime
            this.startWhenPrepared = itemParams.startWhenPrepared
            this.trackerMode = itemParams.trackerMode
            this.neuronSession = itemParams.neuronSession
            this.trackerCid = itemParams.trackerCid
            this.startPosition = itemParams.startPosition
            this.isHdr = itemParams.isHdr
            this.id = itemParams.id
            this.avid = itemParams.avid
            this.autoSwitchMaxQn = itemParams.autoSwitchMaxQn
            this.playerType = itemParams.playerType
            this.hevcEnable = itemParams.hevcEnable
            this.playerCodecConfig = itemParams.playerCodecConfig
            this.forceH264 = itemParams.forceH264
        }

        /**
         * Creates a new ItemParams from the current values. The builder stays usable afterwards,
         * and reassigning its fields does not change items that were already built.
         */
        public fun build(): ItemParams {
            // Arguments are positional and must follow the constructor order, which starts with id
            // rather than scheme. Neighbours such as trackerCid, startPosition and avid are all
            // Long?, so swapping them would still compile.
            return ItemParams(
                this.id, this.scheme, this.enableHWCodex, this.skipLoopFilter, this.forceRenderLastFrame,
                this.cacheTime, this.startWhenPrepared, this.trackerMode, this.neuronSession,
                this.trackerCid, this.startPosition, this.avid, this.isHdr, this.autoSwitchMaxQn,
                this.playerType, this.hevcEnable, this.playerCodecConfig, this.forceH264
            )
        }

        /**
         * Overlays the non-null values of itemParams onto this builder and returns the builder for
         * chaining. A null value leaves the builder's current value untouched, so merge can never
         * clear a field. Example: with scheme 1 already set, merging an item whose scheme is null
         * and whose cacheTime is 500 keeps scheme 1 and sets cacheTime to 500.
         */
        public fun merge(itemParams: ItemParams): Builder {
            itemParams.id?.let { this.id = it }
            itemParams.scheme?.let { this.scheme = it }
            itemParams.enableHWCodex?.let { this.enableHWCodex = it }
            itemParams.skipLoopFilter?.let { this.skipLoopFilter = it }
            itemParams.forceRenderLastFrame?.let { this.forceRenderLastFrame = it }
            itemParams.cacheTime?.let { this.cacheTime = it }
            itemParams.startWhenPrepared?.let { this.startWhenPrepared = it }
            itemParams.trackerMode?.let { this.trackerMode = it }
            itemParams.neuronSession?.let { this.neuronSession = it }
            itemParams.trackerCid?.let { this.trackerCid = it }
            itemParams.startPosition?.let { this.startPosition = it }
            itemParams.avid?.let { this.avid = it }
            itemParams.isHdr?.let { this.isHdr = it }
            itemParams.autoSwitchMaxQn?.let { this.autoSwitchMaxQn = it }
            itemParams.playerType?.let { this.playerType = it }
            itemParams.hevcEnable?.let { this.hevcEnable = it }
            itemParams.playerCodecConfig?.let { this.playerCodecConfig = it }
            itemParams.forceH264?.let { this.forceH264 = it }
            return this
        }

        /**
         * Setters take non-null values and return this for chaining. A field can go back to null
         * only by assigning it directly or by copying an item where it is null.
         */
        public fun setCacheTime(cacheTime: Long): Builder {
            this.cacheTime = cacheTime
            return this
        }

        public fun setForceH264(force: Boolean): Builder {
            this.forceH264 = force
            return this
        }

        public fun setForceRenderLastFrame(forceRenderLastFrame: Boolean): Builder {
            this.forceRenderLastFrame = forceRenderLastFrame
            return this
        }

        public fun setEnableHWCodex(enable: Boolean): Builder {
            this.enableHWCodex = enable
            return this
        }

        public fun setHdr(isHdr: Boolean): Builder {
            this.isHdr = isHdr
            return this
        }

        public fun setId(id: String): Builder {
            this.id = id
            return this
        }

        public fun setNeuronSession(session: String): Builder {
            this.neuronSession = session
            return this
        }

        public fun setPlayerType(playerType: Int): Builder {
            this.playerType = playerType
            return this
        }

        public fun setStartPosition(startPosition: Long): Builder {
            this.startPosition = startPosition
            return this
        }

        public fun setStartWhenPrepared(startWhenPrepared: Boolean): Builder {
            this.startWhenPrepared = startWhenPrepared
            return this
        }

        public fun setTrackerCid(trackerCid: Long): Builder {
            this.trackerCid = trackerCid
            return this
        }
    }
}
