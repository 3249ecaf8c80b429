/*
 * Holds one image folder's display data, filled in through setters: a name, the path of its cover
 * image and its image count. The count stays zero until it is set.
 */
package com.ralvonia.sdk.imagepicker.modle;

public class ImageFolder
{
    private String name;
    private String coverImagePath;
    private int count;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCoverImagePath()
    {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath)
    {
        this.coverImagePath = coverImagePath;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
