/*
 * Serializable holder for one album: an int image id, the album name, two path strings and a list
 * of PhotoInfo entries, read and written through plain getters and setters that do no checks.
 */
package com.galvitia.rey.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int image_id;
	private String name_album;
	private String path_absolute;
	private String path_file;
	private List<PhotoInfo> list;

	public int getImage_id() {
		return image_id;
	}

	public List<PhotoInfo> getList() {
		return list;
	}

	public String getName_album() {
		return name_album;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	public String getPath_file() {
		return path_file;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getList.
	 */
	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}

	public void setName_album(String name_album) {
		this.name_album = name_album;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

}
