package config;

/**
 * What a list hands to the screen that it opens: the chosen category and the chosen recipe.
 */
public class AppState {
    public static int categoryId;
    public static String categoryName;
    public static String newsId;
}
