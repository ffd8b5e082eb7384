/*
 * Typed lookups for the views of the main_mine_fragment layout. Each property searches the
 * fragment's current view by id on every read and caches nothing, so it always sees the latest
 * view after the fragment's view is made again.
 */
package kotlinx.android.synthetic.main.main_mine_fragment

import android.app.Fragment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvelix.maone.R
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

// The views of layout main_mine_fragment, found in the fragment's view by their ids.

private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

/**
 * Every property goes through find, so reading any of them before the fragment has a view, or
 * after its view is gone, throws from view!!.
 */
val Fragment.avatar: UserAvatarDraweeView get() = find(R.id.avatar)
val Fragment.name: UserNameTextView get() = find(R.id.name)
val Fragment.id_desc: TextView get() = find(R.id.id_desc)
val Fragment.ivEditUser: View get() = find(R.id.ivEditUser)
val Fragment.setting: View get() = find(R.id.setting)
val Fragment.charge_layout: View get() = find(R.id.charge_layout)
val Fragment.income_layout: View get() = find(R.id.income_layout)
val Fragment.task_layout: View get() = find(R.id.task_layout)
val Fragment.llMyFamily: View get() = find(R.id.llMyFamily)
val Fragment.send_moment: View get() = find(R.id.send_moment)
val Fragment.moment_overview_layout: View get() = find(R.id.moment_overview_layout)
val Fragment.user_moment_title: TextView get() = find(R.id.user_moment_title)
val Fragment.feed_overview_recyclerview: RecyclerView get() = find(R.id.feed_overview_recyclerview)
val Fragment.tvEmptyMoment: View get() = find(R.id.tvEmptyMoment)
