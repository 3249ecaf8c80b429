/*
 * Fills the shared invite-QR page when the template has no QR image. The code area, label, auth
 * panel, logo and share row are hidden. Only the no-QR text is shown.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.AbstractPatientQrListNewFragment;

/**
 * 邀请页里模板没有二维码图片时的一页：二维码区与分享行隐藏，只显示“暂无二维码”的提示。
 */
public class NoInviteQrFragment extends AbstractPatientQrListNewFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.codeRL).setVisibility(View.GONE);
        view.findViewById(R.id.labelTV).setVisibility(View.GONE);
        // AuthQrFragment shows this panel. Here it stays hidden.
        view.findViewById(R.id.authStatusLL).setVisibility(View.GONE);
        view.findViewById(R.id.inviteCodeLogoIV).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        TextView noQrImageTV = view.findViewById(R.id.noQrImageTV);
        noQrImageTV.setText(R.string.invite_qr_no_image);
        // The text is set before it is shown, so the stale default is never visible.
        noQrImageTV.setVisibility(View.VISIBLE);
    }
}
