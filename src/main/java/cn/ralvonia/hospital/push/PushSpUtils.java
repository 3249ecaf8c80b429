/*
 * Holds the push registration id, the push channel and the on/off push switch in a lazily created
 * singleton. Each value is cached in memory and written through to the "jkhospital_push"
 * preferences file. A save sets both the field and storage; a load reads storage only while its
 * field is still empty, so later loads return the cached value. onCustomMessage in PushServiceImpl
 * reads the switch and treats 0 as off.
 */
package cn.ralvonia.hospital.push;

import cn.ralvonia.api.utils.SharedPreferencesUtils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.library.android.push.utils.Target;

/**
 * @classDescription 属性存取
 */
public class PushSpUtils {

    public static final  String HOSPITAL_SHARED_PREFERENCE          = "jkhospital_push";
    public static final  String HOSPITAL_SHARED_PREFERENCE_PUSH_TYPE        = "SHARED_PREFERENCE_PUSH_INFO_TYPE";
    public static final  String HOSPITAL_SHARED_PREFERENCE_PUSH_REGID       = "SHARED_PREFERENCE_PUSH_INFO_REGID";
    public static final  String HOSPITAL_SHARED_PREFERENCE_PUSH_SWITCH = "SHARED_PREFERENCE_PUSH_SWITCH";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PushSpUtils instance;

    private SharedPreferencesUtils sharedPreferences;

    private String regId;
    private Target pushType;
    private Integer pushSwitch;

    private PushSpUtils() {

        initSharedPreferences();
    }

    public static PushSpUtils getInstance() {
        if (instance == null) {
            synchronized (PushSpUtils.class) {
                if (instance == null) {
                    instance = new PushSpUtils();
                }
            }

        }
        return instance;
    }

    public void saveRegId(String regId) {
        this.regId = regId;
        sharedPreferences.saveObj(HOSPITAL_SHARED_PREFERENCE_PUSH_REGID, regId);
    }

    public String loadRegId() {
        // An empty cached id also counts as missing, so an empty saved id sends every call back to
        // storage.
        if (regId == null || regId.isEmpty()) {
            regId = (String) sharedPreferences.getObj(HOSPITAL_SHARED_PREFERENCE_PUSH_REGID);
        }
        return regId;
    }

    public void savePushType(Target type) {
        this.pushType = type;
        // The Target is stored as its int code and turned back into a Target with Target.valueOf
        // in loadPushType.
        sharedPreferences.saveObj(HOSPITAL_SHARED_PREFERENCE_PUSH_TYPE, type.getType());
    }

    public Target loadPushType() {
        if (pushType == null) {
            Object obj = sharedPreferences.getObj(HOSPITAL_SHARED_PREFERENCE_PUSH_TYPE);
            // With nothing stored the result stays null and the next call tries storage again.
            if (obj != null) {
                pushType = Target.valueOf((int) obj);
            }
        }
        return pushType;
    }

    public void savePushSwitch(int pushSwitch) {
        this.pushSwitch = pushSwitch;
        sharedPreferences.saveObj(HOSPITAL_SHARED_PREFERENCE_PUSH_SWITCH, pushSwitch);
    }

    public int loadPushSwitch() {
        if (pushSwitch == null) {
            Object obj = sharedPreferences.getObj(HOSPITAL_SHARED_PREFERENCE_PUSH_SWITCH);
            pushSwitch = obj != null
                    ? (int) obj
                    : 1;//首次默认打开
        }
        return pushSwitch;
    }

    private void initSharedPreferences() {
        if (sharedPreferences != null) {
            return;
        }
        sharedPreferences =
                new SharedPreferencesUtils(ContextManager.getContext(), HOSPITAL_SHARED_PREFERENCE);
    }

}
