/*
 * Pairs an image path with a picked flag that is set at construction and then changed through the
 * setters or flipped by switchState, so each image carries its own selection state.
 */
package com.ralvonia.sdk.imagepicker.modle;

public class Picker
{
    private String path;
    private boolean picked;

    public Picker(String path, boolean picked)
    {
        this.path = path;
        this.picked = picked;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public boolean isPicked()
    {
        return picked;
    }

    public void setPicked(boolean picked)
    {
        this.picked = picked;
    }

    public void switchState()
    {
        picked = !picked;
    }
}
