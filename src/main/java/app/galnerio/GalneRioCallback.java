/*
 * Empty interface with no methods, so implementing it imposes nothing.
 */
package app.galnerio;

public interface GalneRioCallback {

}
