/*
 * Func1 used as a pass-through map step: casts the input to BaseResponse, hands it with groupId
 * and patientIds to PatientGroupPresenter.markGroupMembers, and returns the same response object.
 */
package app.hospital.presenter;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.List;

import rx.functions.Func1;

public final class ListResponseMapper implements Func1 {
    public final String groupId;
    public final List patientIds;

    public ListResponseMapper(String groupId, List patientIds) {
        this.groupId = groupId;
        this.patientIds = patientIds;
    }

    @Override
    public final Object call(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        PatientGroupPresenter.markGroupMembers(this.groupId, this.patientIds, response);
        return response;
    }
}
