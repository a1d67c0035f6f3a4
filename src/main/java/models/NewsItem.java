/*
 * Plain holder for one recipe's fields. readRecipes fills it through the setters while parsing the
 * asset, and FavoriteItem's constructor fills it the same way.
 */
package models;

/**
 * One recipe of the bundled JSON asset: "id", "cid", "category_name", "image", "judul" (the title)
 * and "langkah" (the steps, in HTML).
 */
public class NewsItem {
    private String recipeId;
    private String categoryId;
    private String categoryName;
    private String imageUrl;
    private String title;
    private String description;
    private String extraId;

    /**
     * Returns the same value as getRecipeId.
     */
    public String getId() {
        return recipeId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * Kept as a string. CategoryFragment turns it into a number with Integer.parseInt.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtraId() {
        return extraId;
    }
}
