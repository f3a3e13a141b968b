/*
 * Shows every ThemeType as a thumbnail row with two markers: the checkbox follows
 * app.selectedTheme and the select icon follows the static PreviewActivity.selectedThemeIndex. A
 * tap goes to ThemeClickListener, which moves the index at once but swaps selectedTheme only after
 * a delay, so for that moment the icon and the checkbox can point at different rows until
 * notifyDataSetChanged rebinds them.
 */
package app.gallery2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ThemeType;

import com.bumptech.glide.Glide;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.MyApplication;
import com.cyvefen.photovideomaker.videomaker.activity.PreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    /**
     * Read when the adapter is constructed, so MyApplication.instance must already be set by then.
     */
    public MyApplication app = MyApplication.instance;
    public PreviewActivity activity;
    public LayoutInflater inflater;
    public ArrayList<ThemeType> themes;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public View clickArea;
        public CheckBox checkBox;
        public ImageView selectIcon;
        public ImageView thumbnail;

        public ThemeViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
            thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            clickArea = view.findViewById(R.id.clickableView);
        }
    }

    public ThemeAdapter(PreviewActivity previewActivity) {
        activity = previewActivity;
        // The list index equals the constant's position in ThemeType.values(). ThemeClickListener
        // and selectedThemeIndex rely on this.
        themes = new ArrayList<>(Arrays.asList(ThemeType.values()));
        inflater = LayoutInflater.from(previewActivity);
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, final int index) {
        ThemeType theme = themes.get(index);
        // Glide.with(app) uses the application context, so the load is tied to the app's lifetime
        // rather than this activity's.
        Glide
                .with(app)
                .load(theme.getThumbResId())
                .into(holder.thumbnail);

        holder.checkBox.setChecked(theme == app.selectedTheme);
        // selectedThemeIndex is static, so it is shared by every ThemeAdapter and PreviewActivity.
        holder.selectIcon.setVisibility(PreviewActivity.selectedThemeIndex == index ? View.VISIBLE : View.INVISIBLE);
        // A new listener per bind captures this row's index, which is also the theme's position in
        // ThemeType.values().
        holder.clickArea.setOnClickListener(new ThemeClickListener(this, index));
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(inflater.inflate(R.layout.item_theme, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}
