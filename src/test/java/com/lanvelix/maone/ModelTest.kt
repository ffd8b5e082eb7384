/*
 * Checks UpdateInfo parsing from a JSON object and the RemindDot count badge, each built directly
 * without starting an activity.
 */
package com.lanvelix.maone

import android.view.View
import android.widget.FrameLayout
import app.update.model.UpdateInfo
import com.obvovik.lanling.widget.textview.RemindDot
import common.util.UiUtils
import `in`.srain.cube.request.JsonData
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ModelTest : AppTest() {
    @Test
    fun updateInfoReadsEveryFieldAndIsOverTheLimitAbove90() {
        val json = """{"versionName":"2.0","versionCode":91,"force":true,"notify":true,"releaseNote":"n","defaultChannelApkUrl":"d",
            "channelApkUrl":"c","channelApkMd5":"cm","patchFileUrl":"p","patchFileMd5":"pm","patchBaseApkMd5":"bm","patchBaseApkVersionCode":7}"""
        val info = UpdateInfo(JsonData.create(json))
        // Every field is read back as given; the final true is versionOverLimit for versionCode
        // 91.
        assertEquals(listOf("2.0", 91, true, true, "n", "d", "c", "cm", "p", "pm", "bm", 7, true), with(info) {
            listOf(versionName, versionCode, force, notify, releaseNote, defaultChannelApkUrl, channelApkUrl, channelApkMd5,
                patchFileUrl, patchFileMd5, patchBaseApkMd5, patchBaseApkVersionCode, versionOverLimit)
        })
        // versionCode 90 is not over the limit, so the limit lies strictly above 90; every other
        // field is absent from this JSON.
        assertEquals(false, UpdateInfo(JsonData.create("""{"versionCode":90}""")).versionOverLimit)
    }

    @Test
    fun remindDotShowsTheCountAndHidesAtZero() {
        val context = RuntimeEnvironment.getApplication()
        val dot = RemindDot(context)
        // setCount is given the parent layout, not the dot, so the dot must sit inside a layout
        // for the count to reach it.
        val layout = FrameLayout(context).apply { addView(dot) }
        assertEquals(context.getColor(R.color.colorOnSecondary), dot.currentTextColor)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.dimension3), dot.minWidth)
        UiUtils.setCount(layout, 3)
        assertEquals("3" to View.VISIBLE, dot.text to dot.visibility)
        // A count of 0 hides the dot with GONE rather than showing "0".
        UiUtils.setCount(layout, 0)
        assertEquals(View.GONE, dot.visibility)
    }
}
