package ads;

/**
 * Hears how the showing of an app-open ad ended.
 */
public interface AdShowListener {
    void onShown();

    void onDismissed();

    void onShowFailed();
}
