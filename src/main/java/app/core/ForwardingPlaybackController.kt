/*
 * Wraps a DefaultPlayerDelegate, created in init, and forwards every playback call to it
 * unchanged. On attach it attaches the delegate to the same container and dispatcher and registers
 * playerRef for SwitchService with the container's service manager. It then gives the delegate
 * itemListener and DefaultStorage, so item selections reach whatever SwitchService is bound to the
 * holder. release undoes the registration before releasing the delegate.
 */
package app.core

import com.bilibili.player.resource.MediaResource

class ForwardingPlaybackController
  : BasePlayerDelegate() {
  // The holder is registered with the service manager in attach; its get() may yield null, which
  // ItemListener checks before use.
  val playerRef = ComponentProvider.Holder<SwitchService>()
  val itemListener: ItemListener = ItemListener()
  val delegate: BasePlayerDelegate

  override fun attach(playerContainer: PlayerContainer, dispatcher: VideoPlaybackDirector.ItemListener) {
    super.attach(playerContainer, dispatcher)
    this.delegate.attach(playerContainer, dispatcher)
    // Registration reads mPlayerContainer, so it comes after super.attach.
    this.mPlayerContainer.serviceManager.register(
        ComponentProvider.TypedDescriptor.of(SwitchService::class.java), this.playerRef)
    this.delegate.attachDelegate(this.itemListener)
    this.delegate.attachStorage(DefaultStorage)
  }

  override fun release() {
    // Unregisters the same descriptor and holder registered in attach, so release expects attach
    // to have run first.
    this.mPlayerContainer.serviceManager.unregister(
        ComponentProvider.TypedDescriptor.of(SwitchService::class.java), this.playerRef)
    this.delegate.release()
  }

  override fun canPlay(): Boolean {
    return this.delegate.canPlay()
  }

  override fun getCurrentMedia(): PlaylistItem? {
    return this.delegate.getCurrentMedia()
  }

  override fun getCurrentVideo(): Video? {
    return this.delegate.getCurrentVideo()
  }

  override fun getMediaResource(reason: Int): MediaResource? {
    return this.delegate.getMediaResource(reason)
  }

  override fun isReady(): Boolean {
    return this.delegate.isReady()
  }

  override fun loadVideo(video: Video) {
    this.delegate.loadVideo(video)
  }

  override fun playVideo(video: Video, dataSource: VideoSource, firstPlay: Boolean) {
    this.delegate.playVideo(video, dataSource, firstPlay)
  }

  override fun prepareVideo(video: Video) {
    this.delegate.prepareVideo(video)
  }

  override fun restoreState(bundle: PlayerBundle?) {
    this.delegate.restoreState(bundle)
  }

  override fun setAutoStart(autoStart: Boolean) {
    this.delegate.setAutoStart(autoStart)
  }

  override fun setLooping(loop: Boolean) {
    this.delegate.setLooping(loop)
  }

  override fun setQuality(quality: Int) {
    this.delegate.setQuality(quality)
  }

  override fun start() {
    this.delegate.start()
  }

  override fun startPlayback() {
    this.delegate.startPlayback()
  }

  // Relays the delegate's item selections to the bound SwitchService; a selection made while the
  // holder is empty is dropped.
  inner class ItemListener
      : PlayerSessionListener {
    override fun onItemSelected(item: PlaylistItem) {
      val switchService: SwitchService? = playerRef.get()
      if (switchService != null) {
        switchService.onItemChanged(item)
      }
    }
  }

  // delegate is a val with no initializer, so it must be assigned here; it exists before any
  // attach call reaches it.
  init {
    this.delegate = DefaultPlayerDelegate()
  }
}
