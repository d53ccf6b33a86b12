/*
 * Data class pairing a tent ID with a camp ID, compared by value.
 */
package app.account.model

data class TentDBInfo(val tent_id: String, val camp_id: String)
