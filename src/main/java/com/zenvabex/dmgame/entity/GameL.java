/*
 * Plain holder of a game's id, title and picture path; GameListViewAdapter shows the title and
 * puts AppContasnts.path in front of the picture path.
 */
package com.zenvabex.dmgame.entity;

/**
 * One game of the catalogue list.
 */
public class GameL {
	private String id;
	private String title;
	private String imagpath;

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

	public String getImagpath() {
		return imagpath;
	}

	public void setImagpath(String imagpath) {
		this.imagpath = imagpath;
	}
}
