/*
 * The only behaviour shown is the factory, which stores type as the "type" argument.
 */
package app.social.client.feature.family

import android.os.Bundle
import app.social.client.ui.BaseFragment

/** The 家族群聊 page; its content lies outside this code. */
class MainFamilyWrapperFragment : BaseFragment() {
    companion object {
        fun newInstance(type: String) = MainFamilyWrapperFragment().apply { arguments = Bundle().apply { putString("type", type) } }
    }
}
