/*
 * Base for the app's Robolectric tests. Before each test it resets the default EventBus, starts
 * the stub server, points the app at it, signs in and subscribes to every posted event. Helpers
 * launch activities whose controllers are torn down after the test. They also drive the main
 * looper until replies from worker threads land, simulate location fixes and permissions, and read
 * rows and started intents. Order matters: the bus is reset before registering, and activities are
 * destroyed before unregistering and stopping the server.
 */
package com.lanvelix.maone

import android.Manifest
import android.app.Fragment
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import app.fate.main.MainFateWrapperFragment
import androidx.recyclerview.widget.RecyclerView
import base.data.UserData
import com.lanvelix.maone.stub.StubApiServer
import com.obvovik.base.AppConfig
import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths

/** Runs the app against the stub server of stubs/, signed in as u1, and keeps the events posted. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubApiServer
    /**
     * Every event this test receives, in delivery order; tests clear it to count only what
     * follows.
     */
    val events = ArrayList<BaseEvent>()
    private val controllers = ArrayList<ActivityController<*>>()

    /**
     * EventBus delivers subclasses to a BaseEvent subscriber by default, so every posted event is
     * recorded here, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BaseEvent) {
        events += event
    }

    @Before
    fun startServer() {
        // A fresh bus each test: a delivery to the main thread cut off by the last test's end would stall the old one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        server = StubApiServer.start(Paths.get("stubs/data/users.json"), 0)
        // Points the app's requests at the stub server just started, so the port is known only
        // after start.
        AppConfig.apiHostOverride = "http://127.0.0.1:${server.port()}"
        // Runs before the activity launches, because the avatar URL needs the server's port.
        signIn("u1", "小雨")
        // Registers on the fresh default bus, which this method created by clearing the old one.
        EventBus.getDefault().register(this)
    }

    @After
    fun stopAll() {
        // Destroys every launched activity, releasing its bus bindings before the bus subscriber
        // and the server go away.
        controllers.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    fun signIn(uid: String, nickname: String) {
        UserData.getInstance().user = User().apply { 
            this.uid = uid
            this.nickname = nickname
            avatar = "http://127.0.0.1:${server.port()}/img/$uid.png"
        }
    }

    /**
     * setup drives the activity through create, start and resume, and the controller is kept for
     * teardown.
     */
    fun <T : android.app.Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).also { controllers += it }.setup().get()

    /** Runs the main looper until the condition holds, as the replies of the worker threads come in. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // At most 250 rounds of 20 ms, about five seconds, before the test fails.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after each idle, so a condition already true returns without sleeping.
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Runs the main looper a while, for what should not happen. */
    fun settle() = repeat(15) {
        // 15 rounds of 20 ms, about 300 ms, long enough for a stray reply to arrive and show up.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    fun getString(resId: Int): String = RuntimeEnvironment.getApplication().getString(resId)

    fun home(): MainActivity = launch(MainActivity::class.java)

    /**
     * Pages are child fragments of the wrapper fragment, indexed in pager order.
     */
    fun MainActivity.page(index: Int): Fragment = fragmentManager.fragments.first { it is MainFateWrapperFragment }.childFragmentManager.fragments[index]

    /** The loaded rows of the home page at index. */
    fun MainActivity.rows(index: Int, count: Int = 5): RecyclerView =
        page(index).view.findViewById<RecyclerView>(R.id.recyclerview).also { list -> waitFor("rows") { list.childCount == count } }

    /**
     * Reads the name of each laid-out row, in row order.
     */
    fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    fun fix(lon: Double, lat: Double) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // Sends the fix through the shadow location manager, so listeners registered by the app
        // receive it.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { longitude = lon; latitude = lat })
    }

    fun grantLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Keeps only the text after the last dot: com.lanvelix.maone.action.USER_PROFILE gives
     * USER_PROFILE; null when no activity was started.
     */
    fun startedAction(activity: android.app.Activity): String? = shadowOf(activity).nextStartedActivity?.action?.substringAfterLast('.')

    inline fun <reified E : BaseEvent> awaitEvent(): E {
        waitFor(E::class.java.simpleName) { events.any { it is E } }
        // Returns the earliest recorded event of that type, not the latest.
        return events.filterIsInstance<E>().first()
    }
}
