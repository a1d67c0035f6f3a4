package app.styleables;

/**
 * Taps counted across every list: count by NewsAdapter and NewsAdapter2, newsClicks by
 * NewsListAdapter and categoryClicks by CategoryAdapter.
 */
public class ClickCounter {
    public static int count;
    public static int newsClicks;
    public static int categoryClicks;
}
