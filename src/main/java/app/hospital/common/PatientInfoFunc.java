package app.hospital.common;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import s.s.p_2;

public final class PatientInfoFunc implements p_2 {

    public static final PatientInfoFunc INSTANCE = new PatientInfoFunc();

    /**
     * The argument must be a PatientInfoEntity. The same object is returned after
     * PatientInfoCache.asEntity receives it.
     */
    @Override
    public final Object call(Object object) {
        PatientInfoEntity res = (PatientInfoEntity) object;

        app.hospital.common.PatientInfoCache.asEntity(res);
        return res;
    }
}
