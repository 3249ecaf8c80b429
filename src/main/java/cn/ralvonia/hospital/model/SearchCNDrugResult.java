/*
 * Wraps a result list of CNDrug items, typed as ArrayList rather than List, behind a getter and
 * setter.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class SearchCNDrugResult
{
    private ArrayList<CNDrug> list;

    public ArrayList<CNDrug> getList()
    {
        return this.list;
    }

    public void setList(ArrayList<CNDrug> list)
    {
        this.list = list;
    }
}
