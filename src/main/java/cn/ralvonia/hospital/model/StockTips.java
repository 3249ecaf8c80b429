/*
 * Holds two tip strings, lessStockTip and zeroStockTip, each stored and returned as given, so an
 * unset tip reads as null.
 */
package cn.ralvonia.hospital.model;

public class StockTips
{
    private String lessStockTip;
    private String zeroStockTip;

    public String getLessStockTip()
    {
        return this.lessStockTip;
    }

    public String getZeroStockTip()
    {
        return this.zeroStockTip;
    }

    public void setLessStockTip(String lessStockTip)
    {
        this.lessStockTip = lessStockTip;
    }

    public void setZeroStockTip(String zeroStockTip)
    {
        this.zeroStockTip = zeroStockTip;
    }
}
