/*
 * Saves a user's recent-training list as a Java-serialized object in the app cache directory and
 * reads it back. Save and load build the same path from the cache directory and the name from
 * getFileNameById, which also creates that directory when it is missing. Loading returns an empty
 * list on any failure.
 */
package com.selretix.bunny.utils;

import android.content.Context;

import com.selretix.api.utils.AppUtils;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.bean.UserTraining;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * * @description 本地数据的读取，添加
 */
public class CacheDataUtils {

	public static final int recent_subject_list = 8; // 最近训练-主题数据

	/** 获取指定id的文件名 **/
	public static String getFileNameById(int id, String uid, Context context) {
		String path = AppUtils.getPath(context, AppUtils.StorageFile.cache);
		File baseDir = new File(path);
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}
		// With uid "42" and id 8 this gives "cachedata_42_8_.txt".
		String fileName = "cachedata_" + uid + "_" + id + "_.txt";
		LogUtils.e("CacheDataUtils__path" + path);
		return fileName;
	}

	public static void saveRecentSubList(String uid, List<UserTraining> data, Context context) {
		File file = null;
		// getFileNameById has already made sure the directory exists before the file is created
		// here.
		String filePath = AppUtils.getPath(context, AppUtils.StorageFile.cache) + File.separator + getFileNameById(recent_subject_list, uid, context);
		file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileOutputStream replaces any earlier content, so each save overwrites the whole
			// list.
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(data);
			oos.flush();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 最近训练主题数据读取
	 * 
	 * @param key
	 * @param context
	 */
	public static List<UserTraining> getRecentSubList(String key, Context context) {
		List<UserTraining> list = new ArrayList<UserTraining>();
		String filePath = AppUtils.getPath(context, AppUtils.StorageFile.cache) + File.separator + getFileNameById(recent_subject_list, key, context);
		LogUtils.e("CacheDataUtils.size()" + filePath);
		try {
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filePath));
			// The cast is unchecked; null entries are dropped while copying.
			List<UserTraining> allUsers = (ArrayList<UserTraining>) ois.readObject();
			for (UserTraining user : allUsers) {
				if (user != null) {
					list.add(user);
				}
			}
			ois.close();
		} catch (Exception e) {
			// A missing file, unreadable data or an object of the wrong type yields the empty
			// list.
			return list;
		}
		LogUtils.e("CacheDataUtils.size()" + list.size());
		return list;
	}

}
