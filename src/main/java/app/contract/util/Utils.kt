/*
 * Declares a class with no members or behavior.
 */
package app.contract.util

class Utils
