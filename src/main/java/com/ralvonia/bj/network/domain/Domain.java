package com.ralvonia.bj.network.domain;

import com.ralvonia.bj.network.Hosts;

import java.net.URI;

/**
 * The domain name of the backend, taken from the host setting (see {@link Hosts#backendUrl()}).
 */
public class Domain {

    public static String getDomain() {
        String host = URI.create(Hosts.backendUrl()).getHost();
        return host == null ? "" : host;
    }
}
