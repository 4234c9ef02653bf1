/*
 * Gson-mapped country record, nested in Channel, that builds its image URL.
 */
package renridor.net

import com.google.gson.annotations.SerializedName
import renridor.net.YoutubePlayerActivityKt.getImageBaseUrl

data class Country(
    val id: String,
    val name: String,
    @SerializedName("img") val image: String,
    val count: Int
){
    /**
     * Same URL scheme as the Category and Channel images.
     */
    val imageUrl: String get() = "${getImageBaseUrl()}/img/xhdpi/${this.image}"
}
