/*
 * Pairs a drug's details with its suggested reference price; the two are independent objects, and
 * each stays null until its own setter runs.
 */
package cn.ralvonia.hospital.model;

public class MedicinalDetailModel {

    private DrugDetail drugDetail;//中药详情
    private PriceSuggest priceSuggest;//中药的参考价格

    public DrugDetail getDrugDetail() {
        return drugDetail;
    }

    public PriceSuggest getPriceSuggest() {
        return priceSuggest;
    }

    public void setDrugDetail(DrugDetail drugDetail) {
        this.drugDetail = drugDetail;
    }

    public void setPriceSuggest(PriceSuggest priceSuggest) {
        this.priceSuggest = priceSuggest;
    }
}
