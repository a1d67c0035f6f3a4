/*
 * Builds each row of a ListView by inflating one item layout and filling its title, subtitle and
 * image from three parallel arrays at the row's position.
 */
package app.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.korean_recipes_offline.R;

public class AboutAdapter extends ArrayAdapter {

    private final Activity activity;
    private final String[] titles;
    private final String[] subtitles;
    private final Integer[] images;

    public AboutAdapter(Activity activity, String[] titles, String[] subtitles, Integer[] images) {
        // Only titles goes to the base adapter, so its length sets the row count; subtitles and
        // images must be at least as long, or getView throws at the missing index.
        super(activity, R.layout.lsv_item_about, titles);
        this.activity = activity;
        this.titles = titles;
        this.subtitles = subtitles;
        this.images = images;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call; the recycled view passed in is ignored.
        View rowView = inflater.inflate(R.layout.lsv_item_about, null, true);

        TextView title = rowView.findViewById(R.id.title);
        TextView subtitle = rowView.findViewById(R.id.subtitle);
        ImageView image = rowView.findViewById(R.id.image);

        title.setText(titles[position]);
        subtitle.setText(subtitles[position]);
        image.setImageResource(images[position]);

        return rowView;
    }
}
