/*
 * A doctor card, inflated from include_prescription_template_share, that can render itself into a
 * bitmap for sharing. setUserInfo fills the photo, name, title, department and hospital.
 * getShareBitmap then sets the diagnosis text and snapshots the view at half size. The snapshot
 * uses the view's current width and height, so the view must already be laid out.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorInfo;

import lib.common.image.ImageLoader;
import lib.common.image.ImageOptions;

public class PrescriptionTemplateShareView extends LinearLayout {

    private ImageView doctorIV;
    private TextView  nameTV;
    private TextView  titleDorTV;
    private TextView  departmentTV;
    private TextView  hospitalTV;
    private TextView  diagnosisNameTV;

    /**
     * This generic wrapper lets each assignment infer the view type without a cast.
     */
    private <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    /**
     * This is the only constructor and it takes attributes, so the view comes from XML or is built
     * with null attrs.
     */
    public PrescriptionTemplateShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.include_prescription_template_share, this);
        initViews();
    }

    private void initViews() {
        doctorIV = findView(R.id.doctorIV);
        nameTV = findView(R.id.nameTV);
        titleDorTV = findView(R.id.titleDorTV);
        departmentTV = findView(R.id.departmentTV);
        hospitalTV = findView(R.id.hospitalTV);
        diagnosisNameTV = findView(R.id.diagnosisNameTV);
    }

    private void setDiagnosisNameText(String shareText) {
        diagnosisNameTV.setText(shareText);
    }

    /**
     * Draws the whole view into a full-size ARGB_8888 bitmap, then scales it into one half as wide
     * and half as tall, so 1080×1920 becomes 540×960. createBitmap rejects a zero dimension, so a
     * view under 2 px in either direction throws here.
     */
    public Bitmap getShareBitmap(String shareText) {
        setDiagnosisNameText(shareText);
        Bitmap originBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(originBitmap);
        this.draw(canvas1);

        Bitmap finalBitmap = Bitmap.createBitmap(getWidth() / 2, getHeight() / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        // The source rect spans the full snapshot and the destination the half-size bitmap, and
        // that mismatch is what scales the image.
        canvas.drawBitmap(originBitmap, new Rect(0, 0, this.getWidth(), this.getHeight()), new Rect(0, 0, getWidth() / 2, getHeight() / 2), null);
        return finalBitmap;
    }

    public void setUserInfo(DoctorInfo doctorInfo) {
        // doctorInfo must be non-null. The photo gets a white border of width 2, and the app logo
        // shows as a placeholder until the image loads.
        ImageLoader.with(getContext()).load(doctorInfo.getHeadImg())
                .apply(new ImageOptions.ImageOptionsBuilder().borderWidth(2).borderColor(
                        ContextCompat.getColor(getContext(), R.color.white)).build())
                .placeholder(R.mipmap.logo_jkhospital2).into(doctorIV);
        nameTV.setText(doctorInfo.getRealName());
        titleDorTV.setText(doctorInfo.getDoctorTitle());
        departmentTV.setText(doctorInfo.getDepartmentName());
        hospitalTV.setText(doctorInfo.getHospitalName());
    }
}
