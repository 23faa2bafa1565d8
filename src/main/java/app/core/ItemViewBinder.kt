/*
 * Base for binders that make and fill one view type in a MultiTypeAdapter. The adapter calls
 * createViewHolder, then a bind method, then the attach, detach and recycle hooks, and calls
 * canRecycle when it reclaims a holder.
 */
package app.core

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.player.container.unite.ui.multitype.MultiTypeAdapter

public abstract class ItemViewBinder<T : Any, VH : RecyclerView.ViewHolder> {
    /** 获取 Binder 关联的适配器. */
    public var adapter: MultiTypeAdapter? = null
        /**
         * Only bindAdapter, which is internal to the module, can set this. It stays null until
         * then.
         */
        private set

    internal fun bindAdapter(adapter: MultiTypeAdapter?) {
        this.adapter = adapter
    }

    /**
     * 为某个数据项与ViewHolder进行绑定
     */
    public abstract fun bindViewHolder(holder: VH, item: T)

    /**
     * 携带有payloads的数据项与ViewHolder进行绑定，默认会走直接bindViewHolder
     */
    public open fun bindViewHolderWithPayloads(holder: VH, item: T, payloads: List<Any>) {
        // By default the payloads are ignored and the holder is rebound in full.
        bindViewHolder(holder, item)
    }

    /**
     * 应当返回一个新的ViewHolder实例
     */
    public abstract fun createViewHolder(context: Context, parent: ViewGroup): VH

    /**
     * 为数据项创建一个唯一的标识符，如果不需要，则不必重写
     */
    public open fun getItemId(item: T): Long = RecyclerView.NO_ID

    /**
     * 决定某一个Holder在被Adapter回收时是否应该被利用
     *
     * 如果需要回收这个ViewHolder并在下次复用它，返回true
     * 否则返回false
     * 默认不回收
     */
    public open fun canRecycle(holder: VH): Boolean = false

    /**
     * ViewHolder附加时回调
     */
    public open fun onViewAttached(holder: VH) { }

    /**
     * ViewHolder离开时回调
     */
    public open fun onViewDetached(holder: VH) { }

    /**
     * ViewHolder回收时回调
     */
    public open fun onViewRecycled(holder: VH) { }
}
