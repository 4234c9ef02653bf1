/*
 * Gson-mapped channel record whose JSON names differ from several Kotlin properties; nested
 * Country and Category objects are filled in the same pass, and getters derive a category label
 * and three image URLs under the same xhdpi path.
 */
package renridor.net

import com.google.gson.annotations.SerializedName
import renridor.net.YoutubePlayerActivityKt.getImageBaseUrl

data class Channel(
    val name: String,
    val id: String,
    val url: String,
    val description: String,
    val image: String,
    val imageLarge: String,
    @SerializedName(value = "higlight_image") val imageHighlight: String,
    @SerializedName(value = "categories") val categoriescodes: List<Int>,
    val weekday: List<Int>,
    @SerializedName(value = "country") val countrycode: String,
    @SerializedName(value = "new") val update: Boolean,
    val free: Boolean,
    val best: Boolean,
    val ads: Boolean,
    @SerializedName(value = "yt") val internal: Boolean,
    @SerializedName(value = "yt_id") val ytid: String,
    @SerializedName(value = "higlight") val highlight: Boolean,
    @SerializedName(value = "sort") val order: Int,
    val site: String,
    @SerializedName(value = "countryobj") val country: Country,
    @SerializedName(value = "categorieslist") val categories: List<Category>
){

    // Comma-separated category names; a separator is only added once the text is non-empty
    val categoryString: String get() {
        var text = ""
        // Names keep list order and duplicates, e.g. categories named News and Sports give
        // "News,Sports"; an empty list leaves the text as it started.
        categories.map { it.name }.forEach {
            text += (if (text.isNotEmpty()) "," else "") + it
        }
        return text
    }

    /**
     * These getters are declared in the body, so equals, hashCode and copy leave them out, and
     * they are rebuilt on each read.
     */
    val imageUrl: String get() = "${getImageBaseUrl()}/img/xhdpi/${this.image}"
    val imageLargeUrl: String get() = "${getImageBaseUrl()}/img/xhdpi/${this.imageLarge}"
    val imageHighlightUrl: String get() = "${getImageBaseUrl()}/img/xhdpi/${this.imageHighlight}"
}
