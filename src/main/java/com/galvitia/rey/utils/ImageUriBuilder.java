package com.galvitia.rey.utils;

public class ImageUriBuilder {

	// The image loader's uri of a picture: its file path as a "file://" uri (imageId is not needed).
	public static String build(int imageId, String pathFile) {
		return pathFile.startsWith("file://") ? pathFile : "file://" + pathFile;
	}
}
