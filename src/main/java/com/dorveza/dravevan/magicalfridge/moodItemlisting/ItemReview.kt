/*
 * Holds one review of an item, parsed from a JSON object, and turns its numeric rating into a
 * phrase shown after the reviewer's name.
 */
package com.dorveza.dravevan.magicalfridge.moodItemlisting

import org.json.JSONException
import org.json.JSONObject

class ItemReview(private val itemId: String, val reviewerName: String, val text: String, val rating: Float) {

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): ItemReview {
            val itemId = json.getString("item_id")
            val authorName = json.getString("author_name")
            val comment = json.getString("comment")
            val rating = json.getDouble("rating").toFloat()
            return ItemReview(itemId, authorName, comment, rating)
        }

        @JvmStatic
        fun describeRating(rating: Float): String {
            // Thresholds are inclusive upper bounds: 2.0 gives " didn't like this", 2.5 gives "
            // found it okay", and anything above 4 gives " loved this"; each phrase starts with a
            // space to follow the name.
            return if (rating <= 1) " hated this"
            else if (rating <= 2) " didn't like this"
            else if (rating <= 3) " found it okay"
            else if (rating <= 4) " liked this"
            else " loved this"
        }
    }

    fun getNameSuffix(): String = describeRating(rating)
}
