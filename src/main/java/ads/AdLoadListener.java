package ads;

/**
 * Hears how the load of an app-open ad ended.
 */
public interface AdLoadListener {
    void onLoaded();

    void onLoadFailed();
}
