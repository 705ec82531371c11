/*
 * Groups the chosen images, their URL strings and a current position so the whole set can be
 * passed as one Serializable.
 */
package com.selretix.bunny.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 存储选择图片的index，便于预览
 */
public class ChooseImageTempBean implements Serializable {
    public int index;
    public List<SelectImage> selectImages;
    public List<String> urls;
}
