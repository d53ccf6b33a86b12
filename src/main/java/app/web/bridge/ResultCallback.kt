/*
 * Single-method callback that receives one non-null string result.
 */
package app.web.bridge

interface ResultCallback {
    fun onResult(result: String)
}
