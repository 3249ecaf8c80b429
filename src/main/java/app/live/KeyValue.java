package app.live;

/** 键值对 */
public class KeyValue {

	/** 键 */
	public String key;

	/** 值 */
	public String value;
}
