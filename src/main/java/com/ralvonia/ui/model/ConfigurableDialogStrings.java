package com.ralvonia.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * Texts of a remotely configured dialog (from the configurable strings): title, content (may hold links as
 * HTML anchors) and the buttons from left to right.
 */
public class ConfigurableDialogStrings implements Serializable {
    private String title;
    private String content;
    private List<ConfigurableButtonStrings> buttons;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ConfigurableButtonStrings> getButtons() {
        return buttons;
    }
}
