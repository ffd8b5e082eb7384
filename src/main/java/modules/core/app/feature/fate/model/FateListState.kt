/*
 * Per-list settings: the URL to load, the nearby list by default.
 */
package modules.core.app.feature.fate.model

import app.core.main.net.api.AppUrls

/** What a fate list loads, and the tag that its replies carry. */
class FateListState(val url: String = AppUrls.FATE_NEARBY) {
    /**
     * A new object for each instance, so two lists never share a tag.
     */
    val requestTag = Any()
}
