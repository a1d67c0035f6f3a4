/*
 * Lists the stored favourites and builds a fresh adapter on each resume, so rows added or removed
 * on another screen show up on return.
 */
package fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.news.NewsListAdapter;
import database.FavoriteHelper;

/**
 * The favourite recipes, read again each time the screen shows.
 */
public class FavoriteFragment extends RecyclerFragment {
    @Override
    RecyclerView.Adapter createAdapter() {
        // The helper closes when the block ends. The returned list is already fully read by then.
        try (FavoriteHelper favorites = new FavoriteHelper(requireActivity())) {
            return new NewsListAdapter(requireActivity(), favorites.getAllFavorites());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so recyclerView is set here. The first resume replaces
        // the adapter that onCreateView made.
        recyclerView.setAdapter(createAdapter());
    }
}
