/*
 * Launches the app against the stub server, reads the visible texts of the home and mine tabs, and
 * asserts the key ones. It also prints both lists and writes a PNG screenshot of each tab. Native
 * graphics and a fixed 400 by 800 dp screen make the drawing real and the same size on every run.
 */
package com.lanvelix.maone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: the launcher's two tabs with what the server gave them; README's start command prints this and writes the screenshots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class LauncherTest : AppTest() {
    /**
     * One test covers both tabs, so the screenshots follow the order in which a user sees them.
     */
    @Test
    fun showsHomeAndMineTabs() {
        val activity = launch(MainActivity::class.java)
        val root = activity.window.decorView
        waitFor("nearby rows") { visibleTexts(root).contains("晓晓") }
        val home = visibleTexts(root)
        // The first four visible texts are the page titles, in pager order.
        assertEquals(listOf("附近", "推荐", "家族群聊", "聊天室"), home.take(4))
        screenshot(root, "home")
        activity.showTab(1)
        // The visitor count 12 shows only once the mine data has loaded.
        waitFor("mine data") { visibleTexts(root).contains("12") }
        val mine = visibleTexts(root)
        println("home tab: $home\nmine tab: $mine")
        // containsAll ignores order and any other texts on the tab.
        assertEquals(true, mine.containsAll(listOf("小雨", "ID: u1", "我的动态 (5)")))
        screenshot(root, "mine")
    }

    /**
     * Depth-first walk in child order that skips any subtree that is not shown.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(root: View, name: String) {
        // The root must already be laid out; its size here comes from the configured screen.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Writes to target/ under the working directory as lossless PNG; quality 100 has no effect
        // on PNG.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
