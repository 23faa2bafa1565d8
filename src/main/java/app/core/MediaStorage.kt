package app.core

/**
 * name: MediaStorage
 * desc: 根据播放参数构建数据模型。
 */
interface MediaStorage<DATA : ProgressValue> {

    /**
     * name: create
     * desc: 通过播放参数创建数据，可能为空。
     */
    fun create(playableParams: Video.PlayableParams): DATA?
}
