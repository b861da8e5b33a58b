/*
 * One entry of an article's comment list: who wrote it, its floor and its text, each filled
 * through a setter.
 */
package com.zenvabex.dmgame.entity;

public class Comment {
	private String username;
	private String floor;
	private String content;
	/**
	 * The commenter's picture. The comment list of the site carries none, so it stays null and the
	 * adapter shows no picture.
	 */
	private String imagpath;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * There is no setter, so this always returns null.
	 */
	public String getImagpath() {
		return imagpath;
	}
}
