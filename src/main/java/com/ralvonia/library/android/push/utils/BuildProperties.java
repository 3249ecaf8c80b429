/*
 * Reads the system partition's build.prop into a Properties table once, when the object is built,
 * and answers every lookup and view from that table. The constructor is private, so instances come
 * only from newInstance. Each newInstance call reads the file again. A missing or unreadable file
 * reaches the caller as IOException rather than as an empty table.
 */
package com.ralvonia.library.android.push.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties{

    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the system root, so this opens build.prop at its top
        // level; if the file is absent, the open throws before any load is tried.
        final FileInputStream in = new FileInputStream(new File(Environment
                .getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            // Closing in finally frees the stream even when load throws on a bad file.
            in.close();
        }
    }

    public boolean containsKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean containsValue(final Object value) {
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    /**
     * Falls back to defaultValue only when the key is not found; for example,
     * getProperty("missing", "x") returns "x".
     */
    public String getProperty(final String name, final String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }

    public static BuildProperties newInstance() throws IOException{
        return new BuildProperties();
    }
}
