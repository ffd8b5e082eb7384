package com.lanvelix.maone

import android.os.Looper
import base.data.UserData
import com.lanvelix.maone.stub.StubApiServer
import com.obvovik.base.AppConfig
import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Paths

/** Runs the app against the stub server of stubs/, signed in as u1, and keeps the events posted. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubApiServer
    val events = ArrayList<BaseEvent>()
    private val controllers = ArrayList<ActivityController<*>>()

    @Subscribe
    fun onEvent(event: BaseEvent) {
        events += event
    }

    @Before
    fun startServer() {
        server = StubApiServer.start(Paths.get("stubs/data/users.json"), 0)
        AppConfig.apiHostOverride = "http://127.0.0.1:${server.port()}"
        signIn("u1", "小雨")
        EventBus.getDefault().register(this)
    }

    @After
    fun stopAll() {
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

    fun <T : android.app.Activity> launch(type: Class<T>): T =
        Robolectric.buildActivity(type).also { controllers += it }.setup().get()

    /** Runs the main looper until the condition holds, as the replies of the worker threads come in. */
    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    inline fun <reified E : BaseEvent> awaitEvent(): E {
        waitFor(E::class.java.simpleName) { events.any { it is E } }
        return events.filterIsInstance<E>().first()
    }
}
