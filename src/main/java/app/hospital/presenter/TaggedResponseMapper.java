/*
 * Func1 used as a pass-through map step: casts the input to BaseResponse, passes it with groupId
 * and modifiedIds to PatientGroupPresenter.unmarkGroupMembers, and returns the same object; a
 * non-BaseResponse input throws ClassCastException.
 */
package app.hospital.presenter;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.List;

import rx.functions.Func1;

public final class TaggedResponseMapper implements Func1 {
    public final String groupId;
    public final List modifiedIds;

    public TaggedResponseMapper(String groupId, List modifiedIds) {
        this.groupId = groupId;
        this.modifiedIds = modifiedIds;
    }

    @Override
    public final Object call(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        PatientGroupPresenter.unmarkGroupMembers(this.groupId, this.modifiedIds, response);
        return response;
    }
}
