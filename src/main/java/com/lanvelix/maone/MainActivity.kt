/*
 * Builds its layout in code: a content frame filling the space above two equal-width buttons. Both
 * tab fragments are added once and kept, so switching tabs only shows one and hides the other.
 */
package com.lanvelix.maone

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.fate.main.MainFateWrapperFragment
import app.mine.fragment.MainMineFragment
import modules.core.app.ui.activity.AppBaseActivity

/** The launcher: the home tab and the mine tab, one shown at a time. */
class MainActivity : AppBaseActivity() {
    private lateinit var tabs: List<Fragment>

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // The generated id lets fragment transactions target this frame, which has no layout
        // resource.
        val content = FrameLayout(this).apply { id = View.generateViewId() }
        val tabBar = LinearLayout(this)
        listOf("首页", "我的").forEachIndexed { index, title ->
            tabBar.addView(Button(this).apply { text = title; setOnClickListener { showTab(index) } }, LinearLayout.LayoutParams(0, -2, 1f))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(tabBar)
        })
        tabs = listOf(MainFateWrapperFragment(), MainMineFragment())
        // zip pairs each tab with its "index" argument: 0 for the first tab and 2 for the second.
        tabs.zip(listOf(0, 2)).forEach { (tab, index) -> tab.arguments = Bundle().apply { putInt("index", index) } }
        // Only the first tab stays visible at start. commitNow adds both tabs before the method
        // returns.
        fragmentManager.beginTransaction().apply { tabs.forEach { add(content.id, it) } }.hide(tabs[1]).commitNow()
    }

    fun showTab(index: Int) {
        fragmentManager.beginTransaction().apply { tabs.forEachIndexed { i, tab -> if (i == index) show(tab) else hide(tab) } }.commitNow()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
