/*
 * Holds one version-check result, a step string and a download URL, and can be written to and
 * rebuilt from a Parcel.
 */
package com.telvimex.UpdateChecker;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionData_Bean
implements Parcelable, Cloneable
{
	String step;
	String down_url;

	/**
	 * Shallow copy via Object.clone; both fields are immutable strings.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


//	생성자
	public VersionData_Bean() {super();}


//	Parcelable 로 받은 bean 의 생성자
	public VersionData_Bean(Parcel src){
		// Reads the fields in the same order writeToParcel writes them; changing one order without
		// the other swaps the values.
		step  = src.readString();
		down_url = src.readString();
	}


	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags.
		return 0;
	}


	/**
	 * Parcelable 로 전달할때 필요
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(step);
		dest.writeString(down_url);
	}


	/**
	 * Parcelable 로 전달할때 필요
	 */
	public static final Creator<VersionData_Bean> CREATOR = new Creator<VersionData_Bean>() {
		@Override
		public VersionData_Bean createFromParcel(Parcel in) {
			return new VersionData_Bean(in);
		}


		@Override
		public VersionData_Bean[] newArray(int size) {
			return new VersionData_Bean[size];
		}
	};


	public String getStep() {
		return step;
	}


	public void setStep(String step) {
		this.step = step;
	}


	public String getDown_url() {
		return down_url;
	}


	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}
}
