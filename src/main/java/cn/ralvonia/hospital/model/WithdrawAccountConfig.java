/*
 * Holds withdrawal limits as plain mutable fields: an integer amount granularity, a minimum
 * amount, and a text description for each.
 */
package cn.ralvonia.hospital.model;

/**
 * 提现配置实体类
 */
public class WithdrawAccountConfig {
	/**
	 * Stored without validation; both int fields read 0 until their setters run, so an unset
	 * config reports a zero minimum and a zero granularity.
	 */
	private int amountGranularity;
	private String granularityDescription;
	private int minValue;//最小提现金额
	private String minValueDescription;
	
	public int getAmountGranularity() {
		return amountGranularity;
	}
	
	public String getGranularityDescription() {
		return granularityDescription;
	}
	
	public int getMinValue() {
		return minValue;
	}
	
	public String getMinValueDescription() {
		return minValueDescription;
	}
	
	public void setAmountGranularity(int amountGranularity) {
		this.amountGranularity = amountGranularity;
	}
	
	public void setGranularityDescription(String granularityDescription) {
		this.granularityDescription = granularityDescription;
	}
	
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	
	public void setMinValueDescription(String minValueDescription) {
		this.minValueDescription = minValueDescription;
	}
}
