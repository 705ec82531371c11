package com.selretix.bunny.utils;

import com.selretix.bunny.bean.Desease;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils3 {
	private static long lastClickTime;
	private static long lastClickTime1;

	/**
	 * Returns true for a second call within 800 ms. A rejected click does not reset the timer, and
	 * a clock moved backwards never counts as a double click.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	/**
	 * Keeps a separate timestamp from the version without an argument, so the two never block each
	 * other.
	 */
	public static boolean isFastDoubleClick(int intervalTime) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime1;
		if (0 < timeD && timeD < intervalTime) {
			return true;
		}
		lastClickTime1 = time;
		return false;
	}

	public static String getDeseaseNames(List<Desease> disease) {
		StringBuilder diseaseNames = new StringBuilder();
		int i = 0;
		for (Desease desease : disease) {
			diseaseNames.append(desease.name);
			// Names are joined with newlines and no trailing one.
			if (i != (disease.size() - 1)) // 当不是最后一个疾病时，拼接换行符
				diseaseNames.append("\n");
			i++;
		}
		return diseaseNames.toString();
	}

	public static String getDeseaseNamesToString(List<Desease> disease) {
		String diseaseNames = "";
		for (int i = 0; i < disease.size(); i++) {
			// The reference comparison only holds for the literal "", so an empty first name lets
			// the next name replace the text instead of being appended.
			if (diseaseNames == "") {
				diseaseNames = disease.get(i).name;
			} else {
				diseaseNames = diseaseNames + " " + disease.get(i).name;
			}
		}
		return diseaseNames;
	}

	public static <T> boolean isEmpty(final List<T> list) {
		return ((list == null) || list.isEmpty());
	}

	public static boolean isEqualsListDisease(final List<Desease> currentList, final List<Desease> netList) {
		if (isEmpty(currentList) && !isEmpty(netList)) {
			return false;
		}
		if (!isEmpty(currentList) && isEmpty(netList)) {
			return false;
		}
		if (isEmpty(currentList) && isEmpty(netList)) {
			return true;
		}
		// Both lists are non-empty here. Equality depends on Desease.equals and counts
		// matches, so duplicates can make unequal lists compare as equal.
		if (currentList.size() - netList.size() != 0) {
			return false;
		}
		int i = 0;
		for (Desease desease : currentList) {
			if (netList.contains(desease)) {
				i++;
			}
		}
		if (i == netList.size()) {
			return true;
		}
		return false;
	}

	public static List<Long> ObjetToId(List<Desease> diseases) {
		if (isEmpty(diseases)) {
			return null;
		}
		List<Long> ids = new ArrayList();
		for (Desease desease : diseases) {
			ids.add(Long.valueOf(desease.id));
		}
		return ids;
	}

	public static List<Long> ObjetToJointId(List<Desease> diseases) {
		if (isEmpty(diseases)) {
			return null;
		}
		List<Long> jointids = new ArrayList();
		// Uses only the joint of the first disease.
		jointids.add(Long.parseLong(diseases.get(0).joint + ""));
		return jointids;
	}

	public static List<Long> ObjetToLastFids(List<Integer> fids) {
		if (isEmpty(fids)) {
			return null;
		}
		List<Long> fidlist = new ArrayList();
		// Keeps only the first fid.
		fidlist.add(Long.parseLong(fids.get(0) + ""));
		return fidlist;
	}
}
