/*
 * Read-only holder for one training video's name, url, size, time and filename. The class never
 * parses videosize, so it stays text.
 */
package com.example.utils;

/**
 * GetPXVideoInfo 返回的一个培训视频，videosize 形如 "12M"
 */
public class VideoSingle {
	private String name;
	private String url;
	private String videosize;
	private String time;
	private String filename;

	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getVideosize() {
		return videosize;
	}
	public String getTime() {
		return time;
	}
	public String getFilename() {
		return filename;
	}
}
