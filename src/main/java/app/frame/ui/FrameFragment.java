/*
 * Shows the frame picker of the preview editor in two tabs: a row of bundled frames from
 * FrameData.frameIds, and an online tab fed from Firebase Realtime Database. On start, a
 * connectivity check either calls loadCategories or shows the no-internet panel. loadCategories
 * reads SCategory/, keeps the visible categories sorted by name, and hands them to
 * CategoryAdapter. Binding the row at selectedCategory resets backgrounds and queries SBackground/
 * for that name; BackgroundLoadListener then fills backgrounds and installs OnlineFrameAdapter.
 * The adapters and listeners read and write this fragment's public fields directly.
 */
package app.frame.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import com.cyvefen.photovideomaker.BackgroundInfo;
import com.cyvefen.photovideomaker.CategoryInfo;
import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ui.typeface.FrameData;

public class FrameFragment extends BaseEditorFragment {
    public TextView freeFrameButton;
    public TextView onlineFrameButton;
    public View frameLeftTab;
    public RecyclerView freeFrameList;
    public PreviewActivity activity;
    public RelativeLayout frameLayout;
    public RelativeLayout categoryLayout;
    public RecyclerView categoryList;
    public ProgressBar categoryProgressBar;
    public RecyclerView frameList;
    public ProgressBar frameProgressBar;
    public RelativeLayout onlineFrameLayout;
    public LinearLayout noInternetLayout;
    public TextView retryButton;
    /**
     * Filled only by loadCategories, with the categories whose visibility ends in "1", sorted by
     * name; null until the first successful read.
     */
    public List<CategoryInfo> categories;
    /**
     * Replaced by a new empty list each time the selected category row is bound, then appended to
     * by BackgroundLoadListener; OnlineFrameAdapter shows this same list object.
     */
    public List<BackgroundInfo> backgrounds;
    /**
     * Index, within the sorted categories, of the highlighted row. It starts at 0, so the first
     * category by name loads its frames without a tap; CategoryClickListener moves it.
     */
    public int selectedCategory = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to PreviewActivity: attaching to any other activity throws
        // ClassCastException, and the adapters and click listeners use PreviewActivity's fields.
        this.activity = (PreviewActivity) activity;
    }

    @Override
    public void onStart() {
        // Runs on every start, so coming back to the fragment reads the categories again. It uses
        // views that initViews assigns, so those must already be set.
        super.onStart();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, and && stops before isConnectedOrConnecting is
        // called on it. A network that is still connecting counts as online.
        boolean isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        if (isConnected) {
            loadCategories();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        }
    }

    public final void loadCategories() {
        // addListenerForSingleValueEvent reads SCategory/ once and delivers one callback. Later
        // server changes are not shown until loadCategories runs again, from onStart or the retry
        // button.
        FirebaseDatabase.getInstance().getReference("SCategory/").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A successful read hides the no-internet panel and shows the category area, which
                // matters when this is a retry from the offline state.
                noInternetLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.VISIBLE);
                categoryProgressBar.setVisibility(View.VISIBLE);
                // A fresh list on each call keeps a retry from duplicating entries.
                categories = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    CategoryInfo category = child.getValue(CategoryInfo.class);
                    // Only a visibility ending in "1" is kept: "1" and "01" pass, while "0" and
                    // "10" are dropped.
                    if (category.getVisibility().endsWith("1")) {
                        categories.add(category);
                    }
                }
                if (categories != null) {
                    categoryProgressBar.setVisibility(View.GONE);
                    categoryList.setVisibility(View.VISIBLE);
                    // String.compareTo orders by UTF-16 code units, so the sort is case-sensitive:
                    // "Wedding" comes before "birthday" because 'W' is below 'b'.
                    Collections.sort(categories, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            return ((CategoryInfo) obj1).getName().compareTo(((CategoryInfo) obj2).getName());
                        }
                    });
                    // A new CategoryAdapter replaces any earlier one; its first bind of the row at
                    // selectedCategory starts the frame query.
                    categoryList.setAdapter(new CategoryAdapter(categories));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed or denied read swaps both lists for the no-internet panel, whose retry
                // button calls loadCategories again.
                noInternetLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void initViews() {
        int width = getResources().getDisplayMetrics().widthPixels;
        freeFrameButton = (TextView) findViewById2(R.id.txt_free_frame_btn);
        // This listener reads frameLeftTab, which is assigned a few statements later. It only runs
        // on a tap, after initViews has finished.
        freeFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                frameLeftTab.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                freeFrameButton.setTextAppearance(FrameFragment.this.activity, R.style.TabTextStyleBackgroundSelectedFree);
                onlineFrameButton.setTextAppearance(FrameFragment.this.activity, R.style.TabTextStyleBackgroundUNSelected);
                // Resource 0 clears the background, so only the selected tab shows the border
                // drawable.
                onlineFrameButton.setBackgroundResource(0);
                freeFrameButton.setBackgroundResource(R.drawable.selected_border_left_tab);
                // The free tab hides the whole online area and shows the bundled list; the online
                // tab below does the reverse.
                onlineFrameLayout.setVisibility(View.GONE);
                freeFrameList.setVisibility(View.VISIBLE);
            }
        });
        onlineFrameButton = (TextView) findViewById2(R.id.txt_online_frame_btn);
        onlineFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onlineFrameButton.setTextAppearance(FrameFragment.this.activity, R.style.TabTextStyleBackgroundSelectedFree);
                freeFrameButton.setTextAppearance(FrameFragment.this.activity, R.style.TabTextStyleBackgroundUNSelected);
                onlineFrameButton.setBackgroundResource(R.drawable.selected_border_right_tab);
                frameLeftTab.setBackgroundColor(getResources().getColor(R.color.colorAccent1));
                freeFrameButton.setBackgroundResource(0);
                onlineFrameLayout.setVisibility(View.VISIBLE);
                freeFrameList.setVisibility(View.GONE);
            }
        });
        frameLeftTab = findViewById2(R.id.frame_viewlefttab);
        freeFrameList = (RecyclerView) findViewById2(R.id.rv_free_frame);
        // All three lists scroll horizontally in one row.
        freeFrameList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Each entry of FrameData.frameIds is passed to Glide as a resource id and, on tap, to
        // PreviewActivity.
        freeFrameList.setAdapter(new FreeFrameAdapter(activity, FrameData.frameIds));
        freeFrameList.setVisibility(View.VISIBLE);
        onlineFrameLayout = (RelativeLayout) findViewById2(R.id.rl_online_frame);
        categoryLayout = (RelativeLayout) findViewById2(R.id.rl_frame_category);
        categoryList = (RecyclerView) findViewById2(R.id.rv_frame_category);
        categoryProgressBar = (ProgressBar) findViewById2(R.id.pb_frame_category);
        frameLayout = (RelativeLayout) findViewById2(R.id.rl_frame);
        frameList = (RecyclerView) findViewById2(R.id.rv_frame);
        frameProgressBar = (ProgressBar) findViewById2(R.id.pb_frame);
        noInternetLayout = (LinearLayout) findViewById2(R.id.frame_no_internet_port);
        retryButton = (TextView) findViewById2(R.id.frame_retry);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        frameList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
    }

    /**
     * Shows the backgrounds of the selected category as thumbnails loaded from their URLs.
     */
    public class OnlineFrameAdapter extends RecyclerView.Adapter {

        public List<BackgroundInfo> backgrounds;
        public PreviewActivity activity;

        public class OnlineFrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public OnlineFrameViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.ivImage);
            }
        }


        public OnlineFrameAdapter(PreviewActivity activity, List<BackgroundInfo> backgrounds) {
            this.backgrounds = backgrounds;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_free_frame, viewGroup, false);
            return new OnlineFrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            OnlineFrameViewHolder holder = (OnlineFrameViewHolder) viewHolder;
            BackgroundInfo background = backgrounds.get(i);
            // override uses frameList's height for both sides, so each thumbnail is decoded as a
            // square as tall as the row. placebackground is shown until the image arrives.
            Glide.with(activity).load(background.getURL()).placeholder(R.drawable.placebackground).override(frameList.getHeight(), frameList.getHeight()).into(holder.image);
            // A new listener on each bind captures this row's BackgroundInfo, so a recycled holder
            // never keeps the previous item's frame.
            holder.image.setOnClickListener(new OnlineFrameClickListener(this, background));
        }


        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

    }

    /**
     * Lists the category names. The row at selectedCategory is highlighted and drives the frame
     * query; every other row is drawn plain.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Gives the separate listener classes access to the fragment's views and lists.
         */
        final FrameFragment frameFragment = FrameFragment.this;
        public List<CategoryInfo> categories;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public View selectionView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_preview);
                selectionView = itemView.findViewById(R.id.selectview);
            }
        }


        public CategoryAdapter(List<CategoryInfo> categories) {
            this.categories = categories;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, viewGroup, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            final CategoryInfo category = categories.get(i);
            holder.title.setText(category.getName());
            if (i == -1) {
                holder.selectionView.setVisibility(View.GONE);
            } else if (i == selectedCategory) {
                // The selected row shows the frame area with its spinner, and hides the old frame
                // list until BackgroundLoadListener has filled the new backgrounds list.
                holder.selectionView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                frameProgressBar.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                holder.title.setTextColor(Color.parseColor("#F44336"));
                // Resetting here drops the previous category's frames; the listener appends to
                // this new list.
                backgrounds = new ArrayList<>();
                // Query SBackground/ ordered by CatName, limited to entries equal to this category's name
                Query query = FirebaseDatabase.getInstance().getReference().child("SBackground/").orderByChild("CatName");
                // equalTo matches CatName exactly, so a background whose CatName differs in case
                // or spacing from the category name is not returned.
                String name = categories.get(i).getName();
                // A new single read starts each time this row is bound, for example after
                // notifyDataSetChanged.
                query.equalTo(name).addListenerForSingleValueEvent(new BackgroundLoadListener(this));
            } else {
                // Unselected rows are reset explicitly because holders are recycled and may still
                // show the highlight from an earlier bind.
                holder.selectionView.setVisibility(View.GONE);
                holder.title.setTextColor(Color.parseColor("#242424"));
            }

            // The position captured here is the adapter position at bind time; a tap stores it as
            // selectedCategory.
            holder.title.setOnClickListener(new CategoryClickListener(this, i));
        }


        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    /**
     * Shows the bundled frames; each int in frameIds is a drawable resource id that Glide loads.
     */
    public class FreeFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public int[] frameIds;
        public PreviewActivity activity;

        public class FreeFrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public FreeFrameViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.ivImage);
            }
        }


        public FreeFrameAdapter(PreviewActivity activity, int[] frameIds) {
            this.frameIds = frameIds;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_free_frame, viewGroup, false);
            return new FreeFrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            FreeFrameViewHolder holder = (FreeFrameViewHolder) viewHolder;
            int frame = frameIds[i];
            // Sized like the online thumbnails: a square as tall as freeFrameList.
            Glide.with(activity).load(frameIds[i]).placeholder(R.drawable.placebackground).override(freeFrameList.getHeight(), freeFrameList.getHeight()).into(holder.image);
            // The listener keeps the same id that was loaded here, so a tap applies exactly the
            // frame shown.
            holder.image.setOnClickListener(new FreeFrameClickListener(this, frame));
        }

        @Override
        public int getItemCount() {
            return frameIds.length;
        }
    }
}
