/*
 * Rx Func1 singleton that casts its input to PatientInfoEntity, passes it to
 * PatientInfoCache.asEntity, and returns that same reference.
 */
package app.hospital.common;

import cn.ralvonia.hospital.database.entity.PatientInfoEntity;

import rx.functions.Func1;

public final class PatientInfoFunc implements Func1 {

    public static final PatientInfoFunc INSTANCE = new PatientInfoFunc();

    @Override
    public final Object call(Object object) {
        PatientInfoEntity res = (PatientInfoEntity) object;

        app.hospital.common.PatientInfoCache.asEntity(res);
        return res;
    }
}
