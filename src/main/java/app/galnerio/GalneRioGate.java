/*
 * Single-method interface whose canPull returns a boolean for callers to check.
 */
package app.galnerio;

public interface GalneRioGate {

    boolean canPull();

}
