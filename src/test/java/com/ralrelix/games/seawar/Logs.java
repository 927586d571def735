package com.ralrelix.games.seawar;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

// The messages written to the Android log under one tag, oldest first.
public class Logs {
	public static List<String> of(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
