/*
 * Builds a stock request for product codes through static valueOf factories, which either keep a
 * given list or wrap a single code in a new one-element ArrayList. hospital starts true in every
 * instance, and bizSubCode is filled only by the two-argument factory when the sub code matches.
 */
package cn.ralvonia.hospital.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReqStock
{
    private String bizSubCode;
    /**
     * Defaults to true, so the factories need not set it; only setHospital changes it.
     */
    private boolean hospital = true;
    private List<String> productCodeList;

    public static ReqStock valueOf(List<String> productCodeList)
    {
        ReqStock stock = new ReqStock();
        // The caller's list is stored by reference, not copied, so later changes to it show in
        // this request.
        stock.productCodeList = productCodeList;
        return stock;
    }

    public String getBizSubCode()
    {
        return this.bizSubCode;
    }

    public List<String> getProductCodeList()
    {
        return this.productCodeList;
    }

    public boolean isHospital()
    {
        return this.hospital;
    }

    public void setBizSubCode(String bizSubCode)
    {
        this.bizSubCode = bizSubCode;
    }

    public void setHospital(boolean hospital)
    {
        this.hospital = hospital;
    }

    public void setProductCodeList(List<String> productCodeList)
    {
        this.productCodeList = productCodeList;
    }

    public static ReqStock valueOf(String productCode)
    {
        ReqStock stock = new ReqStock();
        // A fresh list is built each call, so requests made from single codes never share a list.
        ArrayList<String> list = new ArrayList<>();
        list.add(productCode);
        stock.productCodeList = list;
        return stock;
    }

    // The sub business code is only passed on for "jingtaiSMI".
    public static ReqStock valueOf(String productCode, String bizSubCode)
    {
        ReqStock stock = new ReqStock();
        ArrayList<String> list = new ArrayList<>();
        list.add(productCode);
        stock.productCodeList = list;
        // Any other code, empty or null, leaves bizSubCode null.
        if (!TextUtils.isEmpty(bizSubCode) && "jingtaiSMI".equals(bizSubCode)) {
            stock.bizSubCode = bizSubCode;
        }
        return stock;
    }
}
