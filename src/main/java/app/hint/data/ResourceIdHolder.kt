package app.hint.data

/**
 *
 * this class is for storing
 * a resource id
 */
class ResourceIdHolder (
    val value : Int
)
