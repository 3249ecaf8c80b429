/*
 * Keeps a map from survey code to a filled flag. The map is loaded from a CacheStore named
 * "jk_live" when the singleton is created, and the whole map is written back on each setFilled.
 * Reads use the in-memory map, so isFilled reflects the latest setFilled without reading storage
 * again.
 */
package app.live2;

import android.content.Context;

import lib.base.core.context.AppContextHolder;

import app.core.common.util.CacheStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录调查问卷是否已填写
 */
public class SurveyStateStore {

    private static final String SURVEY_STATE_KEY = "JK_LIVE_SURVEY_FILL_STATE";

    private Context context;

    private CacheStore store;

    private Map<String /*surveyCode*/, Boolean> surveyStates;

    private static volatile SurveyStateStore instance;

    private SurveyStateStore() {
        context = AppContextHolder.getContext();
        store = new CacheStore(context, "jk_live");
        loadStates();
    }

    private <T> T findState(Map<String, T> states, String key) {
        if (states != null) {
            return states.get(key);
        }
        return null;
    }

    public static SurveyStateStore getInstance() {
        if (instance == null) {
            instance = new SurveyStateStore();
        }
        return instance;
    }

    private void loadStates() {
        // The result is null when nothing has been stored; findState and saveState both handle a
        // null map.
        surveyStates = (Map<String, Boolean>) store.getObject(SURVEY_STATE_KEY);
    }

    /**
     * The map is created on the first save: setFilled(true, "S1") on an empty store writes
     * {S1=true} and keeps that map as surveyStates.
     */
    private <T> Map<String, T> saveState(Map<String, T> states, String key, String file, T value) {
        if (states == null) {
            states = new HashMap<>();
        }
        states.put(key, value);
        store.putObject(file, states);
        return states;
    }

    public boolean isFilled(String code) {
        Boolean state = findState(surveyStates, code);
        // A code with no stored state counts as not filled.
        return state == null ? false : state;
    }

    public void setFilled(boolean isFilled, String code) {
        surveyStates = saveState(surveyStates, code, SURVEY_STATE_KEY, isFilled);
    }

}
