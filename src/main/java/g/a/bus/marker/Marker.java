/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package g.a.bus.marker;

public class Marker {
}
