/*
 * Wraps a single productCodes string, set through the constructor or the setter; the no-argument
 * constructor leaves it null.
 */
package cn.ralvonia.hospital.model;

public class ReqProduct
{
    private String productCodes;

    public ReqProduct() {}

    public String getProductCodes()
    {
        return this.productCodes;
    }

    public void setProductCodes(String productCodes)
    {
        this.productCodes = productCodes;
    }

    public ReqProduct(String productCodes)
    {
        this.productCodes = productCodes;
    }
}
