/*
 * Supplies the invite-doctor card for SingleQrFragment and, while building it, enables the next
 * step on the host InviteActivity.
 */
package cn.ralvonia.hospital.fragment;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.model.CardInfo;

class InviteDoctorFragment extends SingleQrFragment {
    @Override
    public CardInfo createCardInfo() {
        ((InviteActivity) getActivity()).setNextEnabled(true);
        // The cast above requires an InviteActivity host; the three description lines come from
        // string resources.
        CardInfo cardInfo = new CardInfo();
        cardInfo.setImg(R.mipmap.img_invite_volet);
        cardInfo.setTitle("邀请医生");
        cardInfo.setDesc(activity.getString(R.string.attention4));
        cardInfo.setDesc2(activity.getString(R.string.attention5));
        cardInfo.setDesc3(activity.getString(R.string.attention6));
        return cardInfo;
    }
}
