/*
 * Gson-mapped category record that also builds its image URL.
 */
package renridor.net

import com.google.gson.annotations.SerializedName
import renridor.net.YoutubePlayerActivityKt.getImageBaseUrl

data class Category(
    val id: String,
    val name: String,
    val type: String,
    @SerializedName("img") val image: String,
    val count: Int
){
    /**
     * Recomputed on every read from getImageBaseUrl and the xhdpi path.
     */
    val imageUrl: String get() = "${getImageBaseUrl()}/img/xhdpi/${this.image}"
}
