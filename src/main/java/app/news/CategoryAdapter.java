/*
 * Shows categories in a RecyclerView, binding each item's title and a Picasso-loaded image, and on
 * tap records the chosen category in static AppState fields before starting the category news-list
 * activity. The intent carries no extras, so the id and title reach the next screen only through
 * AppState. The selected field is overwritten by every bind and every tap, so it reflects
 * whichever happened last.
 */
package app.news;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.evtarix.korean_recipes_offline.R;
import com.evtarix.korean_recipes_offline.activities.ActivityNewsListByCategory;

import models.CategoryItem;
import config.AppState;
import app.styleables.ClickCounter;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private final String tag = "UnityAdsExample";
    private final Context context;
    /**
     * Raw list whose elements are cast to CategoryItem at bind and tap time; any other element
     * type throws ClassCastException there.
     */
    private final List items;
    CategoryItem selected;

    public CategoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private void openCategory(int position,View view) {
        // Incremented before the lookup, so a tap is counted even if the item access below throws.
        ClickCounter.categoryClicks++;
        selected = (CategoryItem) items.get(position);
        int catId = selected.getId();
        // Both AppState values are written before startActivity, so they are already set when the
        // new screen starts.
        AppState.categoryId = selected.getId();
        Log.e("cat_id", "" + catId);
        AppState.categoryName = selected.getTitle();

        Intent open_cat = new Intent(context, ActivityNewsListByCategory.class);
        context.startActivity(open_cat);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder itemHolder = (CategoryViewHolder) holder;
        bindView(itemHolder, position);
    }

    public void bindView(final CategoryViewHolder itemHolder, final int position) {
        selected = (CategoryItem) items.get(position);
        itemHolder.title.setText(selected.getTitle());
        Picasso.get().load(selected.getImageUrl()).placeholder(R.drawable.ic_thumbnail).into(itemHolder.image);
        // The lambda captures the position from bind time; if the list changes without a rebind, a
        // tap opens whatever item now sits at that index.
        itemHolder.container.setOnClickListener(view -> openCategory(position,view));
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's params resolve, with attachToRoot false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_title);
            image = itemView.findViewById(R.id.category_image);
            // The whole container is the tap target wired in bindView, not just the title or
            // image.
            container = itemView.findViewById(R.id.linearLayout);
        }
    }
}
