/*
 * Holds one guide entry with id, title, writer and description. The title, writer and description
 * setters prefix each value with a fixed label before storing it, so the getters return
 * display-ready text.
 */
package com.zenvabex.dmgame.entity;

public class Gonglue {
	private String id;
	private String title;
	private String writer;
	private String description;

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
		this.title = "主题："+title;
	}

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = "作者："+writer;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = "内容："+description;
	}

	/**
	 * Stores the values unchanged, so objects built here carry no label prefix, unlike those
	 * filled through the setters.
	 */
	public Gonglue(String id, String title, String writer, String description) {
		super();
		this.id = id;
		this.title = title;
		this.writer = writer;
		this.description = description;
	}

	public Gonglue() {
		super();
	}

	@Override
	public String toString() {
		return "Gonglue [id=" + id + ", title=" + title + ", writer=" + writer + ", description=" + description + "]";
	}

}
