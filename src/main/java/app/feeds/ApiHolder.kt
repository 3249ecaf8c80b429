/*
 * Lazily builds one instance of each of the five API interfaces through ApiCreator.create and
 * returns that same instance on every later call. Each instance is bound to its own ConfigHolder
 * base URL. Each getX method uses double-checked locking on the ApiHolder class, and each property
 * forwards to its getter. The URL is read only on first creation, so later changes to ConfigHolder
 * do not reach a service that is already built.
 */
package app.feeds

import common.lib.net.core.factory.ApiCreator
import app.feeds.api.ArchivesApi
import app.feeds.api.BannerApi
import app.feeds.api.DoctorApi
import app.feeds.api.GalroRexApi
import app.feeds.api.PatientApi

/**
 * apiServices管理
 */
object ApiHolder {
    /**
     * Volatile so that an instance written inside the lock is seen by threads doing the unlocked
     * first check; the four fields below rely on the same rule.
     */
    @Volatile
    private var _bannerApi: BannerApi? = null
    @Volatile
    private var _patientApi: PatientApi? = null
    @Volatile
    private var _doctorApi: DoctorApi? = null
    @Volatile
    private var _galroRexApi: GalroRexApi? = null
    @Volatile
    private var _archivesApi: ArchivesApi? = null

    /**
     * The same services read as properties.
     */
    val bannerApi: BannerApi
        /**
         * JvmName is needed because this property's default JVM getter would be getBannerApi,
         * which clashes with the function of that name; the four properties below use it for the
         * same reason.
         */
        @JvmName("bannerApiProperty") get() = getBannerApi()

    val patientApi: PatientApi
        @JvmName("patientApiProperty") get() = getPatientApi()

    val doctorApi: DoctorApi
        @JvmName("doctorApiProperty") get() = getDoctorApi()

    val galroRexApi: GalroRexApi
        @JvmName("galroRexApiProperty") get() = getGalroRexApi()

    val archivesApi: ArchivesApi
        @JvmName("archivesApiProperty") get() = getArchivesApi()

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a thread
     * that passed the outer check while another thread was still creating the instance.
     */
    fun getBannerApi(): BannerApi {
        if (_bannerApi == null) {
            synchronized(ApiHolder::class.java) {
                if (_bannerApi == null) {
                    _bannerApi = ApiCreator.create(ConfigHolder.host, BannerApi::class.java)
                }
            }
        }
        // This throws only if ApiCreator.create returned null.
        return _bannerApi!!
    }

    fun getGalroRexApi(): GalroRexApi {
        if (_galroRexApi == null) {
            synchronized(ApiHolder::class.java) {
                if (_galroRexApi == null) {
                    _galroRexApi = ApiCreator.create(ConfigHolder.imageUrl, GalroRexApi::class.java)
                }
            }
        }
        return _galroRexApi!!
    }

    fun getDoctorApi(): DoctorApi {
        if (_doctorApi == null) {
            synchronized(ApiHolder::class.java) {
                if (_doctorApi == null) {
                    _doctorApi = ApiCreator.create(ConfigHolder.cdnUrl, DoctorApi::class.java)
                }
            }
        }
        return _doctorApi!!
    }

    fun getPatientApi(): PatientApi {
        if (_patientApi == null) {
            synchronized(ApiHolder::class.java) {
                if (_patientApi == null) {
                    _patientApi =
                        ApiCreator.create(ConfigHolder.webUrl, PatientApi::class.java)
                }
            }
        }
        return _patientApi!!
    }

    fun getArchivesApi(): ArchivesApi {
        if (_archivesApi == null) {
            synchronized(ApiHolder::class.java) {
                if (_archivesApi == null) {
                    _archivesApi =
                        ApiCreator.create(ConfigHolder.apiUrl, ArchivesApi::class.java)
                }
            }
        }
        return _archivesApi!!
    }
}
