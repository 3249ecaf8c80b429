/*
 * Hands out one lazily built client per remote service interface, each made by ApiCreator.create
 * from a base URL and the interface class. Base URLs come from an ApiEndpoint constant's path or
 * from a host field of ServerUrls.get(3). Every getter uses double-checked locking on a volatile
 * static field, so the first caller builds the client and later callers on any thread get that
 * same instance. getInstance and getApi build nothing themselves and delegate to getAskApi and
 * getHostApi.
 */
package app.clinic.request.api;

import app.api.doctor.ApiEndpoint;
import app.hospital.api.request.DoctorApi;

import common.lib.net.core.ServerUrls;
import common.lib.net.core.factory.ApiCreator;

public class ApiFactory {
    /**
     * Every client field is volatile so double-checked locking holds: a thread that sees a
     * non-null value through the unlocked read also sees the fully built client, not a partly
     * published one.
     */
    private static volatile DoctorApi remoteApi;
    private static volatile InquiryApi inquiryApi;
    private static volatile ReportApi reportApi;
    private static volatile HospitalService hostApi;
    private static volatile QrLoginApi qrLoginApi;
    private static volatile PrescriptionApi searchApi;
    private static volatile DoctorAccountApi userApi;
    private static volatile DrugDetailApi drugDetailApi;
    private static volatile DoctorGroupApi askApi;
    private static volatile PrescriptionServiceApi prescriptionApi;
    private static volatile MedicalRecordApi medicalRecordApi;
    private static volatile MessageApi messageApi;

    public static MedicalRecordApi getMedicalRecordApi() {
        // Unlocked fast path: once the client exists, callers return it without taking the lock.
        if (medicalRecordApi == null) {
            synchronized (ApiFactory.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // if thread A builds the client while thread B waits on the lock, B finds it set
                // here and does not build a second one.
                if (medicalRecordApi == null) {
                    // The base URL is the ApiEndpoint constant's path; if create throws, the field
                    // stays null and the next call tries again.
                    medicalRecordApi = ApiCreator.create(ApiEndpoint.URL_ARCHIVES.getPath(), MedicalRecordApi.class);
                }
            }
        }
        return medicalRecordApi;
    }

    public static MessageApi getMessageApi() {
        if (messageApi == null) {
            synchronized (ApiFactory.class) {
                if (messageApi == null) {
                    messageApi = ApiCreator.create(ApiEndpoint.URL_BANNER.getPath(), MessageApi.class);
                }
            }
        }
        return messageApi;
    }

    public static InquiryApi getInquiryApi() {
        if (inquiryApi == null) {
            synchronized (ApiFactory.class) {
                if (inquiryApi == null) {
                    // Unlike the ApiEndpoint-based getters, this base URL is the inquiryHost of
                    // the ServerUrls entry at index 3, read once when the client is first built.
                    inquiryApi = ApiCreator.create(ServerUrls.get(3).inquiryHost, InquiryApi.class);
                }
            }
        }
        return inquiryApi;
    }

    public static ReportApi getReportApi() {
        if (reportApi == null) {
            synchronized (ApiFactory.class) {
                if (reportApi == null) {
                    reportApi = ApiCreator.create(ServerUrls.get(3).reportHost, ReportApi.class);
                }
            }
        }
        return reportApi;
    }

    public static DrugDetailApi getDrugDetailApi() {
        if (drugDetailApi == null) {
            synchronized (ApiFactory.class) {
                if (drugDetailApi == null) {
                    drugDetailApi = ApiCreator.create(ApiEndpoint.URL_DRUG_DETAIL_HOST.getPath(), DrugDetailApi.class);
                }
            }
        }
        return drugDetailApi;
    }

    /**
     * Returns PrescriptionApi. getPrescriptionApi returns PrescriptionServiceApi, a different interface.
     */
    public static PrescriptionApi getSearchApi() {
        if (searchApi == null) {
            synchronized (ApiFactory.class) {
                if (searchApi == null) {
                    // Base URL is URL_SEARCH_BASE_BJ, a different endpoint from the
                    // URL_PRESCRIPTION one behind getPrescriptionApi.
                    searchApi = ApiCreator.create(ApiEndpoint.URL_SEARCH_BASE_BJ.getPath(), PrescriptionApi.class);
                }
            }
        }
        return searchApi;
    }

    public static DoctorApi getRemoteApi() {
        if (remoteApi == null) {
            synchronized (DoctorApi.class) {
                if (remoteApi == null) {
                    // Built against remoteHost of the same ServerUrls entry at index 3 that
                    // getInquiryApi and getReportApi use.
                    remoteApi = ApiCreator.create(ServerUrls.get(3).remoteHost, DoctorApi.class);
                }
            }
        }
        return remoteApi;
    }

    public static HospitalService getHostApi() {
        if (hostApi == null) {
            synchronized (ApiFactory.class) {
                if (hostApi == null) {
                    hostApi = ApiCreator.create(ApiEndpoint.URL_HOST.getPath(), HospitalService.class);
                }
            }
        }
        return hostApi;
    }

    public static DoctorGroupApi getAskApi() {
        if (askApi == null) {
            synchronized (ApiFactory.class) {
                if (askApi == null) {
                    askApi = ApiCreator.create(ApiEndpoint.URL_ASK.getPath(), DoctorGroupApi.class);
                }
            }
        }
        return askApi;
    }



    public static PrescriptionServiceApi getPrescriptionApi() {
        if (prescriptionApi == null) {
            synchronized (ApiFactory.class) {
                if (prescriptionApi == null) {
                    prescriptionApi = ApiCreator.create(ApiEndpoint.URL_PRESCRIPTION.getPath(), PrescriptionServiceApi.class);
                }
            }
        }
        return prescriptionApi;
    }

    public static QrLoginApi getQrLoginApi() {
        if (qrLoginApi == null) {
            synchronized (ApiFactory.class) {
                if (qrLoginApi == null) {
                    qrLoginApi = ApiCreator.create(ApiEndpoint.URL_QR_LOGIN.getPath(), QrLoginApi.class);
                }
            }
        }
        return qrLoginApi;
    }

    public static DoctorAccountApi getUserApi() {
        if (userApi == null) {
            synchronized (ApiFactory.class) {
                if (userApi == null) {
                    userApi = ApiCreator.create(ApiEndpoint.URL_USER.getPath(), DoctorAccountApi.class);
                }
            }
        }
        return userApi;
    }


    /**
     * The ask service (DoctorGroupApi) that AskRepository and the patient presenters call.
     */
    public static DoctorGroupApi getInstance() {
        // Delegates rather than building its own client, so it shares the askApi field and
        // instance with getAskApi.
        return getAskApi();
    }

    /**
     * The main host service (HospitalService).
     */
    public static HospitalService getApi() {
        // Delegates to getHostApi and so returns the same hostApi instance.
        return getHostApi();
    }
}
