/*
 * Holds one article of the list as parsed from the site; setDate keeps the date twice, once raw
 * and once formatted.
 */
package com.zenvabex.dmgame.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Artcle {
	private String id;
	private String title;
	private String date;
	private String imgpath;
	private String comment;
	/**
	 * The raw pubdate (Unix seconds) as the site sends it. The cache stores this value, so reading
	 * the cache back calls setDate with it again.
	 */
	private String tempdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Keeps the raw value as tempdate and sets date to its readable day.
	 */
	public void setDate(String date) {
		this.tempdate = date;
		// Seconds times 1000 gives the milliseconds Date expects: 1400000000 becomes 1400000000000
		// ms, formatted to a day in the device's time zone. A value that is not a whole number
		// throws NumberFormatException.
		this.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(date) * 1000));
	}

	public String getTempdate() {
		return tempdate;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
