/*
 * Shows a list of NewsItem rows in a RecyclerView using three layouts: a heading row at position
 * 0, plain news rows, and ad rows whose positions depend on index and connectivity. Ad rows show
 * the news item and also request an AdMob native ad; if that request fails, the row requests one
 * StartApp native ad into views in the same layout. Every row click bumps the static
 * ClickCounter.count, stores the item id in AppState.newsId and opens ActivityNewsDetail, either
 * at once or from an interstitial's callbacks. The loaded interstitial sits in a static field that
 * loadInterstitialAd sets and that is cleared once the ad is shown.
 */
package app.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.styleables.ClickCounter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.evtarix.korean_recipes_offline.R;
import com.evtarix.korean_recipes_offline.activities.ActivityNewsDetail;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AppState;

import models.NewsItem;

/**
 * Holds one context and item list for all rows. The interstitial, the last StartApp result and
 * currentItem are fields shared by every row rather than stored per holder.
 */
public class NewsAdapter extends RecyclerView.Adapter {
    /**
     * Overwritten on every bind and every click, so it only holds the item most recently bound or
     * clicked. Click handlers re-read it from their captured position instead of trusting its
     * value.
     */
    NewsItem currentItem;
    private final Context context;
    /**
     * A raw List whose elements are cast to NewsItem in every bind and click branch, so every
     * element must be a NewsItem or a ClassCastException follows.
     */
    private final List items;
    /**
     * Static, so it is shared by all adapter instances. It stays null until a load succeeds and
     * goes back to null on load failure or once the ad has been shown.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Milliseconds the progress dialog stays up before a timer's onFinish shows the interstitial;
     * a change applies to timers started afterwards.
     */
    public static int adTimeout = 1500; // 1000 = 1 second
    /**
     * getItemViewType returns these values and onCreateViewHolder reads them, so both must keep
     * the same numbers; any type other than 1 or 2 is built as an ad holder.
     */
    private final int adViewType = 3;
    private final int headingViewType = 1;
    private final int newsViewType = 2;
    /**
     * Written only when a StartApp response has a non-empty list, and never cleared. A row whose
     * own response is empty therefore shows the last ad received by any row, and stays blank only
     * if none has arrived yet.
     */
    private NativeAdDetails nativeAdDetails =null;


