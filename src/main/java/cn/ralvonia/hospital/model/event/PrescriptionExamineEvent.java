/*
 * Reports a prescription review outcome for a customer and archive.
 */
package cn.ralvonia.hospital.model.event;

/**
 * 处方审核结果
 */
public class PrescriptionExamineEvent {
	public static final int TYPE_REFUSE = 1;
	public static final int TYPE_PASS = 2;
	public static final int TYPE_PASS_AUTO = 3;

	private String customerId;
	private String archiveId;
	/**
	 * Meant to hold TYPE_REFUSE, TYPE_PASS or TYPE_PASS_AUTO; setType accepts any int, and an
	 * unset event reads 0, which matches none of them.
	 */
	private int type;  //1拒绝 2通过 3处方单自动通过

	public String getArchiveId() {
		return archiveId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public int getType() {
		return type;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
