/*
 * Callback contract for one action on a feed entry, given its id and a type string.
 */
package com.selretix.bunny.adapter.FeedInterface;

public interface FeedAvtalInterface {
    void clcickAvtal(long feedId, String t_type);
}
