package app.contract.callback

/**
 * Common callback interface.
 */
interface Callback {
    /**
     * Takes no arguments and returns nothing, so results must be passed some other way.
     */
    fun run()
}
