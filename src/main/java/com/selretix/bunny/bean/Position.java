package com.selretix.bunny.bean;

import java.io.Serializable;

/**
 * Where a search hit lies in the text of a SearchMsg.
 */
public class Position implements Serializable {
    /**
     * Hit spans from offset, length characters long.
     */
    public int offset;
    public int length;
}
