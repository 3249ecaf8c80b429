/*
 * Reads and writes the advert bean kept on the session, looked up by an area type, and checks
 * whether that advert's image file is still on disk. Only the start-page type is tied to a session
 * field, so the getter and the setter must use the same type strings. isHaveAdvertByType combines
 * the bean lookup with the file check. The jump helpers sort an advert's jump URL by exact string
 * match.
 */
package cn.ralvonia.hospital.utils

import android.text.TextUtils
import cn.ralvonia.hospital.Session
import cn.ralvonia.hospital.model.AdvertInfo
import java.io.File

class AdvertUtils {
    companion object {
        //存放图片的地址
        const val IMG_PATH = "img_path"
        //存放图片的url
        const val IMG_URL = "img_url"
        //用户从广告跳转到相应的页面
        const val JUMP_URL = "jump_url"
        //用户从广告跳转到相应的页面
        const val JUMP_URL_FALSE = "jump_false"
        //跳转状态
        const val JUMP_STATE = "jump_state"
        //广告区域标志（首页广告）
        const val ADVERT_HOME = "homePageCenter"
        //广告区域标志（启动页广告）
        const val ADVERT_START = "startPage"

        /**
         * 是否有该类型的广告图
         *
         */
        fun isHaveAdvertByType(type: String): Boolean {
            // Both the remote image URL and a cached path must be recorded before the file itself
            // is checked; if either is missing, the result is false.
            val advertInfo = getAdvertInfoByType(type)
            if (advertInfo == null || TextUtils.isEmpty(advertInfo.imageUrl) || TextUtils.isEmpty(advertInfo.imgFileCachePath)) {
                return false
            }
            return isImgCached(type)
        }

        /**
         * 判断广告图是否存在
         *
         */
        private fun isImgCached(type: String): Boolean {
            // The image counts as cached when getImgCachePath finds an existing file, which it
            // signals with a non-empty absolute path.
            return !TextUtils.isEmpty(getImgCachePath(type))
        }

        /**
         * 获得session中保存的广告图片路径
         *
         */
        fun getImgSessionSavePath(type: String): String {
            val homeAdvert = getAdvertInfoByType(type)
            // When there is no bean for this type, for example the home type, the result is an
            // empty string.
            homeAdvert ?: return ""
            val imgFileCachePath = homeAdvert.imgFileCachePath
            // The stored path is returned even if the file has since been deleted; getImgCachePath
            // is the variant that checks the disk.
            return if (TextUtils.isEmpty(imgFileCachePath)) "" else imgFileCachePath!!
        }

        /**
         * 获取广告图片路径
         *
         */
        fun getImgCachePath(type: String): String {
            val homeAdvert = getAdvertInfoByType(type)
            homeAdvert ?: return ""
            val imgFileCachePath = homeAdvert.imgFileCachePath
            if (!TextUtils.isEmpty(imgFileCachePath)) {
                //如果session保存的地址不为空，再从sessionSavePath判断，如果没有被删除，则获取
                val homeFile = File(imgFileCachePath)
                // If the recorded path now names a directory or a deleted file, the method falls
                // through to the empty result.
                if (homeFile.isFile && homeFile.exists()) {
                    return homeFile.absolutePath
                }
            }
            return ""
        }

        /**
         * 获取广告内容bean
         */
        fun getAdvertInfoByType(type: String): AdvertInfo? {
            var advertInfo: AdvertInfo? = null
            // Any type other than ADVERT_START, including ADVERT_HOME, leaves the result null.
            if (type == ADVERT_START) {
                advertInfo = Session.getSession().startAdvert
            }
            return advertInfo
        }

        /**
         *是否广告跳转的原生页面
         */
        fun jumpNative(jumpUrl: String?): Boolean {
            // The comparison is exact and case-sensitive, so the userType and usertype spellings
            // are listed separately; a null URL matches nothing and gives false.
            return ("ralvonia://jkhospitalcommonlyuseddrugs" == jumpUrl
                    || "ralvonia://jkhospitalcommonlyprescription" == jumpUrl
                    || "ralvonia://jkhospitalsetting" == jumpUrl
                    || "ralvonia://jkhospitalsendmessage" == jumpUrl
                    || "ralvonia://jkinvitedpatients?userType=5" == jumpUrl//添加患者
                    || "ralvonia://jkinvitedpatients?userType=6" == jumpUrl//添加患者
                    || "ralvonia://jkinvitedpatients?usertype=5" == jumpUrl//添加患者
                    || "ralvonia://jkinvitedpatients?usertype=6" == jumpUrl//添加患者
                    || "ralvonia://jkgetmoneyviewcontroller" == jumpUrl
                    || "ralvonia://jkhospitaldoctorlicense" == jumpUrl
                    || "ralvonia://jkhospitalaccountamount" == jumpUrl
                    || "ralvonia://jkhospitaltobecrediteddetails" == jumpUrl)
        }

        /**
         *是否广告跳转的邀请患者页面
         */
        fun jumpInvitePatient(jumpUrl: String?): Boolean {
            // Matches the bare invite URL and the value 6 in either spelling, but not the value 5.
            return "ralvonia://jkinvitedpatients?userType=6" == jumpUrl
                    || "ralvonia://jkinvitedpatients?usertype=6" == jumpUrl
                    || "ralvonia://jkinvitedpatients" == jumpUrl
        }

        /**
         * 保存广告内容bean
         */
        fun setAdvertInfoByType(type: String, advert: AdvertInfo?) {
            // A null advert is ignored, so this method never clears an existing session value.
            advert?.let {
                if (type == ADVERT_START) {
                    Session.getSession().startAdvert = (advert)
                }
            }
        }

        //url是否非空
        @Synchronized
        fun isUrlConnect(urlStr: String?): Boolean {
            // Returns true for any non-empty string, even one of only spaces; no connection is
            // attempted.
            return urlStr != null && urlStr.isNotEmpty()
        }
    }
}
