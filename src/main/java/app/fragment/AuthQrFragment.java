/*
 * Fills the shared invite-QR page for a user who is not logged in. It hides the code, label,
 * empty-image text, logo and share row. It shows the auth status panel with a login prompt, and
 * its button opens the login screen.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.LoginActivity;
import cn.ralvonia.hospital.fragment.AbstractPatientQrListNewFragment;

/**
 * 邀请页里未登录时的一页：不显示二维码，状态面板提示登录后才有专属二维码，按钮去登录页。
 */
public class AuthQrFragment extends AbstractPatientQrListNewFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent's view setup runs first, so these visibility changes override whatever it
        // set.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.codeRL).setVisibility(View.GONE);
        view.findViewById(R.id.labelTV).setVisibility(View.GONE);
        view.findViewById(R.id.noQrImageTV).setVisibility(View.GONE);
        view.findViewById(R.id.inviteCodeLogoIV).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share).setVisibility(View.GONE);
        // This panel stays hidden in NoInviteQrFragment. Here it is the only visible content area.
        view.findViewById(R.id.authStatusLL).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.auth_generated)).setText(R.string.invite_qr_need_login);
        TextView gotoAuthTV = view.findViewById(R.id.tv_goto_auth);
        gotoAuthTV.setText(R.string.invite_qr_goto_login);
        // requireActivity throws if the fragment has been detached when the button is tapped.
        gotoAuthTV.setOnClickListener(v -> startActivity(new Intent(requireActivity(), LoginActivity.class)));
    }
}
