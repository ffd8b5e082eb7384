/*
 * The only behaviour shown is the factory, which stores tab as the "tab" argument.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import app.social.client.ui.BaseFragment

/** The 聊天室 page; its content lies outside this code. */
class AVRoomSublistFragment : BaseFragment() {
    companion object {
        fun newInstance(tab: String) = AVRoomSublistFragment().apply { arguments = Bundle().apply { putString("tab", tab) } }
    }
}
