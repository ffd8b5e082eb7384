/*
 * Tests for the fault rules: a reply tagged for another request changes nothing, a failed reply
 * keeps the rows but ends the refresh, and server rules decide order and marks. Each test loads
 * the home page first, then posts or triggers events and checks the visible state against the stub
 * server's data.
 */
package com.lanvelix.maone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.social.base.storage.KeyValueStore
import com.obvovik.lanling.event.coin.CoinAccostEvent
import com.obvovik.lanling.event.fate.MainFateListEvent
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import org.junit.Assert.*
import org.junit.Test

/** The rules that the jobs rest on: replies go to their own requester, failures keep what is shown, the server's rules. */
class FaultTest : AppTest() {
    @Test
    fun repliesForAnotherRequestTagAreIgnored() {
        val activity = home()
        val rows = activity.rows(0)
        activity.showTab(1)
        // The second child of task_layout is the visitor count badge; its text 12 comes from the
        // stub data.
        val badge = (activity.findViewById<View>(R.id.task_layout) as ViewGroup).getChildAt(1) as TextView
        waitFor("visitor badge") { badge.text == "12" }
        // A fresh object as tag never matches any request's tag, so each of these must be dropped.
        UserMineEvent().apply { requestTag = Any(); visitorCount = 99; vipInfo.type = 3 }.post()
        AddressEvent().apply { requestTag = Any(); city = "北京" }.post()
        MainFateListEvent().apply { requestTag = Any() }.post()
        // Compares the badge text and the vip type as one pair; both must keep their earlier
        // values.
        assertEquals("12" to 1, badge.text to UserExtra.instance.vipType)
        // No address was ever saved, since location was not granted and the stray reply was
        // dropped.
        assertEquals(null, KeyValueStore.defaultMmkv().getString("address"))
        assertEquals(5, rows.childCount)
    }

    @Test
    fun failedRepliesKeepTheRowsAndEndTheRefresh() {
        val rows = home().rows(0)
        // The next requests go out as u9, whom the stub server answers with failures.
        signIn("u9", "nobody")
        MainFatePreferenceUpdateEvent().post()
        // The rows' parent is the SwipeRefreshLayout, and its spinner must stop even though the
        // reply failed.
        waitFor("failed reload") { !(rows.parent as SwipeRefreshLayout).isRefreshing }
        assertTrue(events.any { it is MainFateListEvent && it.isFailed })
        assertEquals(5, rows.childCount)
        rows.getChildAt(0).findViewById<View>(R.id.accost_button).performClick()
        // The accost request made as u9 fails too.
        assertTrue(awaitEvent<CoinAccostEvent>().isFailed)
    }

    @Test
    fun anAccostMarksItsRowAndAFixReordersTheNearbyList() {
        grantLocation()
        val rows = home().rows(0)
        // The second row, 晓晓, in the nearby list's first order.
        rows.getChildAt(1).findViewById<View>(R.id.accost_button).performClick()
        awaitEvent<CoinAccostEvent>()
        fix(120.16, 30.26)
        awaitEvent<AddressEvent>()
        MainFatePreferenceUpdateEvent().post()
        // After the fix and a reload, the list is ordered by distance from the new point, so 小米
        // comes first.
        waitFor("reordered rows") { rows.names().first() == "小米" }
        assertEquals(listOf("小米", "思思", "阿杰", "大鹏", "晓晓"), rows.names())
        // The mark follows the user, not the position: 晓晓 is still the only accosted row after the
        // reorder.
        assertEquals(listOf("晓晓"), (0 until 5).map { rows.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.accost_button).isSelected }.map { it.findViewById<TextView>(R.id.name).text })
    }
}
