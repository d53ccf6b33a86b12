/*
 * Wheel adapter over a list supplied by the caller. It counts and looks up items directly in that
 * list and turns each one into text by string concatenation.
 */
package g.a.wheel.adapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {

    public List<T> items;

    public ListWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // Indexes outside the list give an empty string, and a null element gives the text "null".
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            return "" + item;
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
