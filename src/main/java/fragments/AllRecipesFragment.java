/*
 * Lists every recipe of the bundled asset as plain rows, using the base class's vertical layout.
 */
package fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.news.NewsListAdapter;

/**
 * Every recipe as a plain row.
 */
public class AllRecipesFragment extends RecyclerFragment {
    @Override
    RecyclerView.Adapter createAdapter() {
        return new NewsListAdapter(requireActivity(), readRecipes());
    }
}
