/*
 * Callback that ItemSelectRunnable calls with the wheel's current item index.
 */
package g.a.wheel.callback;

public interface OnItemSelectedListener {

    void onItemSelected(int index);

}
