/*
 * Reacts on the main thread to three bus events for the mine screen, writing results into the
 * views and state of the MineViewController it was built with. The two user events are checked
 * against the controller's requestTag, the same tag its requestUserData puts on both requests, so
 * replies meant for other screens are dropped. A media selection coming back from the selector is
 * passed on to moment publishing when it came from the send_moment button's selector.
 */
package app.mine.controller

import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.lanvelix.maone.R
import common.util.UiUtils
import kotlinx.android.synthetic.main.main_mine_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineEventHandler(private val controller: MineViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserMineEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }

        UserExtra.instance.vipType = event.vipInfo.type

        UiUtils.setCount(controller.fragment.task_layout,
                event.visitorCount)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        if (event.mediaPathList.isEmpty()) {
            return
        }
        // 7 is the value the controller passes when send_moment opens the selector. Only image
        // picks from there go on to publishing; other sources and media types are ignored.
        when (event.fromType) {
            7 -> {
                when (event.type) {
                    "image" -> {
                        Router.instance.toMomentPublish(controller.fragment.activity, null, event.type, event.mediaPathList, event.original)
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserHomePageEvent) {
        if (event.isNotFromThisRequestTag(controller.requestTag)) {
            return
        }
        // Stored before the feed check so the family entry's click handler gets it even when there
        // are no feed images.
        controller.familyInfo = event.familyInfo
        when (event.feedImages.isNotEmpty()) {
            true -> {
                controller.fragment.user_moment_title.run {
                    text = UiUtils.getString(R.string.user_my_moment_title, event.feedCount)
                }

                controller.momentAdapter.setList(event.feedImages)
                controller.momentAdapter.notifyDataSetChanged()

                controller.fragment.moment_overview_layout.run {
                    visibility = View.VISIBLE
                }
                controller.fragment.tvEmptyMoment.run {
                    visibility = View.GONE
                }

            }
            false -> {
                controller.fragment.moment_overview_layout.run {
                    visibility = View.GONE
                }
                controller.fragment.tvEmptyMoment.run {
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
