package com.melnelio.dwjx.server.bean.user;

/**
 * The member record of a user: who they are and their membership.
 */
public class IntegratedEduBean {
    public long uid;
    public String username;
    public String realname;
    public String partname;
    public int is_vip;
    /** Seconds since 1970; 0 when never a member. */
    public long vip_end_time;

    /**
     * Reply of the member request.
     */
    public static class RspMember {
        public IntegratedEduBean member;
    }
}
