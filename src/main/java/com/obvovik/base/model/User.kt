/*
 * A user, Serializable so it can travel as an intent extra; all fields start empty.
 */
package com.obvovik.base.model

import java.io.Serializable

class User : Serializable {
    var uid = ""
    var avatar = ""
    var nickname = ""
}
