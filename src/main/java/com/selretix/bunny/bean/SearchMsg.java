/*
 * Wraps a search result item of any type T with its display text and a list of Position entries.
 */
package com.selretix.bunny.bean;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.List;

public class SearchMsg<T> implements Serializable {

   public T data;
    /**
     * 输入的文字
     */
   public SpannableString spannableString;

    /**
     * 中的文字
     */
  public List<Position> positions;

}
