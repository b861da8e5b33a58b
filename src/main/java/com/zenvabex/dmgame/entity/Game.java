/*
 * Holds one game's detail record for GamedetailActivity to show. Every field is a plain string set
 * through its setter, except the walkthrough list.
 */
package com.zenvabex.dmgame.entity;

import java.util.List;

/**
 * One game's details with its walkthroughs.
 */
public class Game {
	/**
	 * id has a setter but no getter, so it is stored but never read back through this class.
	 */
	private String id;
	private String imagpath;
	private String title;
	private String type;
	private String kaifashang;
	private String fashoushang;
	private String platform;
	private String site;
	private String date;
	/**
	 * May be null; GamedetailActivity checks for that before it builds the walkthrough list.
	 */
	private List<Gonglue> gonglues;

	public void setId(String id) {
		this.id = id;
	}

	public String getImagpath() {
		return imagpath;
	}

	public void setImagpath(String imagpath) {
		this.imagpath = imagpath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKaifashang() {
		return kaifashang;
	}

	public void setKaifashang(String kaifashang) {
		this.kaifashang = kaifashang;
	}

	public String getFashoushang() {
		return fashoushang;
	}

	public void setFashoushang(String fashoushang) {
		this.fashoushang = fashoushang;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Gonglue> getGonglues() {
		return gonglues;
	}

	public void setGonglues(List<Gonglue> gonglues) {
		this.gonglues = gonglues;
	}
}
