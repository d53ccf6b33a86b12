/*
 * Singleton exposing one shared AccountProvider, created when the object is first accessed.
 */
package app.account.model

import com.dradenix.account.data.AccountProvider

object AccountHolder {
    val provider: AccountProvider = AccountProvider()
    val EMPTY: AccountHolder? = null
}
