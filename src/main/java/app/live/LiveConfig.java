package app.live;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveConfig implements Serializable {

    public String name = "";      //用户的 App 应用名。
    public String description = "";      //用户的 App 应用描述。
    public int channels = 2;//音频通道数
    public int bitrate = 1500000;//比特率
    public int frameRate = 20;//视频帧速率
    public int keyFrameInterval = 1;   //IFrame 间隔
    /**
     * Unlike the string defaults above, roomId, token, pushUrl, streamKey and serverUrl start as
     * null, not empty.
     */
    public String roomId;
    public String cover = "";     //直播封面。
    public String title = "";     //标题。
    public String token;
	public String pushUrl;
	public String streamKey;
    public int maxRetry = 6;
	public String serverUrl;
	public List<String> tags = new ArrayList<>(); 
}
