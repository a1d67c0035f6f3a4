/*
 * Adds a note to the recipe model, so a list of favourites can go anywhere a NewsItem list is
 * shown.
 */
package models;

/**
 * A recipe kept as a favourite, with the user's note.
 */
public class FavoriteItem extends NewsItem {
    private String note;

    public FavoriteItem(String recipeId, String categoryId, String categoryName, String title,
                        String imageUrl, String description, String note) {
        setRecipeId(recipeId);
        setCategoryId(categoryId);
        setCategoryName(categoryName);
        setTitle(title);
        setImageUrl(imageUrl);
        setDescription(description);
        this.note = note;
    }

    /**
     * Holds only the id, which is all that removeFavorite reads.
     */
    public FavoriteItem(String recipeId) {
        setRecipeId(recipeId);
    }

    public String getNote() {
        return note;
    }
}
