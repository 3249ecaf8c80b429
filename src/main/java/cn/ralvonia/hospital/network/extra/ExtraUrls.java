/*
 * URL constants built once at class load from host set 3 of Hosts by appending fixed paths.
 * ExtraApiClient uses GZ_HOST_NEW as a service base URL; the rest are full page or query-prefix
 * URLs.
 */
package cn.ralvonia.hospital.network.extra;

import com.ralvonia.bj.network.Hosts;

public class ExtraUrls {

    /**
     * Must stay declared above the URL fields, since their initializers read it in textual order.
     */
    private static int hostIndex = 3;
    /**
     * 东莞接口Host
     */

    public static String HOST_MALL_DONGGUAN = Hosts.appendPath(Hosts.get(hostIndex).DG_API, "/HomePage/Instructions?productCode=");

	/**
	 * Ends with a slash, so a product code can be appended directly.
	 */
	public static String HOST_DRUG_DETAIL = Hosts.appendPath(Hosts.get(hostIndex).HYBRID, "/product/instructionBook/");

    /**
     * Trailing slash lets Retrofit append relative paths such as patientRecord/list/byId.
     */
    public static String GZ_HOST_NEW = Hosts.appendPath(Hosts.get(hostIndex).MBP, "/mbm/doctor/api/");
    /**
     * Both download pages share the BJ_H5 host and differ only in path.
     */
    public static String HOSPITAL_DOWNLOAD = Hosts.appendPath(Hosts.get(hostIndex).BJ_H5, "/jkHospital/appDownload.html");
    public static String DOCTOR_DOWNLOAD = Hosts.appendPath(Hosts.get(hostIndex).BJ_H5, "/jkDoctor/appDownload.html");
}
