/*
 * Holds a message type and its raw JSON payload. fromJson parses the payload with fastjson into
 * whatever Type is passed, and the three constants are type values to compare getType against.
 */
package app.live.model;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class JsonMessage {

	public static final String TYPE_ROOM_INFO_UPDATE = "roomInfoUpdate";
	public static final String TYPE_LIVE_BREAK_UP = "live_break_up";
	public static final String TYPE_LIKE = "like";

	private String json;
	private String type;

	public String getJson() {
		return json;
	}

	public String getType() {
		return type;
	}

	public <T> T fromJson(Type clazz) {
		return JSON.parseObject(json, clazz);
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setType(String type) {
		this.type = type;
	}
}
