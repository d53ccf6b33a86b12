/*
 * A single-method contract that maps one int position to another.
 */
package app.ui.widget;

public interface PositionMapper {

    int mapPosition(int position);
}
