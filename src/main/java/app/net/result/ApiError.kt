/*
 * Holds a mutable integer error code and message, defaulting to -1 and "error".
 */
package app.net.result

open class ApiError(
    var code: Int = -1,
    var msg: String = "error"
)
