// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.business.data;

import java.io.Serializable;

/** A webinar as the live service describes it: a plain holder. */
public class WebinarInfo implements Serializable {
    public String webinar_id;
    public String join_id;
    public String vss_token;
    public String vss_room_id;
    /** 1 living, 2 not started, 3 ended (as the app reads it). */
    public int status;
}
