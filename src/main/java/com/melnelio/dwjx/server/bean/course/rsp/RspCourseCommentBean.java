package com.melnelio.dwjx.server.bean.course.rsp;

import java.util.List;

/**
 * One page of a course's comments, newest first, and how many there are in all.
 */
public class RspCourseCommentBean {
    public List<CommentBean> list;
    public int total;

    public static class CommentBean {
        public String username;
        public String content;
        /** Stars, 0..5. */
        public float rating;
        /** Seconds since 1970. */
        public long dateline;
    }
}
