package com.ralvonia.bj.network.core;

import java.util.Map;

/**
 * Supplies the common request headers the Session hands out.
 */
public interface IHeader {
    Map<String, String> getHeaders();
}
