/*
 * Serializable advert entry with image, jump and preview URLs, a local cache path and doctor ids.
 * isJump defaults to true. toString leaves out previewUrl and isJump.
 */
package cn.ralvonia.hospital.model

import java.io.Serializable

class AdvertInfo : Serializable {
    var imageUrl: String? = ""
    var jumpUrl: String? = ""
    var imgFileCachePath: String? =""
    var doctorIds: List<String>? = null
    var previewUrl:String? = ""
    var isJump = true

    override fun toString(): String {
        return "AdvertInfo(imageUrl=$imageUrl, jumpUrl=$jumpUrl, imgFileCachePath=$imgFileCachePath, doctorIds=$doctorIds)"
    }
}
