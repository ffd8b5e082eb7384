/*
 * An address split into province, city and county, each empty until set.
 */
package com.obvovik.lanling.event.location

import com.obvovik.base.event.BaseEvent

class AddressEvent : BaseEvent() {
    var province = ""
    var city = ""
    var county = ""
}
