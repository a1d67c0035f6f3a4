package fragments;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.news.CategoryAdapter;
import models.CategoryItem;
import models.NewsItem;

/**
 * One tile per category of the recipes, in the order they first appear, each with the image of
 * its first recipe.
 */
public class CategoryFragment extends RecyclerFragment {
    @Override
    RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        Map<String, CategoryItem> categories = new LinkedHashMap<>();
        for (NewsItem recipe : readRecipes()) {
            if (!categories.containsKey(recipe.getCategoryId())) {
                categories.put(recipe.getCategoryId(), new CategoryItem(Integer.parseInt(recipe.getCategoryId()),
                        recipe.getCategoryName(), recipe.getImageUrl()));
            }
        }
        return new CategoryAdapter(requireActivity(), new ArrayList<>(categories.values()));
    }
}
