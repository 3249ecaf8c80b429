/*
 * Holds one doctor's consultation settings (fees, accepted order count, consultation type and
 * on/off status) and carries them between Android components inside a Parcel. writeToParcel and
 * the Parcel constructor must handle the seven fields in the same order, or values land in the
 * wrong fields.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorAskConfig implements Parcelable {
	private int askFee;//价格 , 单位分
	private int askRound;//医生接单数
	private int reAskFee;//追问价格
	private int askType;//类型， 1.图文，2电话
	private int status;//开启状态
	private String doctorId;//医生id
	private String id;

	public int getAskFee() {
		return askFee;
	}

	public int getAskRound() {
		return askRound;
	}

	public int getAskType() {
		return askType;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getId() {
		return id;
	}

	public int getReAskFee() {
		return reAskFee;
	}

	public int getStatus() {
		return status;
	}

	public void setAskFee(int askFee) {
		this.askFee = askFee;
	}

	public void setAskRound(int askRound) {
		this.askRound = askRound;
	}

	public void setAskType(int askType) {
		this.askType = askType;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReAskFee(int reAskFee) {
		this.reAskFee = reAskFee;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is id, askFee, askRound, reAskFee, askType, status, doctorId, which is
		// not the declaration order; a new field must go at the same position here and in the
		// Parcel constructor.
		dest.writeString(this.id);
		dest.writeInt(this.askFee);
		dest.writeInt(this.askRound);
		dest.writeInt(this.reAskFee);
		dest.writeInt(this.askType);
		dest.writeInt(this.status);
		dest.writeString(this.doctorId);
	}

	public DoctorAskConfig() {
	}

	/**
	 * Reads the values back in exactly the order writeToParcel wrote them, strings and ints alike.
	 */
	public DoctorAskConfig(Parcel in) {
		this.id = in.readString();
		this.askFee = in.readInt();
		this.askRound = in.readInt();
		this.reAskFee = in.readInt();
		this.askType = in.readInt();
		this.status = in.readInt();
		this.doctorId = in.readString();
	}

	/**
	 * Android uses this static CREATOR to rebuild instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<DoctorAskConfig> CREATOR = new Parcelable.Creator<DoctorAskConfig>() {
		@Override
		public DoctorAskConfig createFromParcel(Parcel source) {
			return new DoctorAskConfig(source);
		}

		@Override
		public DoctorAskConfig[] newArray(int size) {
			return new DoctorAskConfig[size];
		}
	};
}
