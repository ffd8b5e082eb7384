/*
 * Every read of user parses the stored JSON anew, and every write stores it again. Two reads
 * therefore give separate objects, and a change to one is saved only once it is assigned back.
 */
package base.data

import app.social.base.storage.KeyValueStore
import com.google.gson.Gson
import com.obvovik.base.model.User

/** The signed-in user, kept in the key-value store; an empty User while nobody is signed in. */
class UserData private constructor() {
    var user: User
        get() = KeyValueStore.defaultMmkv().getString("user")?.let { Gson().fromJson(it, User::class.java) } ?: User()
        set(value) = KeyValueStore.defaultMmkv().putString("user", Gson().toJson(value))

    val uid: String
        get() = user.uid

    companion object {
        private val instance = UserData()

        @JvmStatic
        fun getInstance() = instance
    }
}
