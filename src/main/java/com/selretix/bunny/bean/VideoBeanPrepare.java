/*
 * Loads video descriptions from JSON files on local storage and prepares them for playback.
 * getListVideoFormFile parses the workouts array into Video objects. reSetListVideo then looks up
 * each video's tips and audio entries by id in further JSON files, attaching subtitles and cue
 * lists with resolved file paths and absolute offsets. writeAssetsToSd copies a bundled asset onto
 * storage, and isFileOK reports whether downloaded files exist with the expected MD5.
 */
package com.selretix.bunny.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selretix.api.utils.LogUtils;
import com.selretix.bunny.utils.FileUtils;
import com.selretix.bunny.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBeanPrepare {

    public static String videoMp4 = "http://www.media.example/video.mp4";
    public static String videoJsonFile = "http://www.media.example/video.json";
    public static String tipsJsonFile = "http://www.media.example/subtext.json";
    public static String audioJsonFile = "http://www.media.example/audio.json";

    public static String audio_1 = "http://www.media.example/audio_1.mp3";
    public static String audio_2 = "http://www.media.example/audio_2.mp3";




    /**
     * Reads the whole file and, if its object has a tips key, uses that string as a JSON array of
     * Tips. Returns the first entry whose id equals tipsId, or null when the text is empty, the
     * list is null or no id matches. A malformed file surfaces to the caller as JSONException.
     */
    public static Tips getTipsFormFile(String filePath, Gson gson, String tipsId) throws JSONException {
        String json = FileUtils.getJsonFromFile(filePath);
        JSONObject jsonObject = new JSONObject(json);

        LogUtils.e(json);
        if (jsonObject.has("tips")) {
            json = jsonObject.getString("tips");
        }
        if (!TextUtils.isEmpty(json)) {
            LogUtils.e(json);
            List<Tips> tipsList = gson.fromJson(json,
                    new TypeToken<List<Tips>>() {
                    }.getType());
            if (tipsList != null) {
                for (Tips tips : tipsList) {
                    if (tips.id.equals(tipsId)) {
                        return tips;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Performs the same lookup as getTipsFormFile, but over the audio key, matching Audio entries
     * by audioId.
     */
    public static Audio getAudioFormFile(String filePath, Gson gson, String audioId) throws JSONException {
        String json = FileUtils.getJsonFromFile(filePath);
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("audio")) {
            json = jsonObject.getString("audio");
        }
        if (!TextUtils.isEmpty(json)) {
            LogUtils.e(json);
            List<Audio> audios = gson.fromJson(json,
                    new TypeToken<List<Audio>>() {
                    }.getType());
            if (audios != null) {
                for (Audio audio : audios) {
                    if (audio.id.equals(audioId)) {
                        return audio;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Takes the workouts array from the file and converts it to Video objects with Gson. Returns
     * null only when that text is empty.
     */
    public static List<Video> getListVideoFormFile(String path, Gson gson) throws JSONException {

        LogUtils.e(path);
        String json = FileUtils.getJsonFromFile(path);
        LogUtils.e(json);
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has("workouts")) {
            json = jsonObject.getString("workouts");
        }
        if (!TextUtils.isEmpty(json)) {
            List<Video> videoList = gson.fromJson(json,
                    new TypeToken<List<Video>>() {
                    }.getType());

            return videoList;
        }
        return null;
    }

    /**
     * Mutates each Video in place and collects the same objects into a new list, so the caller's
     * list and the result share instances. A video with an empty tips, train_audio or video_audio
     * field skips the matching lookup.
     */
    public static List<Video> reSetListVideo(List<Video> videoList, Context context, Gson gson) throws JSONException {


        List<Video> newVideoList = new ArrayList<>();
        for (Video video : videoList) {

            if (!TextUtils.isEmpty(video.tips)) {
                LogUtils.e(video.tips + "--" + FileUtils.getMediaPathFromFileName(context, video.tips));
                Tips tips = getTipsFormFile(FileUtils.getMediaPathFromFileName(context, video.tips), gson, video.tips_id);
                // When no tips entry matches, subtexts keeps whatever value came from parsing.
                if (tips != null) {
                    video.subtexts = tips.subtexts;
                }
            }

            if (!TextUtils.isEmpty(video.train_audio)) {
                Audio traingAudio = getAudioFormFile(FileUtils.getMediaPathFromFileName(context, video.train_audio), gson, video.train_audio_id);
                if (traingAudio != null) {
                    video.traingcues = traingAudio.cues;
                }

                // This step runs even when the lookup found nothing, so cues parsed with the video
                // still get paths and offsets.
                if (video.traingcues != null) {
                    List<Cues> cuesList = new ArrayList<>();
                    for (Cues cues : video.traingcues) {
                        cues.audioStorePath = FileUtils.getMediaPathFromFileName(context, cues.name);
                        // Shifts the cue's own offset by the video's start, so offset_sec 3 with
                        // video_start_time 10 gives realoffset_sec 13. The sum is narrowed to int.
                        cues.realoffset_sec = (int) (cues.offset_sec + video.video_start_time);
                        cuesList.add(cues);
                    }
                    video.traingcues = cuesList;
                }
            }

            if (!TextUtils.isEmpty(video.video_audio)) {
                Audio videoAudio = getAudioFormFile(FileUtils.getMediaPathFromFileName(context, video.video_audio), gson, video.video_audio_id);
                if (videoAudio != null) {
                    video.videocues = videoAudio.cues;
                }

                if (video.videocues != null) {
                    List<Cues> cuesList = new ArrayList<>();
                    for (Cues cues : video.videocues) {
                        cues.audioStorePath = FileUtils.getMediaPathFromFileName(context, cues.name);
                        // Uses train_start_time here, so a cue at 5 with train_start_time 20 lands
                        // at 25.
                        cues.realoffset_sec = (int) (cues.offset_sec + video.train_start_time);
                        cuesList.add(cues);
                    }

                    video.videocues = cuesList;
                }
            }
            // This path is set for every video, including those without tips or audio.
            video.videoStorePath = FileUtils.getMediaPathFromFileName(context, video.video);
            newVideoList.add(video);
        }
        return newVideoList;
    }



    /**
     * Copies an asset file to the media store path.
     */
    public static void writeAssetsToSd(Context context, String fileName, String storeName) {

        // Opens the asset, creates or truncates the target file, then copies in 2048-byte chunks
        // until read returns zero or less. An IOException is printed and not rethrown, and the
        // method returns normally.
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            File file=new File(FileUtils.getMediaStorePath(context,storeName));
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks every entry without stopping early. Returns false if any file is missing or its MD5
     * string differs from md5, and true for an empty list. An exception while hashing is printed
     * and leaves the result unchanged.
     */
    public static boolean isFileOK(List<DownLoadInfoMessage> downLoadInfoMessages) {

        boolean bool = true;
        for (DownLoadInfoMessage downLoadInfoMessage : downLoadInfoMessages) {
            File file = new File(downLoadInfoMessage.storePath);
            if (file.exists()) {
                try {
                    if (!MD5.getFileMD5String(file).equals(downLoadInfoMessage.md5)) {
                        bool = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bool = false;
            }
        }
        return bool;
    }
}
