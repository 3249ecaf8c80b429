/*
 * A tip dialog that puts the given message in its content text and closes when the OK view is
 * tapped.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;

import androidx.annotation.NonNull;

public class MedicalInsuranceTipDialog extends BaseDialog {


    @BindView(R.id.content)
    public TextView content;

    private String message;

    public MedicalInsuranceTipDialog(@NonNull Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_medical_insurance_tip;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A null or empty message leaves the text that the layout defines.
        if(!TextUtils.isEmpty( message)){
            content.setText(message);
        }
    }


    /**
     * The generated binding routes the OK view here, so that tap only closes the dialog.
     */
    @Override
    @OnClick({R.id.okTV})
    public void dismiss() {
        super.dismiss();
    }
}
