package models;

/**
 * A recipe category: its "cid", its name and the image of its first recipe.
 */
public class CategoryItem {
    private final int id;
    private final String title;
    private final String imageUrl;

    public CategoryItem(int id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
