/*
 * Empty interface that CardHelper implements, so it requires no methods.
 */
package app.card;

public interface CardImpl {

}
