/*
 * A family by id and name, Serializable so it can pass as an intent extra.
 */
package com.obvovik.lanling.feature.family.model

import java.io.Serializable

class Family : Serializable {
    var id = ""
    var name = ""
}
