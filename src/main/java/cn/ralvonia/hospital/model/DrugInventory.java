/*
 * Plain holder for a product code and two stock counts, all ints; with only the default
 * constructor every value starts at zero.
 */
package cn.ralvonia.hospital.model;

public class DrugInventory {
    /**
     * The field names start with capitals, so the setters assign them without a this qualifier.
     */
    private int BookStock;
    private int ProductCode;
    private int ReserveStock;

    public int getBookStock() {
        return BookStock;
    }

    public int getProductCode() {
        return ProductCode;
    }

    public int getReserveStock() {
        return ReserveStock;
    }

    public void setBookStock(int bookStock) {
        BookStock = bookStock;
    }

    public void setProductCode(int productCode) {
        ProductCode = productCode;
    }

    public void setReserveStock(int reserveStock) {
        ReserveStock = reserveStock;
    }
}
