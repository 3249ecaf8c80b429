/*
 * Holds one doctor live broadcast: its title, cover, times, status, replay state and URL, the
 * presenting doctor's profile, and room and viewer details. It travels between Android components
 * inside a Parcel. writeToParcel and the Parcel constructor handle all twenty fields in
 * declaration order, and the two must stay in step.
 */
package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorLive implements Parcelable {

	private String id;
	private String liveTitle;       //直播标题
	private String coverImg;        //封面图
	private String liveIntroduction;//主播简介
	private String startLiveTime;   //开始时间
	private String realStartLiveTime;//实际开课时间
	private String endLiveTime;      //结束时间
	/**
	 * The status is kept as a string, so callers compare the text value rather than a number.
	 */
	private String liveStatus;      //直播状态
	private String playbackReleaseStatus;// 直播回看状态
	private String releaseUrl;  //直播回看url

	//医生信息
	private String doctorName;
	private String doctorTitle;
	private String doctorDepartment;
	private String doctorImg;
	private String doctorIntroduction;
	private String hospitalName;
	/**
	 * countDown is an int and is parcelled with writeInt, between hospitalName and liveLong.
	 */
	private int countDown;

	private int liveLong;            //直播时长(单位:分钟)
	private String roomId;            // 房间号
	/**
	 * The peak viewer count is stored and parcelled as a String, not a number.
	 */
	private String maxOnlineUsers;    // 直播最多在线观看数

	public int getCountDown() {
		return countDown;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public String getDoctorDepartment() {
		return doctorDepartment;
	}

	public String getDoctorImg() {
		return doctorImg;
	}

	public String getDoctorIntroduction() {
		return doctorIntroduction;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public String getEndLiveTime() {
		return endLiveTime;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getId() {
		return id;
	}

	public String getLiveIntroduction() {
		return liveIntroduction;
	}

	public int getLiveLong() {
		return liveLong;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getMaxOnlineUsers() {
		return maxOnlineUsers;
	}

	public String getPlaybackReleaseStatus() {
		return playbackReleaseStatus;
	}

	public String getRealStartLiveTime() {
		return realStartLiveTime;
	}

	public String getReleaseUrl() {
		return releaseUrl;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getStartLiveTime() {
		return startLiveTime;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}

	public void setDoctorImg(String doctorImg) {
		this.doctorImg = doctorImg;
	}

	public void setDoctorIntroduction(String doctorIntroduction) {
		this.doctorIntroduction = doctorIntroduction;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}

	public void setEndLiveTime(String endLiveTime) {
		this.endLiveTime = endLiveTime;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLiveIntroduction(String liveIntroduction) {
		this.liveIntroduction = liveIntroduction;
	}

	public void setLiveLong(int liveLong) {
		this.liveLong = liveLong;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setMaxOnlineUsers(String maxOnlineUsers) {
		this.maxOnlineUsers = maxOnlineUsers;
	}

	public void setPlaybackReleaseStatus(String playbackReleaseStatus) {
		this.playbackReleaseStatus = playbackReleaseStatus;
	}

	public void setRealStartLiveTime(String realStartLiveTime) {
		this.realStartLiveTime = realStartLiveTime;
	}

	public void setReleaseUrl(String releaseUrl) {
		this.releaseUrl = releaseUrl;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setStartLiveTime(String startLiveTime) {
		this.startLiveTime = startLiveTime;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes sixteen strings, then countDown and liveLong as ints, then roomId and
		// maxOnlineUsers. Parcel.writeString accepts null, so unset text fields are carried as
		// null, not an empty string. Adding, removing or reordering a line here without the same
		// change in the Parcel constructor shifts every later value. For example, countDown would
		// then be read from the wrong slot.
		dest.writeString(this.id);
		dest.writeString(this.liveTitle);
		dest.writeString(this.coverImg);
		dest.writeString(this.liveIntroduction);
		dest.writeString(this.startLiveTime);
		dest.writeString(this.realStartLiveTime);
		dest.writeString(this.endLiveTime);
		dest.writeString(this.liveStatus);
		dest.writeString(this.playbackReleaseStatus);
		dest.writeString(this.releaseUrl);
		dest.writeString(this.doctorName);
		dest.writeString(this.doctorTitle);
		dest.writeString(this.doctorDepartment);
		dest.writeString(this.doctorImg);
		dest.writeString(this.doctorIntroduction);
		dest.writeString(this.hospitalName);
		dest.writeInt(this.countDown);
		dest.writeInt(this.liveLong);
		dest.writeString(this.roomId);
		dest.writeString(this.maxOnlineUsers);
	}

	/**
	 * Leaves every String null and both ints 0; fields are then filled through the setters.
	 */
	public DoctorLive() {
	}

	/**
	 * Reads in the same order as writeToParcel: sixteen readString calls, two readInt calls, then
	 * two more readString calls.
	 */
	public DoctorLive(Parcel in) {
		this.id = in.readString();
		this.liveTitle = in.readString();
		this.coverImg = in.readString();
		this.liveIntroduction = in.readString();
		this.startLiveTime = in.readString();
		this.realStartLiveTime = in.readString();
		this.endLiveTime = in.readString();
		this.liveStatus = in.readString();
		this.playbackReleaseStatus = in.readString();
		this.releaseUrl = in.readString();
		this.doctorName = in.readString();
		this.doctorTitle = in.readString();
		this.doctorDepartment = in.readString();
		this.doctorImg = in.readString();
		this.doctorIntroduction = in.readString();
		this.hospitalName = in.readString();
		// These two reads must match the writeInt calls in position; reading a string here would
		// misalign the rest of the parcel.
		this.countDown = in.readInt();
		this.liveLong = in.readInt();
		this.roomId = in.readString();
		this.maxOnlineUsers = in.readString();
	}

	/**
	 * Android uses this static CREATOR to rebuild a DoctorLive from a Parcel, for example when one
	 * is passed through an Intent or Bundle.
	 */
	public static final Parcelable.Creator<DoctorLive> CREATOR = new Parcelable.Creator<DoctorLive>() {
		@Override
		public DoctorLive createFromParcel(Parcel source) {
			return new DoctorLive(source);
		}

		@Override
		public DoctorLive[] newArray(int size) {
			// The returned array has the requested length and every slot is null; the framework
			// fills it.
			return new DoctorLive[size];
		}
	};
}
