package com.x62.sander.utils;

import java.io.File;

import commons.app.base.AppBase;

/**
 * Locations of the files the app keeps in its own data folder.
 */
public class PathUtils {

	public static File getAppDataFile() {
		return AppBase.getInstance().getContext().getFilesDir();
	}

	public static String getImageFilePath(String name) {
		return new File(new File(getAppDataFile(), "image"), name).getAbsolutePath();
	}
}
