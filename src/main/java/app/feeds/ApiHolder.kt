package app.feeds

import app.core.net.ServiceFactory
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
     * Each service is built on first use and then reused. All five getters lock on the same class
     * object.
     */
    private var bannerApi: BannerApi? = null
    private var patientApi: PatientApi? = null
    private var doctorApi: DoctorApi? = null
    private var galroRexApi: GalroRexApi? = null
    private var archivesApi: ArchivesApi? = null


    fun getBannerApi(): BannerApi {
        if (bannerApi == null) {
            synchronized(ApiHolder::class.java) {
                // This is checked again under the lock, so two threads that both saw null still
                // create only one service.
                if (bannerApi == null) {
                    // The host is read only once, here. Changing ConfigHolder.host later does not
                    // affect a service that is already built.
                    bannerApi = ServiceFactory.create(ConfigHolder.host, BannerApi::class.java)
                }
            }
        }
        return bannerApi!!
    }

    fun getGalroRexApi(): GalroRexApi {
        if (galroRexApi == null) {
            synchronized(ApiHolder::class.java) {
                if (galroRexApi == null) {
                    // This uses imageUrl, which holds the same combination host as webUrl and
                    // cdnUrl.
                    galroRexApi = ServiceFactory.create(ConfigHolder.imageUrl, GalroRexApi::class.java)
                }
            }
        }
        return galroRexApi!!
    }

    fun getDoctorApi(): DoctorApi {
        if (doctorApi == null) {
            synchronized(ApiHolder::class.java) {
                if (doctorApi == null) {
                    doctorApi = ServiceFactory.create(ConfigHolder.cdnUrl, DoctorApi::class.java)
                }
            }
        }
        return doctorApi!!
    }

    fun getPatientApi(): PatientApi {
        if (patientApi == null) {
            synchronized(ApiHolder::class.java) {
                if (patientApi == null) {
                    patientApi =
                        ServiceFactory.create(ConfigHolder.webUrl, PatientApi::class.java)
                }
            }
        }
        return patientApi!!
    }

    fun getArchivesApi(): ArchivesApi {
        if (archivesApi == null) {
            synchronized(ApiHolder::class.java) {
                if (archivesApi == null) {
                    archivesApi =
                        ServiceFactory.create(ConfigHolder.apiUrl, ArchivesApi::class.java)
                }
            }
        }
        return archivesApi!!
    }
}
