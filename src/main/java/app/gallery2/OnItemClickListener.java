/*
 * Generic callback that receives the clicked view and the item it concerns.
 */
package app.gallery2;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T item);
}
