package com.selretix.bunny.bean;

import android.widget.LinearLayout;

/**
 * 群消息跟新liseview 用到的数据类，缓存布局的 大小
 */
public class LayoutBean {

    /**
     * 缓存textview 名字和 职业 的 宽 高
     */
    public LinearLayout.LayoutParams nickParams;
    /**
     * Both params start as null; call init() before use, which replaces any earlier instances with
     * fresh WRAP_CONTENT ones.
     */
    public LinearLayout.LayoutParams jobParams;

    /**
     * 缓存  nickname  name  热点
     */
    public int nickNameMaxLength = -1;
    /**
     * -1 marks a length that has not been measured yet; any real length is zero or more.
     */
    public int jobMaxlength = -1;

    /**
     * 标识   nickname  name  热点 缓存是否正确
     */
    public boolean isNickNameEllipeSize;

    /**
     * Creates new WRAP_CONTENT params each call, so earlier cached sizes are dropped.
     */
    public void init (){
        nickParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        jobParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
