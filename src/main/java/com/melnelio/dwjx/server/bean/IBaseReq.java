package com.melnelio.dwjx.server.bean;

/**
 * A request to the app's server: its JSON body and its URL relative to AppConfig.BASE_URL.
 */
public interface IBaseReq {
    String getReqParams();

    String getReqUrl();
}
