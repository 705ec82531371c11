/*
 * Package-private holder of a return type and a list of FeedFollowBean.DataBean.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class FollowRecommendData {

    int ReturnType;
    List<FeedFollowBean.DataBean> dataBeanList;

}
