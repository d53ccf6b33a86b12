/*
 * Groups image items under a folder with a name, path and cover item; two folders are equal when
 * both path and name match, and never when this folder lacks either.
 */
package com.dradenix.multiselector.bean;

import app.log.LogReporter;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
	public String name;
	public String path;
	public ImageItem cover;
	public ArrayList<ImageItem> images;

	@Override
	public boolean equals(Object o) {
		try {
			if (null != path && null != name) {
				ImageFolder other = (ImageFolder) o;
				return this.path.equals(other.path) && this.name.equals(other.name);
			}
			return false;
		} catch (ClassCastException e) {
			LogReporter.errorWithStack("ImageFolder", e);
		}
		return super.equals(o);
	}
}
