package com.talsatix.bean;

/**
 * Photo and video URL split out of one stored evidence string.
 */
public class ClsMediaUrl {

	private String photoUrl;
	private String videoUrl;

	public ClsMediaUrl(String photoUrl, String videoUrl) {
		this.photoUrl = photoUrl;
		this.videoUrl = videoUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
