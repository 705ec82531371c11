/*
 * Holds one video entry's metadata as public fields: media file names, ids of tips and audio
 * entries, and the cue and subtitle lists that VideoBeanPrepare fills in after loading. toString
 * renders the fields into a single line.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class Video {

    public String id;
    public String name;
    public int type;
    public long time;

    public int intensity;

    /**
     * When VideoBeanPrepare.reSetListVideo builds realoffset_sec, video_start_time is added to
     * each training cue's offset and train_start_time to each video cue's offset.
     */
    public long video_start_time;
    public long train_start_time;
    public String category;
    public String subtext;

    /**
     * 训练目标
     */
    public int benchmark;

    public int repeat_max;
    public int preposition_angle;
    public int preposition_day;

    public String video;
    public String image;
    public String tips;
    public String version;
    /**
     * reSetListVideo sets this from the video file name, overwriting any parsed value.
     */
    public String videoStorePath;
    /**
     * 训练过程中用的语音
     */
    public String train_audio;
    public String train_audio_id;

    public String video_audio;
    public String video_audio_id;
    public String tips_id;
    /**
     * 训练协议内容
     */
    public String train_protocol;

    /**
     * reSetListVideo replaces these lists with cues whose storage path and real offset are
     * resolved. subtexts comes from the matching tips entry.
     */
    public List<Cues> traingcues;
    public List<Cues> videocues;
    public List<Subtext> subtexts;

    @Override
    public String toString() {
        // Builds one string by concatenation. Collections print through their own toString, and
        // null fields appear as null.
        return "Video{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", intensity=" + intensity +
                ", video_start_time=" + video_start_time +
                ", train_start_time=" + train_start_time +
                ", category='" + category + '\'' +
                ", repeat_max=" + repeat_max +
                ", subtext='" + subtext + '\'' +
                ", benchmark=" + benchmark +
                ", preposition_angle=" + preposition_angle +
                ", preposition_day=" + preposition_day +
                ", video='" + video + '\'' +
                ", image='" + image + '\'' +
                ", audio='" + '\'' +
                ", tips='" + tips + '\'' +
                ", version='" + version + '\'' +
                ", videoStorePath='" + videoStorePath + '\'' +
                ", train_audio='" + train_audio + '\'' +
                ", train_audio_id='" + train_audio_id + '\'' +
                ", video_audio='" + video_audio + '\'' +
                ", video_audio_id='" + video_audio_id + '\'' +
                ", tips_id='" + tips_id + '\'' +
                ", traingcues=" + traingcues +
                ", videocues=" + videocues +
                ", subtexts=" + subtexts +
                '}';
    }
}
