/*
 * Declares the empty interface Marker, with no members to implement.
 */
package app.net.observer

interface Marker
