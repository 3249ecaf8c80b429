/*
 * Holds three strings for withdrawal and account settings, each in a mutable field left null until
 * its setter runs; nothing here formats or checks them.
 */
package cn.ralvonia.hospital.model;

/**
 * 提现、账户相关配置实体类
 */
public class WithdrawConstant {
	private String perfectDialogInfo;
	private String perfectInfo;
	private String perfectWithoutBankCard;
	
	public String getPerfectDialogInfo() {
		return perfectDialogInfo;
	}
	
	public String getPerfectInfo() {
		return perfectInfo;
	}
	
	public String getPerfectWithoutBankCard() {
		return perfectWithoutBankCard;
	}
	
	public void setPerfectDialogInfo(String perfectDialogInfo) {
		this.perfectDialogInfo = perfectDialogInfo;
	}
	
	public void setPerfectInfo(String perfectInfo) {
		this.perfectInfo = perfectInfo;
	}
	
	public void setPerfectWithoutBankCard(String perfectWithoutBankCard) {
		this.perfectWithoutBankCard = perfectWithoutBankCard;
	}
}
