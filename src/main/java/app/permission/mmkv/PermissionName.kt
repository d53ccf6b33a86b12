/*
 * Wraps a fixed string as a PreferenceKey whose name() returns it unchanged.
 */
package app.permission.mmkv

class PermissionName(private val name: String): PreferenceKey {
    override fun name(): String {
        return name
    }
}
