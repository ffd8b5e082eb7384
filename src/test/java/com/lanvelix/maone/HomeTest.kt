/*
 * Tests for the home tab's fate lists and their interactions. They cover the nearby and recommend
 * orders, reloads on preference, profile and pull, single reloads after the view is rebuilt, row
 * taps that open profiles, accost or rooms, and page selection with its location prompt. Each test
 * waits on replies from the stub server through the base helpers.
 */
package com.lanvelix.maone

import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.event.coin.CoinAccostEvent
import com.obvovik.lanling.event.fate.MainFateListEvent
import com.obvovik.lanling.event.fate.MainFatePreferenceUpdateEvent
import com.obvovik.lanling.event.location.AddressEvent
import com.obvovik.lanling.event.user.RequestLocationPermissionEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.feature.fate.MainRecommendFateFragment
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

class HomeTest : AppTest() {
    @Test
    fun nearbyListIsNearestFirstAndReloadsOnPreferenceOrProfileUpdateOrPull() {
        val rows = home().rows(0)
        // Nearest first, in the stub data's order.
        assertEquals(listOf("阿杰", "晓晓", "大鹏", "思思", "小米"), rows.names())
        val refresh = rows.parent as SwipeRefreshLayout
        // A failed profile update must not start a reload.
        UserSetProfileEvent().apply { isFailed = true }.post()
        assertFalse(refresh.isRefreshing)
        MainFatePreferenceUpdateEvent().post()
        // Posting from the main thread delivers at once, so the spinner is on before any reply.
        assertTrue(refresh.isRefreshing)
        waitFor("reload") { !refresh.isRefreshing }
        UserSetProfileEvent().post()
        assertTrue(refresh.isRefreshing)
        waitFor("reload") { !refresh.isRefreshing }
        // A drag from y 0 to 400 with no pause, enough to trigger the layout's pull-to-refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
        waitFor("reload on pull") { !refresh.isRefreshing }
    }

    @Test
    fun homeViewMadeAgainShowsItsListsAndReloadsOncePerPreferenceUpdate() {
        val activity = home()
        val wrapper = activity.fragmentManager.fragments[0]
        // Detaching and attaching the wrapper destroys and rebuilds its view and its pages' views.
        activity.fragmentManager.beginTransaction().detach(wrapper).commitNow()
        activity.fragmentManager.beginTransaction().attach(wrapper).commitNow()
        val refresh = activity.rows(0).parent as SwipeRefreshLayout
        activity.rows(1)
        // Lets the reloads of the rebuilt views finish before the count starts.
        settle()
        events.clear()
        MainFatePreferenceUpdateEvent().post()
        waitFor("reload") { !refresh.isRefreshing }
        // Lets any duplicate reply from an old view's handler arrive before the count.
        settle()
        assertEquals(2, events.count { it is MainFateListEvent }) // nearby and recommend, once each
    }

    @Test
    fun recommendListAndLocationPermissionRequestLeadToAddress() {
        grantLocation()
        val activity = home()
        // The recommend list has its own order, unlike the nearby one.
        assertEquals(listOf("大鹏", "思思", "阿杰", "晓晓", "小米"), activity.rows(1).names())
        val recommend = activity.page(1) as MainRecommendFateFragment
        RequestLocationPermissionEvent().post()
        fix(120.16, 30.26)
        // Only the address reply tagged for the recommend page counts.
        waitFor("address") { events.any { it is AddressEvent && it.requestTag === recommend.requestTag } }
        assertEquals("杭州市", events.filterIsInstance<AddressEvent>().first { it.requestTag === recommend.requestTag }.city)
    }

    @Test
    fun rowTapsOpenProfileAccostAndEnterRoomOrProfile() {
        val activity = home()
        val rows = activity.rows(0)
        // A tap on the row itself, outside its buttons, opens the profile.
        rows.getChildAt(1).performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals("home_list_location", profile.getStringExtra("from"))
        assertEquals("com.lanvelix.maone.action.USER_PROFILE", profile.action)
        rows.getChildAt(1).findViewById<View>(R.id.accost_button).performClick()
        // The accost reply asks for the voice verify dialog.
        assertTrue(awaitEvent<CoinAccostEvent>().showVerifyAndVoiceDialog)
        // The accost also logs a greet analytics event whose from parameter is feed.
        assertEquals("greet {from=feed}", ShadowLog.getLogsForTag("Analytics").last().msg)
        assertEquals(getString(R.string.voice_verify_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The first row's user is in an open voice room, so a tap on the avatar enters it.
        rows.getChildAt(0).findViewById<View>(R.id.avatar).performClick()
        waitFor("voice room") { startedAction(activity) == "VOICE_ROOM" }
        rows.getChildAt(1).findViewById<View>(R.id.avatar).performClick()
        // The second row's room is closed, so the avatar opens the profile.
        waitFor("closed room's profile") { startedAction(activity) == "USER_PROFILE" }
    }

    @Test
    fun titlesAndSubIndexSelectPagesAndThePromptFollowsPermission() {
        val activity = home()
        val pager = activity.findViewById<ViewPager>(R.id.main_tab_fate_view_pager)
        val prompt = activity.findViewById<View>(R.id.permission_layout)
        val titles = activity.findViewById<MagicIndicator>(R.id.main_fate_wrapper_magic_indicator).navigator
        // A tap on the third title selects the third page and marks that title.
        titles.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        assertTrue(titles.getChildAt(2).isSelected)
        // Right after launch the prompt is hidden, even though location is not granted.
        assertEquals(View.GONE, prompt.visibility)
        // sub_index 1 selects page 1, and 9, which has no page, falls back to page 0.
        for ((subIndex, page) in listOf(1 to 1, 9 to 0)) {
            activity.intent.putExtra("sub_index", subIndex)
            activity.showTab(1)
            // Leaving the tab and coming back makes the wrapper read sub_index again.
            activity.showTab(0)
            assertEquals(page, pager.currentItem)
        }
        // After returning to the tab without the permission, the prompt shows.
        assertEquals(View.VISIBLE, prompt.visibility)
        activity.findViewById<View>(R.id.permission_button).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        // Settings is opened for result with request code 1.
        assertEquals(1, settings.requestCode)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        grantLocation()
        // Sending that result back to the wrapper rechecks the permission, which is now granted,
        // so the prompt hides.
        activity.fragmentManager.fragments[0].onActivityResult(1, 0, null)
        assertEquals(View.GONE, prompt.visibility)
    }
}
