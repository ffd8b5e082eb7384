/*
 * Row contract used by TypedListAdapter: createView runs once and its result is stored in
 * mCurrentView, then showData runs for each position the row is bound to.
 */
package lib.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A list row: its view is made once, then shows each item that it is bound to. */
abstract class ItemViewHolder<T> {
    lateinit var mCurrentView: View

    abstract fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View

    abstract fun showData(position: Int, itemData: T)
}
