/*
 * Models a category tree in which each Category carries a code, a name, a hasNode flag and a list
 * of child categories of the same type, so the data alone sets the tree's depth.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class Category implements Serializable {
    private List<Category> categories;
    private String categoryCode;
    private String categoryName;
    private boolean hasNode;

    public Category() {
    }

    /**
     * Sets the code, name and children but leaves hasNode false, even when the given list is
     * non-empty; hasNode is never derived from categories.
     */
    public Category(String categoryCode, String categoryName, List<Category> categories) {
        this.categoryCode = categoryCode;
        this.categoryName = categoryName;
        this.categories = categories;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isHasNode() {
        return hasNode;
    }

    public void setHasNode(boolean hasNode) {
        this.hasNode = hasNode;
    }

}
