/*
 * Wraps a list of SedDepListBean entries behind a getter and setter, storing the list as given.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class SedDepListModel
{
    private List<SedDepListBean> list;

    public List<SedDepListBean> getList()
    {
        return this.list;
    }

    public void setList(List<SedDepListBean> list)
    {
        this.list = list;
    }
}
