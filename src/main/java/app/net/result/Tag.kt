/*
 * Declares the empty interface Tag, with no members to implement.
 */
package app.net.result

interface Tag
