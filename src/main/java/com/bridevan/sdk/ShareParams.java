/*
 * Holds what to share, passed through FDShare to the share plugin: a link, a title, an image link
 * and a platform number.
 */
package com.bridevan.sdk;

public class ShareParams {

	private String url;
	private String title;
	private int platform;
	private String imgUrl;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
