/*
 * Opens the second tab of MainActivity and checks its page twice: first against user u1's profile,
 * visitor badge and moment list, then after signing in as u2, who has no moments. A second test
 * taps each entry area and expects a named screen for each one. It then posts several media
 * selector results and expects only one of them to start publishing, with the chosen paths.
 */
package com.lanvelix.maone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.widget.textview.RemindDot
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MineTest : AppTest() {
    /**
     * Shared setup for both tests: returns the activity and the root view of the fragment at index
     * 1, but only after the data events counted below have all arrived.
     */
    private fun mine(): Pair<MainActivity, View> {
        val activity = home()
        activity.showTab(1)
        val view = activity.fragmentManager.fragments[1].view
        // Loaded when made, and again on being shown.
        waitFor("mine data") { events.count { it is UserMineEvent } == 2 && events.count { it is UserHomePageEvent } == 2 }
        return activity to view
    }

    @Test
    fun showsUserVisitorBadgeAndMomentsOrTheEmptyPlaceholder() {
        val (activity, view) = mine()
        assertEquals("ID: u1", view.findViewById<TextView>(R.id.id_desc).text)
        assertEquals("小雨", view.findViewById<TextView>(R.id.name).text)
        // The visitor badge is the second child of task_layout; the text "12" with VISIBLE means a
        // nonzero count is shown.
        val badge = (view.findViewById<View>(R.id.task_layout) as ViewGroup).getChildAt(1) as RemindDot
        assertEquals("12" to View.VISIBLE, badge.text to badge.visibility)
        assertEquals("我的动态 (5)", view.findViewById<TextView>(R.id.user_moment_title).text)
        // The title counts 5 moments while the list holds only 4 entries, so the list can show
        // fewer items than the total.
        assertEquals(4, view.findViewById<RecyclerView>(R.id.feed_overview_recyclerview).childCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvEmptyMoment).visibility)
        activity.showTab(0)
        signIn("u2", "阿杰")
        activity.showTab(1)
        // u2's data arrives only after the tab is shown again, so the test polls until the empty
        // placeholder is on screen and the badge reads 40.
        waitFor("u2's data") { view.findViewById<View>(R.id.tvEmptyMoment).isShown && badge.text == "40" }
        // With no moments, the overview row is hidden, and the empty placeholder is shown in its
        // place.
        assertEquals(View.GONE, view.findViewById<View>(R.id.moment_overview_layout).visibility)
    }

    @Test
    fun tapsStartTheirScreensAndAnImageSelectionStartsMomentPublish() {
        val (activity, view) = mine()
        val screens = listOf(R.id.avatar to "USER_PROFILE", R.id.ivEditUser to "EDIT_USER", R.id.charge_layout to "CHARGE",
            R.id.income_layout to "INCOME", R.id.task_layout to "TASK", R.id.setting to "SETTING", R.id.llMyFamily to "FAMILY",
            R.id.send_moment to "MEDIA_SELECTOR", R.id.moment_overview_layout to "USER_MOMENTS")
        for ((id, screen) in screens) {
            view.findViewById<View>(id).performClick()
            assertEquals(screen, startedAction(activity))
        }
        // A result with request code 3, one with no paths, and one with a video all start nothing.
        // Only the image result with code 7 and a true last flag starts publishing.
        MediaSelectorResultEvent(listOf("/a.jpg"), 3, "image", false).post()
        MediaSelectorResultEvent(emptyList(), 7, "image", false).post()
        MediaSelectorResultEvent(listOf("/a.mp4"), 7, "video", false).post()
        assertEquals(null, startedAction(activity))
        MediaSelectorResultEvent(listOf("/a.jpg"), 7, "image", true).post()
        // The publish intent carries the selected paths and, as the "original" extra, the last
        // flag of the event.
        val publish = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("/a.jpg"), publish.getStringArrayListExtra("paths"))
        assertEquals(true, publish.getBooleanExtra("original", false))
    }
}
