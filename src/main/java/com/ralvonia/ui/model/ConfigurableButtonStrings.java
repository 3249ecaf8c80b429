package com.ralvonia.ui.model;

import java.io.Serializable;

/**
 * One button of a remotely configured dialog: its text and, optionally, its text colour (e.g. "#1A8BFF").
 */
public class ConfigurableButtonStrings implements Serializable {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
