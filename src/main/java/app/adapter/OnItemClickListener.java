/*
 * Receives a tapped item together with its adapter position at tap time.
 */
package app.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int index, T item);
}
