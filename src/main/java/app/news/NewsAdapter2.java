/*
 * Shows a list of news items in a RecyclerView with three row kinds: a heading row at position 0,
 * plain news rows, and ad rows that show the item together with a native ad slot. getItemViewType
 * picks the kind from the position and the current network state, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills in the text and image and attaches a click handler.
 * Every click handler increments the shared ClickCounter, stores the chosen id in AppState and
 * opens ActivityNewsDetail, with interstitial ads woven in at certain counts. The static
 * interstitial field is requested on the second click and used on the third.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import config.AppState;
import models.NewsItem;
import app.styleables.ClickCounter;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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

/**
 * Ad rows are not added on top of the list; they take the place of ordinary item positions and
 * still display that item's title, category and image.
 */
public class NewsAdapter2 extends RecyclerView.Adapter {

    /**
     * Static, so it is shared by every adapter instance. Null means no interstitial is ready.
     * loadInterstitialAd's callback sets it on success and clears it on a failed load, and it is
     * cleared again once an ad has been shown.
     */
    private static InterstitialAd interstitialAd = null;

    /**
     * This is the delay in milliseconds between showing the progress dialog and showing the
     * interstitial. The timer ticks every 1000 ms, but onTick does nothing, so only this total
     * matters.
     */
    public static int adWaitMillis = 1500;

    private final Context context;
    /**
     * This is a raw List. Elements are cast to NewsItem on bind and on click, so an element of any
     * other type throws ClassCastException there.
     */
    private final List items;

    // View holder definitions :
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category;
        public ImageView image;
        public LinearLayout container;

        public NewsViewHolder(View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.news_title);
            image = rowView.findViewById(R.id.news_image);
            category = rowView.findViewById(R.id.category_name);
            container = rowView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * This holder has fields for both the news content and two ad areas: the AdMob template inside
     * adContainer, and the StartApp views shown through background. onBindViewHolder toggles the
     * visibility of those areas.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category;
        public ImageView image;
        public LinearLayout container, clickArea, adContainer;
        RelativeLayout background;
        TemplateView nativeTemplate;

        ImageView startAppImage;
        TextView startAppTitle;
        TextView startAppDescription;
        Button startAppButton;

        public AdViewHolder(View rowView) {
            super(rowView);
            nativeTemplate = rowView.findViewById(R.id.my_template);
            title = rowView.findViewById(R.id.news_title);
            image = rowView.findViewById(R.id.news_image);
            category = rowView.findViewById(R.id.category_name);
            container = rowView.findViewById(R.id.linearLayout);
            clickArea = rowView.findViewById(R.id.linearLayout1);
            background = rowView.findViewById(R.id.bg_view);

            adContainer = rowView.findViewById(R.id.adsnative);
            startAppImage = rowView.findViewById(R.id.startapp_native_image);
            startAppTitle = rowView.findViewById(R.id.startapp_native_title);
            startAppDescription = rowView.findViewById(R.id.startapp_native_description);
            startAppButton = rowView.findViewById(R.id.startapp_native_button);
            // Tapping the inner area triggers the row's own click handling on itemView. itemView
            // is the view onBindViewHolder registers with a StartApp ad, when one arrives.
            clickArea.setOnClickListener(view -> onContainerClick(view));
        }

