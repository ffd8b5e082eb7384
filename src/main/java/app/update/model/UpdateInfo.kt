/*
 * Reads an update description from a JsonData object into read-only fields, once, in the
 * constructor, using an opt accessor for each key.
 */
package app.update.model

import `in`.srain.cube.request.JsonData

class UpdateInfo(jsonData: JsonData) {
    val versionName: String
    val versionCode: Int
    val force: Boolean
    val notify: Boolean
    val releaseNote: String
    val defaultChannelApkUrl: String
    val channelApkUrl: String
    val channelApkMd5: String
    val patchFileUrl: String
    val patchFileMd5: String
    val patchBaseApkMd5: String
    val patchBaseApkVersionCode: Int

    val versionOverLimit: Boolean

    init {
        versionName = jsonData.optString("versionName")
        versionCode = jsonData.optInt("versionCode")
        force = jsonData.optBoolean("force")
        notify = jsonData.optBoolean("notify")
        releaseNote = jsonData.optString("releaseNote")
        defaultChannelApkUrl = jsonData.optString("defaultChannelApkUrl")
        channelApkUrl = jsonData.optString("channelApkUrl")
        channelApkMd5 = jsonData.optString("channelApkMd5")
        patchFileUrl = jsonData.optString("patchFileUrl")
        patchFileMd5 = jsonData.optString("patchFileMd5")
        patchBaseApkMd5 = jsonData.optString("patchBaseApkMd5")
        patchBaseApkVersionCode = jsonData.optInt("patchBaseApkVersionCode")
        // Derived rather than read from JSON: a versionCode of 91 gives true, and 90 gives false.
        versionOverLimit = versionCode > 90
    }
}
