/*
 * Search suggestion for a single item, whose fields are filled in after construction rather than
 * through the constructor.
 */
package com.dorveza.dravevan.magicalfridge.search;

public class ItemSuggestion extends Suggestion {

    public String itemId;
    public double price;
    public String itemName;
    public String subtitle;
    public String imageUrl;

    protected ItemSuggestion() {
        // Name and formatted name start as null in the base class.
        super(null, null);
    }

}
