/*
 * Declares a generic single-method interface that receives one value of type T.
 */
package app.net.result

interface Callback<T> {
    fun accept(t: T)
}
