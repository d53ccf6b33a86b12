/*
 * Keeps granted partner IDs as a Gson JSON array under GRANT_LIST. Adding an ID reads the list,
 * appends the ID and writes the whole list back.
 */
package app.web.permission

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenix.tool.AppDelegate
import androidx.lifecycle.ViewModel

class UserPermissionViewModel : ViewModel() {
    fun getGrantedList(): List<String> {
        val value =
            UserPermissionPrefs(AppDelegate.getAppContext()).preferences.getString("GRANT_LIST", "")
        // A missing, empty or unparsable value yields an empty list; parse exceptions are
        // swallowed.
        return mutableListOf<String>().also biggerThenData@{
            try {
                if (value.isNullOrEmpty()) {
                    return@biggerThenData
                }
                it.addAll(Gson().fromJson(value, GrantListTypeToken().type))
            } catch (e: Exception) {
                return@biggerThenData
            }
        }
    }

    /** Adds a partner to the granted list under "GRANT_LIST". */
    fun addGrantedPartners(partnerId: String) {
        val list = getGrantedList().toMutableList()
        // Duplicates are skipped: adding "a" to ["a"] keeps one entry, but the list is still
        // rewritten.
        if (!list.contains(partnerId)) list.add(partnerId)
        UserPermissionPrefs(AppDelegate.getAppContext()).editor.putString("GRANT_LIST", Gson().toJson(list)).apply()
    }

    class GrantListTypeToken : TypeToken<List<String>>()
}
