/*
 * Static helpers that read a stream into a string, show an alert with only an OK button, run chmod
 * as a shell command, and turn separator-delimited key=value text into a JSONObject.
 */
package com.selretix.bunny.utils;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BaseHelper {

	public static String convertStreamToString(InputStream inputStream) {
		// readLine strips line breaks, so lines are joined with nothing between them; the stream
		// is closed in finally even after a read error.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}

	public static void log(String tag, String msg) {
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(icon);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(android.R.string.ok, null);
		alertDialog.show();
	}

	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// exec starts the process without waiting for it; failures are only printed.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static JSONObject string2JSON(String data, String separator) {
		JSONObject jsonObject = new JSONObject();
		try {
			String[] dataArray = data.split(separator);
			for (int i = 0; i < dataArray.length; i++) {
				String result[] = dataArray[i].split("=");
				// The value is everything after the first '=', so "a=b=c" maps a to "b=c"; a part
				// with no '=' throws and stops parsing, keeping the keys already added.
				jsonObject.put(result[0], dataArray[i].substring(result[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
