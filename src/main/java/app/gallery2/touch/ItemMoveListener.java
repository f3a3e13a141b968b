/*
 * One callback carrying a dragged row's old and new adapter positions.
 */
package app.gallery2.touch;

/**
 * Told by ItemTouchCallback when a dragged row is moved over another row.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
