package com.melnelio.dwjx.server.bean.course.rsp;

/**
 * The "mine" page's numbers: silver, studied courses, power, points, membership notice, and the
 * user's ranks (rank number, and the share of users ranked below, 0..1) by points, comments and
 * shares.
 */
public class RspMineData {
    private float cash;
    private long total;
    private int power_value;
    private long lg_points;
    private String pay_notice;
    private String partname;
    private String realname;
    private int integral_rank;
    private float integral_rank_zb;
    private int pl_rank;
    private float pl_rank_zb;
    private int share_rank;
    private float share_rank_zb;

    public float getCash() {
        return cash;
    }

    public long getTotal() {
        return total;
    }

    public int getPower_value() {
        return power_value;
    }

    public long getLg_points() {
        return lg_points;
    }

    public String getPay_notice() {
        return pay_notice;
    }

    public String getPartname() {
        return partname;
    }

    public String getRealname() {
        return realname;
    }

    public int getIntegral_rank() {
        return integral_rank;
    }

    public float getIntegral_rank_zb() {
        return integral_rank_zb;
    }

    public int getPl_rank() {
        return pl_rank;
    }

    public float getPl_rank_zb() {
        return pl_rank_zb;
    }

    public int getShare_rank() {
        return share_rank;
    }

    public float getShare_rank_zb() {
        return share_rank_zb;
    }
}
