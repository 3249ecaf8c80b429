/*
 * Declares a remote constant lookup read under the key prescriptionImage.
 */
package com.jk.imlib.net.api;

import com.ralvonia.bj.network.remoteconstant.ConfigKey;

/**
 * 远程常量 api
 */

public interface ImRemoteConstantsApi {

    @ConfigKey("prescriptionImage")
    String queryPrescriptionImg();

}
