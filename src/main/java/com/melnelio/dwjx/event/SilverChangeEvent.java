package com.melnelio.dwjx.event;

import com.melnelio.dwjx.server.bean.main.rsp.RspShare;

/**
 * The user's silver changed; data is the share reply that carries the new amount.
 */
public class SilverChangeEvent {

    public final RspShare data;

    public SilverChangeEvent(RspShare data) {
        this.data = data;
    }
}
