/*
 * Maps a message's content tag to the action that handles it. registerAction stores a class, and
 * actionFor builds a new instance of it on each lookup; registerSingle builds one instance at
 * registration and returns it every time. Registering a tag either way drops it from the other
 * map, so each tag lives in one map only. All public methods lock on the class.
 */
package app.im.action;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.system.JKIMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息处理 Action 登记处: 按内容的 actionName (消息的 contentObjTag) 找处理类.
 * registerAction 的类每次查找新建一个实例, registerSingle 的类只建一个并复用.
 */
public class ActionRegistry {

	private static final Map<String, Class<? extends MessageAction>> actions = new HashMap<>();
	private static final Map<String, MessageAction> singles = new HashMap<>();

	public static synchronized void registerAction(Class<? extends MessageAction> actionClass) {
		String name = actionNameOf(actionClass);
		// Removing the tag first lets a later registerAction replace an earlier registerSingle for
		// the same tag.
		singles.remove(name);
		actions.put(name, actionClass);
	}

	public static synchronized void registerSingle(Class<? extends MessageAction> actionClass) {
		String name = actionNameOf(actionClass);
		actions.remove(name);
		singles.put(name, newAction(actionClass));
	}

	/** The action for the message's content tag, or null when none is registered. */
	public static synchronized MessageAction actionFor(JKIMMessage message) {
		if (message == null || message.getContentObjTag() == null) {
			return null;
		}
		MessageAction single = singles.get(message.getContentObjTag());
		if (single != null) {
			return single;
		}
		Class<? extends MessageAction> actionClass = actions.get(message.getContentObjTag());
		return actionClass == null ? null : newAction(actionClass);
	}

	private static String actionNameOf(Class<? extends MessageAction> actionClass) {
		// Reading the tag creates a throwaway instance, so registering fails with
		// IllegalArgumentException when the content class lacks the annotation or the action
		// cannot be built.
		JKIMMessageTag tag = newAction(actionClass).contentClass().getAnnotation(JKIMMessageTag.class);
		if (tag == null) {
			throw new IllegalArgumentException(actionClass.getName() + " handles a content class without JKIMMessageTag");
		}
		return tag.actionName();
	}

	private static MessageAction newAction(Class<? extends MessageAction> actionClass) {
		try {
			// Needs an accessible no-argument constructor, and any exception here becomes
			// IllegalArgumentException.
			return actionClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + actionClass.getName(), e);
		}
	}
}
