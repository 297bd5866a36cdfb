/*
 * Describes a tapped gallery item: its index, photos, video URL and video flag.
 */
package sa.lornelio.data.models

data class GalleryItemClickObject(
    val index:Int,
    val photos:ArrayList<String>,
    val videoUrl: String,
    val isVideo:Boolean,
    val title:String? = ""
)
