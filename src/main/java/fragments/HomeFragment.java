package fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.news.NewsAdapter;

/**
 * The first screen: every recipe, the first as the heading.
 */
public class HomeFragment extends RecyclerFragment {
    @Override
    RecyclerView.Adapter createAdapter() {
        return new NewsAdapter(requireActivity(), readRecipes());
    }
}