        // Forwards clicks on the inner area to the whole row.
        private void onContainerClick(View view) {
            itemView.performClick();
        }
    }

    public static class HeadingViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category;
        public ImageView image;
        public LinearLayout container;

        public HeadingViewHolder(View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.news_title);
            image = rowView.findViewById(R.id.news_image);
            category = rowView.findViewById(R.id.category_name);
            container = rowView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * These view-type codes (heading 1, news 2, ad 3) must stay distinct, because getItemViewType,
     * onCreateViewHolder and onBindViewHolder all compare against them.
     */
    private final int typeAd = 3;

    private final int typeHeading = 1;
    private final int typeNews = 2;

    /**
     * This field is shared by all ad rows and holds the most recently received StartApp ad. If a
     * later load returns an empty list, the earlier ad stays here and is bound again.
     */
    private NativeAdDetails nativeAdDetails = null;

    /**
     * This field is overwritten by every bind and every click. Each method reads it only right
     * after setting it.
     */
    NewsItem currentItem;

    /**
     * The adapter keeps a reference to the caller's list and reads it lazily. Changes to that list
     * must be followed by the usual RecyclerView notify calls.
     */
    public NewsAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The counter is shared with the other click handlers, so it counts clicks on any row. Trace:
     * count 1 opens the detail screen; count 2 starts an interstitial load and opens the detail
     * screen; count 3 shows the interstitial if one is ready, otherwise a StartApp ad; counts 4 to
     * 6 just open the detail screen; count 7 opens it and resets to 0, so the next click counts as
     * 1.
     */
    private void onHeadingClick(int position, View view) {
        ClickCounter.count++;
        currentItem = (NewsItem) items.get(position);
        // The id must be a numeric string, because parseInt throws NumberFormatException
        // otherwise. The extra carries the parsed int, while AppState keeps the original string.
        int newsId = Integer.parseInt(currentItem.getId());
        Intent intent = new Intent(context, ActivityNewsDetail.class);

        intent.putExtra("POSITION", newsId);
        AppState.newsId = currentItem.getId();

        // The load started here is asynchronous. The ad is ready for the count-3 branch only if
        // the load has completed by then.
        if (ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        } else if (ClickCounter.count == 3) {
            if (interstitialAd != null) {
                ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("load ads...");
                mProgressDialog.show();

                // With the default 1500 ms, onFinish runs once, 1.5 seconds after the dialog
                // appears. The dialog is dismissed there.
                new CountDownTimer(adWaitMillis, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                        // The cast requires the adapter's context to be an Activity.
                        interstitialAd.show((Activity) context);
                        // Set the ad dismissed callback.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    // In this branch the detail screen opens only from this
                                    // callback or the failure callback below, after the
                                    // interstitial closes.
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Open the detail screen after the ad is closed.
                                        context.startActivity(intent);
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Ad failed to display.
                                        Log.d("TAG", "The ad failed to show.");
                                        context.startActivity(intent);
                                    }

                                    // The static field is cleared once the ad is shown, so the
                                    // next count-3 click falls back to StartApp unless a newer
                                    // load has completed.
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                }
                        );
                    }
                }.start();
            } else {
                // When no interstitial is ready, the detail screen is started first and the
                // StartApp ad is then shown over it.
                context.startActivity(intent);
                StartAppAd.showAd(context);
            }
        } else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            // Resetting to 0 makes the 2 / 3 / 7 pattern repeat every seven clicks.
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * This follows the same counter sequence as onHeadingClick, sharing the counter and the static
     * interstitial, and is attached to news rows.
     */
    private void onNewsClick(int position, View view) {
        ClickCounter.count++;
        currentItem = (NewsItem) items.get(position);
        int newsId = Integer.parseInt(currentItem.getId());
        Intent intent = new Intent(context, ActivityNewsDetail.class);

        intent.putExtra("POSITION", newsId);
        AppState.newsId = currentItem.getId();

        if (ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        } else if (ClickCounter.count == 3) {
            if (interstitialAd != null) {
                ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("load ads...");
                mProgressDialog.show();

                new CountDownTimer(adWaitMillis, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                        interstitialAd.show((Activity) context);
                        // Set the ad dismissed callback.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Open the detail screen after the ad is closed.
                                        context.startActivity(intent);
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Ad failed to display.
                                        Log.d("TAG", "The ad failed to show.");
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                }
                        );
                    }
                }.start();
            } else {
                context.startActivity(intent);
                StartAppAd.showAd(context);
            }
        } else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * This follows the same counter sequence as onHeadingClick, and is attached to the container
     * of ad rows.
     */
    private void onAdClick(int position, View view) {
        ClickCounter.count++;
        currentItem = (NewsItem) items.get(position);
        int newsId = Integer.parseInt(currentItem.getId());
        Intent intent = new Intent(context, ActivityNewsDetail.class);

        intent.putExtra("POSITION", newsId);
        AppState.newsId = currentItem.getId();

        if (ClickCounter.count == 2) {
            loadInterstitialAd();
            context.startActivity(intent);
        } else if (ClickCounter.count == 3) {
            if (interstitialAd != null) {
                ProgressDialog mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("load ads...");
                mProgressDialog.show();

                new CountDownTimer(adWaitMillis, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                        interstitialAd.show((Activity) context);
                        // Set the ad dismissed callback.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Open the detail screen after the ad is closed.
                                        context.startActivity(intent);
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Ad failed to display.
                                        Log.d("TAG", "The ad failed to show.");
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                }
                        );
                    }
                }.start();
            } else {
                context.startActivity(intent);
                StartAppAd.showAd(context);
            }
        } else if (ClickCounter.count == 7) {
            context.startActivity(intent);
            ClickCounter.count = 0;
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * The method returns immediately. Its only result is the static interstitialAd field, which is
     * set later by the callback or set to null on failure. The ad unit id comes from string
     * resources.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                        .build();

        InterstitialAd.load(context,
                context.getString(R.string.admob_interstitial_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The callback parameter shadows the static field, so the class-qualified
                        // name is needed to store the ad.
                        NewsAdapter2.interstitialAd = interstitialAd;
                        Log.i("", "onAdLoaded");
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // Ad rows use item positions rather than adding extra ones, so the count is exactly the
        // list size.
        return items.size();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Position 0 is checked first, so it is a heading even though 0 % 7 == 0. While online,
     * position 2 and the multiples of 7 become ads. For example, with 16 items online, 0 is a
     * heading, 2, 7 and 14 are ads, and the rest are news. While offline, every position after 0
     * is news.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeHeading;
        } else if(position == 2){
            if (isNetworkConnected()) {
                return typeAd;
            } else {
                return typeNews;
            }
        } else if (position % 7 == 0 && isNetworkConnected()) {
            return typeAd;
        } else {
            return typeNews;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type is read, not the position's: the network state can differ from
        // when the holder was created, and each cast expects the class built for that type.
        if (holder.getItemViewType() == typeHeading) {
            currentItem = (NewsItem) items.get(position);
            HeadingViewHolder headingHolder = (HeadingViewHolder) holder;
            headingHolder.title.setText(currentItem.getTitle());
            headingHolder.category.setText(currentItem.getCategoryName());
            Picasso.get().load(currentItem.getImageUrl()).placeholder(R.drawable.ic_thumbnail).into(headingHolder.image);
            // The listener captures the position as of this bind, and the click handler reads the
            // item at that position.
            headingHolder.container.setOnClickListener(view -> onHeadingClick(position, view));
        } else if (holder.getItemViewType() == typeNews) {
            currentItem = (NewsItem) items.get(position);
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            newsHolder.title.setText(currentItem.getTitle());
            newsHolder.category.setText(currentItem.getCategoryName());
            Picasso.get().load(currentItem.getImageUrl()).placeholder(R.drawable.ic_thumbnail).into(newsHolder.image);
            newsHolder.container.setOnClickListener(view -> onNewsClick(position, view));
        } else if (holder.getItemViewType() == typeAd) {
            currentItem = (NewsItem) items.get(position);
            AdViewHolder adHolder = (AdViewHolder) holder;
            adHolder.title.setText(currentItem.getTitle());
            adHolder.category.setText(currentItem.getCategoryName());
            Picasso.get().load(currentItem.getImageUrl()).placeholder(R.drawable.ic_thumbnail).into(adHolder.image);
            // Ad rows bind the item content exactly like news rows before loading the ad. Clicks
            // on this container go through onAdClick.
            adHolder.container.setOnClickListener(view -> onAdClick(position, view));

            // Each bind of an ad row starts a fresh AdMob native request. A successful load fills
            // the template; a failed load hides adContainer and tries StartApp for the same
            // holder.
            new AdLoader.Builder(
                    context,
                    context.getString(R.string.admob_native))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                               @Override
                               public void onNativeAdLoaded(NativeAd nativeAd) {
                                   // A holder recycled before the ad arrived now shows another row.
                                   if (adHolder.getAdapterPosition() != position) return;
                                   // The container is made visible only here, after a native ad is
                                   // actually available for this position.
                                   adHolder.adContainer.setVisibility(View.VISIBLE);
                                   NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                   // This looks up my_template inside the template view held by
                                   // the holder.
                                   TemplateView template = adHolder.nativeTemplate.findViewById(R.id.my_template);
                                   template.setStyles(styles);
                                   template.setNativeAd(nativeAd);
                               }
                           }
                    )
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Fall back to a StartApp native ad
                            adHolder.adContainer.setVisibility(View.GONE);
                            // Each AdMob failure creates this row's own loader, which the listener
                            // below reads ads from.
                            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
                            // This asks for one StartApp ad with its bitmap downloaded
                            // automatically, so getImageBitmap can be used directly in
                            // onReceiveAd.
                            NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                                    .setAdsNumber(1)
                                    .setAutoBitmapDownload(true)
                                    .setPrimaryImageSize(3);

                            AdEventListener adListener = new AdEventListener() {
                                @Override
                                public void onReceiveAd(Ad ad) {
                                    // The ads are read from the loader created for this row, and
                                    // only the first is used, stored in the shared field.
                                    ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                                    if (nativeAds.size() > 0) {
                                        nativeAdDetails = nativeAds.get(0);
                                    }
                                    // This check also passes when the list was empty but an
                                    // earlier row stored an ad. Registering itemView lets StartApp
                                    // track taps on the whole row.
                                    if (nativeAdDetails != null) {
                                        adHolder.startAppImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                                        adHolder.startAppTitle.setText(nativeAdDetails.getTitle());
                                        adHolder.startAppDescription.setText(nativeAdDetails.getDescription());
                                        adHolder.startAppButton.setText(nativeAdDetails.isApp()? "Install" : "Open");

                                        nativeAdDetails.registerViewForInteraction(adHolder.itemView);
                                    }
                                    // The StartApp area is shown whenever a receive event arrives,
                                    // whether or not any ad was found.
                                    adHolder.background.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad ad) {
                                    // If StartApp also fails, the row shows only the news content,
                                    // because both ad areas are hidden by then.
                                    adHolder.background.setVisibility(View.GONE);
                                }
                            };
                            startAppNativeAd.loadAd(nativeAdPreferences, adListener);
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Any view type other than news or heading falls through to the ad layout, so the ad code 3
     * relies on this else branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == typeNews) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_news_list, parent, false);
            viewHolder = new NewsViewHolder(view);
        } else if(viewType == typeHeading) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.heading_list, parent, false);
            viewHolder = new HeadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_to_display, parent, false);
            viewHolder = new AdViewHolder(view);
        }
        return viewHolder;
    }
}
