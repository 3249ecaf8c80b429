/*
 * Serializable holder of public live-session settings: room and join identifiers, tokens, notice
 * text, video and buffering numbers, and a filter list. Defaults keep broId, broToken, watchId and
 * key non-null and start filters as an empty, mutable list.
 */
package cn.ralvonia.hospital.live;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Param implements Serializable {
    public String join_id;
    public String webinar_id;
    public String vssRoomId;
    public String vssToken;
    public String broId = "";
    public String broToken = "";
    public String noticeContent;
    public int pixel_type = 2;
    public int videoBitrate = 1500_000;
    public int videoFrameRate = 20;
    public int screenOri = 1;
    public String watchId = "";
    public String key = "";
    public int bufferSecond = 6;

    public List<String> filters = new ArrayList<>();

}
