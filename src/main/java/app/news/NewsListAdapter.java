/*
 * Lists news items in a RecyclerView and, on tap, opens the news detail activity while pacing ads
 * with a shared tap counter. The second tap starts loading an AdMob interstitial into a static
 * field. The third either shows it after a progress dialog, via InterstitialTimer and
 * InterstitialCallback, or shows a StartApp ad if none is loaded. The seventh tap resets the
 * counter. The static accessors let those helper classes reach the ad and this adapter's context.
 */
package app.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppAd;
import com.evtarix.korean_recipes_offline.R;
import com.evtarix.korean_recipes_offline.activities.ActivityNewsDetail;

import models.NewsItem;
import config.AppState;
import app.styleables.ClickCounter;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Delay in milliseconds before the interstitial is shown. It is public and static, so a change
     * applies to every adapter instance.
     */
    public static int waitMillis = 1500;
    private final Context context;
    private final List items;
    NewsItem selected;
    /**
     * Static, so an ad loaded through one adapter instance is visible to all; null means nothing
     * is ready to show.
     */
    private static InterstitialAd interstitialAd;
    public NewsListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private void openNewsDetail(int position, View view) {
        ClickCounter.newsClicks++;
        selected = (NewsItem) items.get(position);
        // getId returns a String; a non-numeric id throws NumberFormatException here, before any
        // screen opens.
        int newsId = Integer.parseInt(selected.getId());
        Intent open_news = new Intent(context, ActivityNewsDetail.class);
        // The extra named POSITION carries the parsed news id, not the list position.
        open_news.putExtra("POSITION", newsId);
        AppState.newsId = selected.getId();
        // Second tap preloads an interstitial, third tap shows it (or a StartApp ad), seventh tap restarts the count
        if (ClickCounter.newsClicks == 2) {
            // Loading is asynchronous; the detail screen opens immediately without waiting for the
            // ad.
            loadInterstitialAd();
            context.startActivity(open_news);
        } else if (ClickCounter.newsClicks==3) {
            // Null when the load from tap two failed or has not finished yet, in which case the
            // StartApp fallback runs instead.
            if (getInterstitialAd()!=null){
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("load ads...");
                progressDialog.show();
                // The detail intent is not started here; InterstitialCallback starts it once the
                // ad is dismissed or fails to show.
                new InterstitialTimer(this, waitMillis, 1000,progressDialog, open_news).start();
            }else {
                context.startActivity(open_news);
                StartAppAd.showAd(context);
            }

        } else if (ClickCounter.newsClicks == 7) {
            context.startActivity(open_news);
            // After the reset the next tap counts as one, so the cycle repeats: tap nine preloads
            // again and tap ten shows an ad.
            ClickCounter.newsClicks = 0;
        } else{
            context.startActivity(open_news);
        }
    }

    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource, so it can change without touching this
        // code.
        InterstitialAd.load(context,context.getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        setInterstitialAd(ad);
                        Log.i("", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("", loadAdError.getMessage());
                        // Cleared on failure so that the third tap falls back to StartApp.
                        setInterstitialAd(null);
                    }
                });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder itemHolder = (NewsViewHolder) holder;
        bindView(itemHolder, position);
    }

    static InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    static void setInterstitialAd(InterstitialAd interstitialAd) {
        NewsListAdapter.interstitialAd = interstitialAd;
    }

    /**
     * Gives the helper classes the private context; InterstitialTimer casts it to Activity, so on
     * the ad path the adapter must be built with an Activity context.
     */
    static Context getContext(NewsListAdapter adapter) {
        return adapter.context;
    }

    public void bindView(final NewsViewHolder itemHolder, final int position) {
        selected = (NewsItem) items.get(position);
        itemHolder.title.setText(selected.getTitle());
        itemHolder.category.setText(selected.getCategoryName());
        Picasso.get().load(selected.getImageUrl()).placeholder(R.drawable.ic_thumbnail).into(itemHolder.image);

        // The position is captured at bind time, so a tap uses this index even if the list has
        // changed since the last rebind.
        itemHolder.container.setOnClickListener(view -> openNewsDetail(position,view));
    }


    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_news_list, parent, false);
        return new NewsViewHolder(view);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView category;
        public ImageView image;
        public LinearLayout container;
        public NewsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            image = itemView.findViewById(R.id.news_image);
            category = itemView.findViewById(R.id.category_name);
            container = itemView.findViewById(R.id.linearLayout);
        }
    }
}
