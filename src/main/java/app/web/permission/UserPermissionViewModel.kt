package app.web.permission

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenix.tool.AppDelegate
import j.p.i0

class UserPermissionViewModel : i0() {
    fun getGrantedList(): List<String> {
        // Reads the JSON list stored under "GRANT_LIST".
        val value =
            UserPermissionPrefs(AppDelegate.getAppContext()).preferences.getString("GRANT_LIST", "")
        return mutableListOf<String>().also biggerThenData@{
            try {
                // An empty or missing value gives an empty list.
                if (value.isNullOrEmpty()) {
                    return@biggerThenData
                }
                it.addAll(Gson().fromJson(value, GrantListTypeToken().type))
            } catch (e: Exception) {
                return@biggerThenData
            }
        }
    }

    class GrantListTypeToken : TypeToken<List<String>>()
}
