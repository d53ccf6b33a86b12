/*
 * Empty class holding no state, with only a no-argument constructor.
 */
package app.placeholder;

public class ReservedMarkerA {
    public ReservedMarkerA() {
    }
}
