/*
 * Holds the route table that fastjson parses from routes.json. items maps request URL paths to
 * resource paths, and deploy_time is kept as a plain string.
 */
package com.ralvonia.hybrid;

import java.util.HashMap;

/**
 * Hybrid内置文件路由表
 */
public class HybridRoute {

    private HashMap<String, String> items;

    private String deploy_time;

    public HashMap<String, String> getItems() {
        return items;
    }

    public void setItems(HashMap<String, String> items) {
        this.items = items;
    }

    public String getDeploy_time() {
        return deploy_time;
    }

    public void setDeploy_time(String deploy_time) {
        this.deploy_time = deploy_time;
    }
}
