/*
 * Builds the about screen as a ListView whose AboutAdapter gets three parallel resource arrays:
 * titles, subtitles and image ids.
 */
package fragments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evtarix.korean_recipes_offline.R;

import app.news.AboutAdapter;

/**
 * About the app: rows of a title, a subtitle and an image, all from resources.
 */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_about, container, false);
        // Drawable ids in an array resource are read through a TypedArray. An entry that is not a
        // resource gives 0. The array is recycled once the ids are copied out.
        TypedArray images = getResources().obtainTypedArray(R.array.about_images);
        Integer[] imageIds = new Integer[images.length()];
        for (int i = 0; i < imageIds.length; i++) {
            imageIds[i] = images.getResourceId(i, 0);
        }
        images.recycle();
        list.setAdapter(new AboutAdapter(requireActivity(), getResources().getStringArray(R.array.about_titles),
                getResources().getStringArray(R.array.about_subtitles), imageIds));
        return list;
    }
}
