/*
 * Receives the one-time result of the SBackground/ query that CategoryAdapter starts for the
 * selected category, and turns it into the online frame list. Each child snapshot becomes a
 * BackgroundInfo and is appended to the fragment's backgrounds list, which the adapter reset just
 * before the query. The spinner is then hidden and a new OnlineFrameAdapter over that same list is
 * installed. All views are reached through the adapter's frameFragment reference.
 */
package app.frame.ui;

import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.cyvefen.photovideomaker.BackgroundInfo;


public class BackgroundLoadListener implements ValueEventListener {

    public final FrameFragment.CategoryAdapter categoryAdapter;

    public BackgroundLoadListener(FrameFragment.CategoryAdapter categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            BackgroundInfo background = child.getValue(BackgroundInfo.class);
            // An empty result still reaches the lines below, which leaves an empty frame list with
            // the spinner hidden.
            categoryAdapter.frameFragment.backgrounds.add(background);
        }
        categoryAdapter.frameFragment.frameProgressBar.setVisibility(View.GONE);
        categoryAdapter.frameFragment.frameList.setVisibility(View.VISIBLE);
        categoryAdapter.frameFragment.frameList.setAdapter(categoryAdapter.frameFragment.new OnlineFrameAdapter(categoryAdapter.frameFragment.activity, categoryAdapter.frameFragment.backgrounds));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // An error is logged and, as for the categories, the no-internet panel with its retry
        // button takes the place of the frames.
        Log.e("onCancelled", "onCancelled", databaseError.toException());
        categoryAdapter.frameFragment.noInternetLayout.setVisibility(View.VISIBLE);
        categoryAdapter.frameFragment.categoryLayout.setVisibility(View.GONE);
        categoryAdapter.frameFragment.frameLayout.setVisibility(View.GONE);
    }
}
