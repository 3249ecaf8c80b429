/*
 * Plugs patient entities into the generic ResourceCache as one shared instance keyed by patient
 * id, filling entries from PatientRepository and using a single shared empty entity as the
 * placeholder. updatePatientInfo lets callers change a patient's note directly in the cache,
 * without going through any source.
 */
package app.hospital.common;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import rx.Observable;

/**
 * The remote fetch always yields null, so values come only from PatientRepository. saveToSource
 * does nothing.
 */
public class PatientInfoCache extends ResourceCache<String, PatientInfoEntity> {
    private static PatientInfoCache INSTANCE = new PatientInfoCache();
    /**
     * Shared placeholder object; updatePatientInfo never writes into it.
     */
    public static final PatientInfoEntity EMPTY_PATIENT  = new PatientInfoEntity();

    public static PatientInfoCache getInstance() {
        return INSTANCE;
    }

    @androidx.annotation.NonNull
    @Override
    public Observable<PatientInfoEntity> fetchRemote(String s) {
        return Observable.just(null);
    }

    @androidx.annotation.NonNull
    @Override
    public Observable<PatientInfoEntity> fetchLocal(String patientId) {
        // The repository lookup runs when fetchLocal is called, not when the observable is
        // subscribed, and asEntity passes its result through unchanged.
        return Observable.just(PatientRepository.getPatientById(patientId))
                .map(PatientInfoCache::asEntity);
    }

    @Override
    @androidx.annotation.NonNull
    public PatientInfoEntity getPlaceholder() {
        return EMPTY_PATIENT;
    }

    public void updatePatientInfo(String patientId, String patientNote) {
        if (patientId == null){
            return;
        }
        PatientInfoEntity cached = getFromCache(patientId);
        // A missing entry or the shared placeholder is replaced by a new entity holding only the
        // id and the note, so the note never lands on EMPTY_PATIENT, which is shared by every
        // patient.
        if (cached == null || cached == EMPTY_PATIENT) {
            cached = new PatientInfoEntity();
            cached.setPatientId(patientId);
            cached.setPatientNote(patientNote);
            putToCache(patientId, cached);
        } else {
            // Existing entries are changed in place, so anyone holding that object sees the new
            // note.
            cached.setPatientNote(patientNote);
        }
    }

    public static PatientInfoEntity asEntity(PatientInfoEntity patientInfoDatabase) {
        return patientInfoDatabase;
    }

    @Override
    public void saveToSource(String s, PatientInfoEntity patientInfoEntity) {

    }
}
