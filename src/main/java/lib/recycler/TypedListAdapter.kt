/*
 * Maps view types to row classes, chooses an item's type by matching its class, builds rows
 * reflectively and binds items by position. setList only swaps the list, so callers must notify
 * the adapter afterwards.
 */
package lib.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list whose rows are made by the row classes registered for their view types. */
class TypedListAdapter<T> : RecyclerView.Adapter<TypedListAdapter.Holder<T>>() {
    /**
     * Insertion order decides matches: getItemViewType takes the first registered entry whose
     * class fits, so a null (any item) entry registered early shadows every later one.
     */
    private val rowTypes = LinkedHashMap<Int, Pair<Class<*>?, Class<out ItemViewHolder<*>>>>()
    private var list: List<T> = emptyList()

    /**
     * Rows of viewType are made by rowClass, for items of itemClass (null: any item). The stand-in
     * RecyclerView keeps no pool, so maxRecycledViews is not used.
     */
    fun registerViewHolder(viewType: Int, itemClass: Class<*>?, rowClass: Class<out ItemViewHolder<*>>, maxRecycledViews: Int) {
        rowTypes[viewType] = itemClass to rowClass
    }

    fun setList(list: List<T>) {
        // Keeps the given list as is and does not notify; MainFateController calls
        // notifyDataSetChanged right after.
        this.list = list
    }

    override fun getItemCount() = list.size

    /**
     * Throws NoSuchElementException when no registered entry accepts the item.
     */
    override fun getItemViewType(position: Int) =
        rowTypes.entries.first { it.value.first?.isInstance(list[position]) ?: true }.key

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<T> {
        // The row class needs a no-argument constructor, and an unregistered viewType throws from
        // getValue.
        val row = rowTypes.getValue(viewType).second.getDeclaredConstructor().newInstance() as ItemViewHolder<T>
        row.mCurrentView = row.createView(LayoutInflater.from(parent.context), parent)
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder<T>, position: Int) = holder.row.showData(position, list[position])

    /**
     * The base holder takes the row's view at construction, so mCurrentView must already be set,
     * as onCreateViewHolder does.
     */
    class Holder<T>(val row: ItemViewHolder<T>) : RecyclerView.ViewHolder(row.mCurrentView)
}
