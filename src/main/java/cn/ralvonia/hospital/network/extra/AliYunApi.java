package cn.ralvonia.hospital.network.extra;

/**
 * Retrofit service against Action.URL_ALIYUN; ExtraApiClient builds it, no screen calls an
 * endpoint of it yet.
 */
public interface AliYunApi {
}
