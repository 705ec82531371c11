/*
 * Serializable key for a draft tied to a feed and a comment, optionally with report text. Two
 * drafts are equal when feedId and commentId match, whatever the report.
 */
package com.selretix.bunny.bean;

import java.io.Serializable;

public class Draft implements Serializable {
    public long feedId;
    public long commentId;
    public String report;

    public Draft() {
    }

    public Draft(long feedId, long commentId) {
        this.feedId = feedId;
        this.commentId = commentId;
    }

    public Draft(long feedId, long commentId,String report) {
        this.feedId = feedId;
        this.commentId = commentId;
        this.report=report;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Draft draft = (Draft) o;

        if (feedId!=draft.feedId){
            return false;
        }
        return commentId == draft.commentId;

    }

    @Override
    public int hashCode() {
        // Folds each long to 32 bits and mixes them as 31*h(feedId) + h(commentId); feedId 2 and
        // commentId 3 give 65.
        int result = (int) (feedId ^ (feedId >>> 32));
        result =31 * result + (int) (commentId ^ (commentId >>> 32));

        return result;
    }
}
