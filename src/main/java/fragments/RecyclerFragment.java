/*
 * Base for the list screens: onCreateView inflates a RecyclerView, asks the subclass for a layout
 * manager and an adapter, and returns the view. The layout manager defaults to a vertical list,
 * which subclasses may override. Subclasses that list recipes call readRecipes. It parses the
 * whole bundled JSON asset into NewsItem objects again on every call.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtarix.korean_recipes_offline.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import models.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A drawer screen that shows one list. The recipes come from the bundled asset GDPR.json, read
 * here for every such screen.
 */
abstract class RecyclerFragment extends Fragment {
    /**
     * Set in onCreateView and kept so that subclasses can swap the adapter later.
     */
    RecyclerView recyclerView;

    abstract RecyclerView.Adapter createAdapter();

    RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        return recyclerView;
    }

    /** Every recipe of the asset, in its order. */
    List<NewsItem> readRecipes() {
        List<NewsItem> recipes = new ArrayList<>();
        try (InputStream in = requireActivity().getAssets().open("GDPR.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole asset into memory, 8 KB at a time. read returns -1 at the end,
            // which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The asset is one object whose "data" array holds the recipes.
            JSONArray data = new JSONObject(bytes.toString(StandardCharsets.UTF_8.name())).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject recipe = data.getJSONObject(i);
                NewsItem item = new NewsItem();
                // A missing key makes getString throw, which ends the loop. Recipes already added
                // are still returned.
                item.setRecipeId(recipe.getString("id"));
                item.setCategoryId(recipe.getString("cid"));
                item.setCategoryName(recipe.getString("category_name"));
                item.setImageUrl(recipe.getString("image"));
                item.setTitle(recipe.getString("judul"));
                item.setDescription(recipe.getString("langkah"));
                recipes.add(item);
            }
        } catch (IOException | JSONException e) {
            // A failed read or parse is only printed, and the list, possibly empty, is returned.
            e.printStackTrace();
        }
        return recipes;
    }
}
