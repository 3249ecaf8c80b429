/*
 * Pairs a config code with a list of HotSpecialItem entries, with no logic beyond getters and
 * setters.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

public class ConfigRateInfo implements Serializable
{
    /**
     * Fixed, so serialized forms stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 2023995349617342506L;

    private String configCode;
    private List<HotSpecialItem> dynamicHotSpecialItems;

    public String getConfigCode()
    {
        return configCode;
    }

    /**
     * Reads dynamicHotSpecialItems; because the getter and setter names differ, bean-style mapping
     * sees a readable hotSpecialItems property and a separate writable dynamicHotSpecialItems
     * property.
     */
    public List<HotSpecialItem> getHotSpecialItems()
    {
        return dynamicHotSpecialItems;
    }

    public void setConfigCode(String configCode)
    {
        this.configCode = configCode;
    }

    public void setDynamicHotSpecialItems(List<HotSpecialItem> dynamicHotSpecialItems)
    {
        this.dynamicHotSpecialItems = dynamicHotSpecialItems;
    }
}
