/*
 * Joins province, city and county with single spaces, giving for example 上海市 上海市 黄浦区, and stores
 * the result under the key address.
 */
package modules.core.app.feature.location.address

import app.social.base.storage.KeyValueStore

object AddressSaver {
    /** Keeps the address that the request tagged tag was answered with. */
    fun save(tag: Any, province: String, city: String, county: String) {
        KeyValueStore.defaultMmkv().putString("address", "$province $city $county")
    }
}
