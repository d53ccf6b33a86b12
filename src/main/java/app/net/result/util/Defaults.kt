/*
 * Declares the empty class Defaults, with no members or constructor parameters.
 */
package app.net.result.util

class Defaults
