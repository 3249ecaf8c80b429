/*
 * Supplies a patient's note, keyed by patient id, to the AbstractGlideCache base through its
 * fetch, save, local-fetch and null-value hooks. The fetch hook reads the patient from
 * PatientDaoImpl and emits the note. The local hook emits null, saving does nothing, and the null
 * value is "". One shared instance is returned by get().
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import rx.Observable;

public class ConversationGlideCache extends AbstractGlideCache<String, String> {

    private static ConversationGlideCache instance = new ConversationGlideCache();

    @Override
    protected @NonNull
    Observable<String> fetchData(String s) {
        return loadNoteById(s);
    }

    @Override
    protected void saveData(String s, String note) {
        saveNoteById(s, note);
    }

    @Override
    protected @NonNull
    String getNullValue() {
        return defaultText();
    }

    @Override
    protected @NonNull
    Observable<String> fetchLocalData(String s) {
        return loadEmptyById(s);
    }

    public static ConversationGlideCache get() {
        return instance;
    }

    protected @NonNull
    Observable<String> loadNoteById(String patientId) {
        // Observable.just takes an already computed value, so the patient lookup runs when this
        // method is called, not when the result is subscribed to.
        return Observable.just(PatientDaoImpl.getPatientById(patientId))
                .map(ConversationGlideCache::extractNote);
    }

    private static String extractNote(PatientInfoEntity patient) {
        // A missing patient and an empty note both map to null.
        if (patient != null && !TextUtils.isEmpty(patient.getPatientNote())) {
            return patient.getPatientNote();
        }
        return null;
    }

    protected @NonNull
    Observable<String> loadEmptyById(String s) {
        return Observable.just(null);
    }

    protected void saveNoteById(String patientId, String note) {
    }

    protected @NonNull
    String defaultText() {
        return "";
    }

}
