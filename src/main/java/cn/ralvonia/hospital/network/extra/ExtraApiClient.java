/*
 * Lazily creates and caches one Retrofit service per API interface, each bound to its own base
 * URL. Every getter uses double-checked locking on the ExtraApiClient class monitor, so the
 * service is built once and shared by all threads. The base URL is read only at first creation;
 * later calls return the cached instance whatever the URL source holds by then.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.network.Action;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

public class ExtraApiClient {

    private static ExtraApi extraApi;

    private static ExtraApi extraApiSecondary;

    /**
     * volatile is required for double-checked locking, so another thread never sees a half-built
     * service through the unsynchronized first check.
     */
    private static volatile DrugInventoryApi drugInventoryApi;

    private static volatile GZArchiveApi gzArchiveApi;

    private static volatile PatientApi patientApi;

    private static volatile ArchivesApi archivesApi;

    private static volatile PrescriptionApi prescriptionApi;

    private static volatile BaseApi baseApi;

    private static volatile QrLoginApi qrLoginApi;

    private static volatile HospitalApi hospitalApi;

    private static volatile UserApi userApi;

    private static volatile AliYunApi aliYunApi;

    private static volatile DrugDetailApi drugDetailApi;

    private static volatile BffApi bffApi;

    /**
     * First check skips locking once created; the second check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static DrugInventoryApi getDrugInventoryApi() {
        if (drugInventoryApi == null) {
            synchronized (ExtraApiClient.class) {
                if (drugInventoryApi == null) {
                    // Holding the class monitor here also blocks first-time creation of every
                    // other service until this one is built.
                    drugInventoryApi = DefaultApiGenerator.initService(Action.URL_SEARCH_BASE_BJ.getUrl(), DrugInventoryApi.class);
                }
            }
        }

        return drugInventoryApi;
    }

    /**
     * Uses the ExtraUrls constant instead of an Action URL; that constant is fixed when ExtraUrls
     * is loaded.
     */
    public static GZArchiveApi getArchiveApi() {
        if (gzArchiveApi == null) {
            synchronized (ExtraApiClient.class) {
                if (gzArchiveApi == null) {
                    gzArchiveApi = DefaultApiGenerator.initService(ExtraUrls.GZ_HOST_NEW, GZArchiveApi.class);
                }
            }
        }
        return gzArchiveApi;
    }

    public static PatientApi getPatientApi() {
        if (patientApi == null) {
            synchronized (ExtraApiClient.class) {
                if (patientApi == null) {
                    patientApi = DefaultApiGenerator.initService(Action.URL_ASK.getUrl(), PatientApi.class);
                }
            }
        }
        return patientApi;
    }

    public static ArchivesApi getArchivesApi() {
        if (archivesApi == null) {
            synchronized (ExtraApiClient.class) {
                if (archivesApi == null) {
                    archivesApi = DefaultApiGenerator.initService(Action.URL_ARCHIVES.getUrl(), ArchivesApi.class);
                }
            }
        }
        return archivesApi;
    }

    public static PrescriptionApi getPrescriptionApi() {
        if (prescriptionApi == null) {
            synchronized (ExtraApiClient.class) {
                if (prescriptionApi == null) {
                    prescriptionApi = DefaultApiGenerator.initService(Action.URL_PRESCRIPTION.getUrl(), PrescriptionApi.class);
                }
            }
        }
        return prescriptionApi;
    }

    public static BaseApi getBaseApi() {
        if (baseApi == null) {
            synchronized (ExtraApiClient.class) {
                if (baseApi == null) {
                    baseApi = DefaultApiGenerator.initService(Action.URL_BANNER.getUrl(), BaseApi.class);
                }
            }
        }
        return baseApi;
    }

    public static QrLoginApi getQrLoginApi() {
        if (qrLoginApi == null) {
            synchronized (ExtraApiClient.class) {
                if (qrLoginApi == null) {
                    qrLoginApi = DefaultApiGenerator.initService(Action.URL_QR_LOGIN.getUrl(), QrLoginApi.class);
                }
            }
        }
        return qrLoginApi;
    }

    public static HospitalApi getHospitalApi() {
        if (hospitalApi == null) {
            synchronized (ExtraApiClient.class) {
                if (hospitalApi == null) {
                    hospitalApi = DefaultApiGenerator.initService(Action.URL_HOST.getUrl(), HospitalApi.class);
                }
            }
        }
        return hospitalApi;
    }

    public static UserApi getUserApi() {
        if (userApi == null) {
            synchronized (ExtraApiClient.class) {
                if (userApi == null) {
                    userApi = DefaultApiGenerator.initService(Action.URL_USER.getUrl(), UserApi.class);
                }
            }
        }
        return userApi;
    }

    public static AliYunApi getAliYunApi() {
        if (aliYunApi == null) {
            synchronized (ExtraApiClient.class) {
                if (aliYunApi == null) {
                    aliYunApi = DefaultApiGenerator.initService(Action.URL_ALIYUN.getUrl(), AliYunApi.class);
                }
            }
        }
        return aliYunApi;
    }

    public static DrugDetailApi getDrugDetailApi() {
        if (drugDetailApi == null) {
            synchronized (ExtraApiClient.class) {
                if (drugDetailApi == null) {
                    drugDetailApi = DefaultApiGenerator.initService(Action.URL_DRUG_DETAIL_HOST.getUrl(), DrugDetailApi.class);
                }
            }
        }
        return drugDetailApi;
    }

    public static BffApi getBffApi() {
        if (bffApi == null) {
            synchronized (ExtraApiClient.class) {
                if (bffApi == null) {
                    // Host set 3 matches the hostIndex ExtraUrls uses for its URLs.
                    bffApi = DefaultApiGenerator.initService(Hosts.get(3).BJ_CGI, BffApi.class);
                }
            }
        }
        return bffApi;
    }


}
