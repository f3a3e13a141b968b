package app.frame.ui;

import android.util.Log;
import android.view.View;

import c.e.c.n.a_2$a;
import c.e.c.n.t;

import com.cyvefen.photovideomaker.BackgroundInfo;

import java.util.Iterator;

/**
 * Appends the fetched backgrounds to the fragment's list and shows them in a new
 * OnlineFrameAdapter.
 */
public class BackgroundLoadListener implements t {

    public final FrameFragment.CategoryAdapter categoryAdapter;

    public BackgroundLoadListener(FrameFragment.CategoryAdapter categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    public void b(c.e.c.n.b_2 dataSnapshot) {
        Iterator<c.e.c.n.z.m> nodes = dataSnapshot.a.iterator();
        c.e.c.n.a_2 children = new c.e.c.n.a_2(dataSnapshot, nodes);
        a_2$a childIterator = new a_2$a(children);
        while (childIterator.hasNext()) {
            BackgroundInfo background = c.e.c.n.x.y0.n.a_2.b(
                    ((c.e.c.n.b_2) childIterator.next()).a.c_4.getValue(), BackgroundInfo.class);
            // Appends instead of replacing, so it relies on the bind having set up an empty list
            // before querying.
            categoryAdapter.frameFragment.backgrounds.add(background);
        }
        categoryAdapter.frameFragment.frameProgressBar.setVisibility(View.GONE);
        categoryAdapter.frameFragment.frameList.setVisibility(View.VISIBLE);
        categoryAdapter.frameFragment.frameList.setAdapter(categoryAdapter.frameFragment.new OnlineFrameAdapter(categoryAdapter.frameFragment.activity, categoryAdapter.frameFragment.backgrounds));
    }

    @Override
    public void a(c.e.c.n.c_2 databaseError) {
        // An error is only logged. The progress bar stays up and the frame list stays hidden.
        Log.e("onCancelled", "onCancelled", new c.e.c.n.d_2("Firebase Database error: " + databaseError.b));
    }
}