    /**
     * The context inflates nothing here, but it starts activities, builds dialogs and ad loaders,
     * and is cast to Activity when an interstitial is shown, so a count-3 click needs an Activity
     * context.
     */
    public NewsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Chooses the layout from the view type alone; the ad branch is the fallback, so an unexpected
     * type still gets an AdViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == newsViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_news_list, parent, false);
            viewHolder = new NewsViewHolder(view);
        } else if(viewType == headingViewType){
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.heading_list, parent, false);
            viewHolder = new HeadingViewHolder(header);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_to_display, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }
    /**
     * Every branch fills the title, category and Picasso image the same way and attaches a click
     * listener that captures the bind-time position. That captured index is what the click handler
     * later reads from items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == headingViewType) {
            currentItem = (NewsItem) items.get(position);
            final HeadingViewHolder headingViewHolder = (HeadingViewHolder) holder;

            headingViewHolder.titleView.setText(currentItem.getTitle());
            headingViewHolder.categoryView.setText(currentItem.getCategoryName());

            // Picasso loads asynchronously and shows ic_thumbnail meanwhile. Because the target is
            // the holder's ImageView, a new request for a recycled view takes its place.
            Picasso.get()
                    .load(currentItem.getImageUrl())
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(headingViewHolder.imageView);

            headingViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeadingClick(position, v);

                }
            });



        } else  if (holder.getItemViewType() == newsViewType) {
            currentItem = (NewsItem) items.get(position);
            final NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            newsViewHolder.titleView.setText(currentItem.getTitle());
            newsViewHolder.categoryView.setText(currentItem.getCategoryName());

            Picasso.get()
                    .load(currentItem.getImageUrl())
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(newsViewHolder.imageView);

            newsViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewsClick(position, v);

                }
            });



        } else if (holder.getItemViewType() == adViewType) {
            // Ad rows still show a news item, so the ad only adds content beside the item's own
            // title, category and image.
            currentItem = (NewsItem) items.get(position);
            final AdViewHolder viewHolder = (AdViewHolder) holder;

            viewHolder.titleView.setText(currentItem.getTitle());
            viewHolder.categoryView.setText(currentItem.getCategoryName());
            Picasso.get()
                    .load(currentItem.getImageUrl())
                    .placeholder(R.drawable.ic_thumbnail)
                    .into(viewHolder.imageView);

            // This listener goes on container, while the StartApp branch below registers the whole
            // itemView, so the news part and the ad part of an ad row react to separate clicks.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdClick(position, v);

                }
            });

            // AdMob native ad first; on failure fall back to a StartApp native ad
            new AdLoader.Builder(context, context.getString(R.string.admob_native))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // A holder recycled before the ad arrived now shows another row.
                            if (viewHolder.getAdapterPosition() != position) return;
                            // The AdMob container is made visible only here, and the failure path
                            // below hides it, so which block shows depends on which request
                            // answered.
                            viewHolder.adsContainer.setVisibility(View.VISIBLE);

                            // A default-built style leaves the template with its own look.
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                            // findViewById also checks the view it is called on, so looking up
                            // my_template from templateView returns that same TemplateView.
                            TemplateView view = viewHolder.templateView.findViewById(R.id.my_template);
                            view.setStyles(styles);
                            view.setNativeAd(nativeAd);



                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The AdMob block is hidden before the StartApp request starts, so at
                            // most one of the two ad blocks is left showing.
                            viewHolder.adsContainer.setVisibility(View.GONE);

                            // Each AdMob failure creates this row's own StartApp loader, which the
                            // listener below reads.
                            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);

                            // One ad is enough because only index 0 is read, and automatic bitmap
                            // download is what lets onReceiveAd call getImageBitmap without a
                            // second fetch.
                            NativeAdPreferences nativePrefs = new NativeAdPreferences()
                                    .setAdsNumber(1)                // Load only one ad
                                    .setAutoBitmapDownload(true)    // Retrieve ad's images automatically
                                    .setPrimaryImageSize(3);


                            AdEventListener adListener = new AdEventListener() {
                                @Override
                                public void onReceiveAd(Ad ad) {
                                    // Getting the native ad
                                    ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();

                                    // We support only one ad, so we check for a non-empty list
                                    if (nativeAds.size() > 0) {
                                        // Get the first (and only) NativeAdDetails instance
                                        nativeAdDetails = nativeAds.get(0);
                                    }
                                    // Because of the shared field, this check is only false when
                                    // no row has received a StartApp ad yet; in that case the
                                    // texts stay as they were but backgroundView is still shown.
                                    if (nativeAdDetails != null) {
                                        viewHolder.startAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                                        viewHolder.startAppTitle.setText(nativeAdDetails.getTitle());
                                        viewHolder.startAppDescription.setText(nativeAdDetails.getDescription());
                                        // The button label depends on whether the ad points to an
                                        // app: app ads read Install, others read Open.
                                        viewHolder.startAppButton.setText(nativeAdDetails.isApp() ? "Install" : "Open");

                                        // Registering the whole item view hands clicks on any part
                                        // of the row to the StartApp ad as well.
                                        nativeAdDetails.registerViewForInteraction(viewHolder.itemView);
                                    }
                                    viewHolder.backgroundView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad ad) {
                                    // Hides the StartApp block when no ad arrives; because the
                                    // AdMob block was already hidden, the row then shows only its
                                    // news part.
                                    viewHolder.backgroundView.setVisibility(View.GONE);
                                }

                            };

                            // Load the native ad
                            startAppNativeAd.loadAd(nativePrefs, adListener);

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());

        }



    }

    @Override
    public int getItemCount() {
        // Ad rows replace items rather than being inserted between them, so the count is exactly
        // the list size.
        return items.size();
    }

    // The first item is the heading; item 3 and every 8th item carry a native ad while online
    @Override
    public int getItemViewType(int position) {
        // Worked example while online: 0 is the heading, 3, 8, 16 and 24 are ad rows, and every
        // other position is news. Position 0 is checked first, so it is a heading even though 0 %
        // 8 == 0.
        if (position == 0) {
            return headingViewType;
        }
        if (position == 3) {
            if (isNetworkConnected()) {
                return adViewType;
            }
            return newsViewType;
        }
        // Connectivity is read on every call, so the same position can switch between ad and news
        // rows when the network changes between binds. The 3 check is separate because 3 is not a
        // multiple of 8.
        if (position % 8 == 0 && isNetworkConnected()) {
            return adViewType;
        }
        return newsViewType;
    }


    // The second click preloads an interstitial, the third shows it, the seventh resets the count
    private void onHeadingClick(final int position, View view) {
        // The counter is static and is also bumped by the news and ad handlers, so clicks on all
        // row types share one cycle. Count 1 only opens the detail, and counts 4 to 6 do the same.
        // After count 7 it is set to 0, so the eighth click acts like the first.
        ClickCounter.count++;

        currentItem = (NewsItem) items.get(position);
        // Integer.parseInt throws NumberFormatException for an id that is not a decimal int, so
        // every clickable item needs a numeric id. The POSITION extra carries this id, not the
        // list index, and AppState.newsId keeps the string form.
        int currentItemId = Integer.parseInt(currentItem.getId());

        Intent intent = new Intent(context, ActivityNewsDetail.class);
        intent.putExtra("POSITION", currentItemId);
        AppState.newsId = currentItem.getId();

        // The load is asynchronous and the detail opens at once, so whether click 3 finds an ad
        // depends on the load finishing before then.
        if(ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        }else if (ClickCounter.count == 3) {

                // Null here means the count-2 load has not finished, failed, or its ad was already
                // shown. In that case the detail opens and a StartApp interstitial is shown
                // instead.
                if(interstitialAd != null) {

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("load ads...");
                    progressDialog.show();


                    // With adTimeout at 1500 and an interval of 1000, onTick runs once at the
                    // start and does nothing, and onFinish runs after about 1.5 seconds. The
                    // detail activity is not started here but from the ad callbacks inside the
                    // timer.
                    new HeadingInterstitialTimer(adTimeout, 1000, progressDialog, intent).start();

                }else {
                    context.startActivity(intent);
                    StartAppAd.showAd(context);
                }

        }else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            // Resetting after the seventh click means the next count-2 click loads a fresh
            // interstitial.
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Same counter cycle as onHeadingClick, used for news rows.
     */
    private void onNewsClick(final int position, View view) {
        // The only difference from onHeadingClick is the timer class started at count 3, and all
        // three timer classes act the same way.
        ClickCounter.count++;
        currentItem = (NewsItem) items.get(position);
        int currentItemId = Integer.parseInt(currentItem.getId());

        Intent intent = new Intent(context, ActivityNewsDetail.class);
        intent.putExtra("POSITION", currentItemId);
        AppState.newsId = currentItem.getId();

        if(ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        }else if (ClickCounter.count == 3) {

            if(interstitialAd != null) {

                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("load ads...");
                progressDialog.show();


                new NewsInterstitialTimer(adTimeout, 1000, progressDialog, intent).start();

            }else {
                context.startActivity(intent);
                StartAppAd.showAd(context);
            }

        }else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }

    }
    /**
     * Same counter cycle as onHeadingClick, used for ad rows.
     */
    private void onAdClick(final int position, View view) {
        // Reached from the news part of ad rows, and it shares the counter cycle with the other
        // two handlers.
        ClickCounter.count++;
        currentItem = (NewsItem) items.get(position);
        int currentItemId = Integer.parseInt(currentItem.getId());

        Intent intent = new Intent(context, ActivityNewsDetail.class);
        intent.putExtra("POSITION", currentItemId);
        AppState.newsId = currentItem.getId();

        if(ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        }else if (ClickCounter.count == 3) {

            if(interstitialAd != null) {

                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("load ads...");
                progressDialog.show();


                new AdInterstitialTimer(adTimeout, 1000, progressDialog, intent).start();

            }else {
                context.startActivity(intent);
                StartAppAd.showAd(context);
            }

        }else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }

    }

    /**
     * Caches the heading layout's views once per holder. Its view ids match the news layout, so
     * binding code for both has the same shape.
     */
    public static class HeadingViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView categoryView;
        public ImageView imageView;
        public LinearLayout container;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title);
            imageView = itemView.findViewById(R.id.news_image);
            categoryView = itemView.findViewById(R.id.category_name);
            container = itemView.findViewById(R.id.linearLayout);
        }

    }

    /**
     * Caches the four views of a plain news row so onBindViewHolder avoids repeated findViewById
     * lookups.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView categoryView;
        public ImageView imageView;
        public LinearLayout container;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_title);
            imageView = itemView.findViewById(R.id.news_image);
            categoryView = itemView.findViewById(R.id.category_name);
            container = itemView.findViewById(R.id.linearLayout);
        }

    }

    /**
     * Groups three sets of views from one layout: the news item views, the AdMob template and its
     * container, and the StartApp image, texts and button under backgroundView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        TemplateView templateView;
        public LinearLayout adsContainer;

        public TextView titleView;
        public TextView categoryView;
        public ImageView imageView;
        public LinearLayout container;
        public LinearLayout clickArea;
        RelativeLayout backgroundView;
        ImageView startAppImage;
        TextView startAppTitle;
        TextView startAppDescription;
        Button startAppButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            templateView = itemView.findViewById(R.id.my_template);
            adsContainer = itemView.findViewById(R.id.adsnative);
            titleView = itemView.findViewById(R.id.news_title);
            imageView = itemView.findViewById(R.id.news_image);
            categoryView = itemView.findViewById(R.id.category_name);
            container = itemView.findViewById(R.id.linearLayout);
            clickArea = itemView.findViewById(R.id.linearLayout1);
            backgroundView = itemView.findViewById(R.id.bg_view);
            startAppImage = itemView.findViewById(R.id.startapp_native_image);
            startAppTitle = itemView.findViewById(R.id.startapp_native_title);
            startAppDescription = itemView.findViewById(R.id.startapp_native_description);
            startAppButton = itemView.findViewById(R.id.startapp_native_button);

            // Clicks on clickArea are passed on to the item view; with the StartApp registration
            // on itemView, this sends them to that ad.
            clickArea.setOnClickListener(this::performAdClick);

        }

        // Forwards a click on the ad area to the whole item view
        private void performAdClick(View view) {
            itemView.performClick();

        }

    }

    /**
     * A countdown whose only work is at the end: it dismisses the given dialog, shows the static
     * interstitial and opens the given detail intent when the ad closes or cannot show.
     */
    class HeadingInterstitialTimer extends CountDownTimer{

        final ProgressDialog progress;
        final Intent i;

        public HeadingInterstitialTimer(long millisInFuture, long countDownInterval, ProgressDialog progressDialog, Intent i) {
            super(millisInFuture, countDownInterval);
            this.progress = progressDialog;
            this.i = i;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // The dialog is dismissed first so it does not stay over the detail screen after the
            // ad.
            progress.dismiss();

            // The field is read when the timer ends, not when it was started; the click handler
            // only starts a timer after seeing it non-null.
            interstitialAd.show((Activity) context);
            // These callbacks are the only place the detail activity starts on this path, so
            // without them the user would stay on the list after the ad.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.

                                context.startActivity(i);

                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("TAG", "The ad failed to show.");

                                context.startActivity(i);
                        }

                        // Clearing the static field once shown means the next count-3 click finds
                        // null unless a later count-2 click has loaded a new ad.
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });

        }

    }

    /**
     * Same flow as HeadingInterstitialTimer, started from onNewsClick.
     */
    class NewsInterstitialTimer extends CountDownTimer{

        final ProgressDialog progress;
        final Intent i;

        public NewsInterstitialTimer(long millisInFuture, long countDownInterval, ProgressDialog progressDialog, Intent i) {
            super(millisInFuture, countDownInterval);
            this.progress = progressDialog;
            this.i = i;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Same order as the heading timer: dismiss the dialog, show the ad, then open the news
            // intent from the dismissal or failure callback.
            progress.dismiss();

            interstitialAd.show((Activity) context);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.

                    context.startActivity(i);

                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");

                    context.startActivity(i);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

        }

    }
    /**
     * Same flow as HeadingInterstitialTimer, started from onAdClick.
     */
    class AdInterstitialTimer extends CountDownTimer{

        final ProgressDialog progress;
        final Intent i;

        public AdInterstitialTimer(long millisInFuture, long countDownInterval, ProgressDialog progressDialog, Intent i) {
            super(millisInFuture, countDownInterval);
            this.progress = progressDialog;
            this.i = i;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Same order as the heading timer, with the intent built in onAdClick.
            progress.dismiss();

            interstitialAd.show((Activity) context);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.

                    context.startActivity(i);

                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");

                    context.startActivity(i);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    interstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

        }

    }


    /**
     * Asynchronous: it returns at once, and the static field changes only when one of the
     * callbacks runs. If two loads overlap, the callback that runs last decides the value.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(context,
                context.getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Storing the ad in the static field makes it available to any adapter's
                        // count-3 click.
                        interstitialAd = ad;
                        Log.i("", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("", loadAdError.getMessage());
                        // Clearing on failure makes the next count-3 click take the StartApp
                        // branch instead of starting a timer.
                        interstitialAd = null;
                    }
                });


    }

    /**
     * Only the active network is checked; no active network gives null and so false.
     * getItemViewType calls this for position 3 and for multiples of 8.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();
    }

}
