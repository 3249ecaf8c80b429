/*
 * Gathers two lists of Long ids, both starting as empty ArrayLists so that isEmptyData can call
 * isEmpty on a fresh instance without a null check.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyTemplateSendData
        implements Serializable
{
    private List<Long> ids = new ArrayList<>();
    private List<Long> templateIds = new ArrayList<>();

    public List<Long> getIds()
    {
        return this.ids;
    }

    public List<Long> getTemplateIds()
    {
        return this.templateIds;
    }

    /**
     * True only when neither list has an element; a single id in either list makes it false.
     */
    public boolean isEmptyData()
    {
        return (this.ids.isEmpty()) && (this.templateIds.isEmpty());
    }

    public void setIds(List<Long> ids)
    {
        this.ids = ids;
    }

    public void setTemplateIds(List<Long> templateIds)
    {
        this.templateIds = templateIds;
    }
}
