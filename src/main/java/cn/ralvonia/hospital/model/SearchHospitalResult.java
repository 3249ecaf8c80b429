/*
 * Holds a list of Hospital items with a total kept as a String, which nothing here checks against
 * the list size.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class SearchHospitalResult
{
    private List<Hospital> list;
    private String total;

    public List<Hospital> getList()
    {
        return this.list;
    }

    public String getTotal()
    {
        return this.total;
    }

    public void setList(List<Hospital> list)
    {
        this.list = list;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }
}
