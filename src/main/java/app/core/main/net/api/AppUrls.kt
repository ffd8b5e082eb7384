/*
 * Endpoint paths. JsonEventRequest builds a URL as the API host, then one of these paths, then the
 * query string, so each path starts with a slash.
 */
package app.core.main.net.api

/** Paths of the API host's endpoints. */
object AppUrls {
    const val COIN_ACCOST = "/coin/accost"
    const val LOCATION_ADDRESS = "/location/address"
    const val MAIN_FATE_BOARD_TOP3 = "/fate/board/top3"
    const val ENTRY_SETTING_URL = "/main/entry/setting"
    const val MINE_INFO = "/user/mine"
    const val USER_HOME_PAGE = "/user/home"
    const val FATE_NEARBY = "/fate/nearby"
    const val FATE_RECOMMEND = "/fate/recommend"
    const val VOICE_ROOM_STATUS = "/room/voice/status"
    const val VOICE_MATCH_ENTRY = "/match/voice/entry"
    const val VIDEO_MATCH_ENTRY = "/match/video/entry"
}
