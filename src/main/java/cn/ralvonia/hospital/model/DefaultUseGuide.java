/*
 * Wraps a single boolean flag, false until set, with a getter and setter.
 */
package cn.ralvonia.hospital.model;

public class DefaultUseGuide
{

    private boolean useGuide;

    public boolean isUseGuide()
    {
        return useGuide;
    }

    public void setUseGuide(boolean useGuide)
    {
        this.useGuide = useGuide;
    }
}
