/*
 * Holds one dot_id with its black and white lists of strings; @Keep stops the shrinker from
 * removing or renaming these fields.
 */
package com.dradenix.statistics.fliter;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class DotConfigResult implements Serializable {

	public int dot_id;
	public List<String> black_list;
	public List<String> white_list;

	@Override
	public String toString() {
		return "DotConfigResult{dot_id=" + dot_id + ", black_list=" + black_list
				+ ", white_list=" + white_list + '}';
	}
}
