/*
 * Pairs a FirstWithdrawPrompt with a BankStatusInfo in one mutable holder; the constructor sets
 * both, and the setters can replace either one later.
 */
package cn.ralvonia.hospital.model;

public class TipStateModel {
	private FirstWithdrawPrompt prompt;
	private BankStatusInfo info;
	
	public TipStateModel(FirstWithdrawPrompt prompt, BankStatusInfo info) {
		this.prompt = prompt;
		this.info = info;
	}
	
	public BankStatusInfo getInfo() {
		return info;
	}
	
	public FirstWithdrawPrompt getPrompt() {
		return prompt;
	}
	
	public void setInfo(BankStatusInfo info) {
		this.info = info;
	}
	
	public void setPrompt(FirstWithdrawPrompt prompt) {
		this.prompt = prompt;
	}
}
