/*
 * Lists four device permission groups (location, camera, photo storage and microphone) in a
 * RecyclerView, showing whether each is currently granted, and opens a detail screen when a row is
 * tapped. initData fills the list through loadAuthorities and passes it to AuthorityAdapter. Every
 * later onResume rebuilds that same list and pushes it back to the adapter, so a permission
 * changed in system settings shows up on return. The authorities list is shared state:
 * loadAuthorities clears and refills it in place and never replaces it.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AuthorityBean;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.ToastUtils;
import app.hospital.adapter.AuthorityAdapter;

import lib.kit.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class SystemAuthorityActivity extends BaseActivity {

    @BindView(R.id.backRL)
    public View backRL;

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.authorityRV)
    public RecyclerView authorityRV;

    /**
     * A single instance that is changed in place; the adapter is built with this reference, and
     * onResume passes it again to setData.
     */
    private List authorities = new ArrayList();
    /**
     * Tells the first onResume, which comes right after initData has already loaded, apart from
     * later ones.
     */
    private boolean firstResume = true;

    private AuthorityAdapter adapter;

    /**
     * 加载数据，获得权限，判断权限开启情况
     */
    private void loadAuthorities() {
        // Clearing first keeps the list at exactly four rows however often this runs; without it
        // each resume would append four more.
        if (!authorities.isEmpty()) {
            authorities.clear();
        }
        // The enabled flag is whatever PermissionChecker.hasPermissions returns for the
        // permissions passed; location and photo pass two permissions each, camera and microphone
        // one.
        AuthorityBean locationAuthority = createAuthority(R.string.authority_name_location,
                R.string.authority_location_des,
                PermissionChecker.hasPermissions(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION));
        AuthorityBean cameraAuthority = createAuthority(R.string.authority_name_camera,
                R.string.authority_camera_des,
                PermissionChecker.hasPermissions(this, Manifest.permission.CAMERA));
        AuthorityBean photoAuthority = createAuthority(R.string.authority_name_photo,
                R.string.authority_photo_des,
                PermissionChecker.hasPermissions(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AuthorityBean microphoneAuthority = createAuthority(R.string.authority_name_microphone,
                R.string.authority_microphone_des,
                PermissionChecker.hasPermissions(this, Manifest.permission.RECORD_AUDIO));
        // The add order fixes the row positions: 0 location, 1 camera, 2 photo, 3 microphone.
        // onAuthorityClick forwards that position to the detail screen.
        authorities.add(locationAuthority);
        authorities.add(cameraAuthority);
        authorities.add(photoAuthority);
        authorities.add(microphoneAuthority);
    }

    /**
     * Both strings are resolved with getString at call time, so every rebuild reads them from the
     * current resources.
     */
    private AuthorityBean createAuthority(@StringRes int nameId, @StringRes int desId, boolean enabled) {
        AuthorityBean bean = new AuthorityBean();
        bean.setAuthorityName(getString(nameId));
        bean.setAuthorityDes(getString(desId));
        bean.setAuthoritySwitch(enabled);
        return bean;
    }

    /**
     * Only bean and position are used. The bean arrives as Object and is cast; null shows a toast
     * and opens nothing, otherwise the detail screen gets the row position and its current switch
     * state.
     */
    private void onAuthorityClick(View builder, View view, RecyclerView.ViewHolder holder, int position, Object bean) {
        AuthorityBean authorityBean = (AuthorityBean) bean;
        if (authorityBean == null) {
            ToastUtils.show(this, "获取权限信息失败");
            return;
        }
        AuthorityDetailActivity.launch(this, position, authorityBean.isAuthoritySwitch());
    }

    /**
     * A null context is ignored without error; the intent carries no extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SystemAuthorityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.system_authority_text);
        authorityRV.setLayoutManager(new LinearLayoutManager(this));
        // Loading must come before the adapter is created, because the adapter takes the list
        // reference on the next line.
        loadAuthorities();
        adapter = new AuthorityAdapter(this, authorities);
        adapter.setOnItemClickListener((builder, view, holder, position, bean) -> onAuthorityClick(builder, view, holder, position, bean));
        authorityRV.setAdapter(adapter);
        backRL.setOnClickListener(v ->
                onBackClick(v)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // 非首次显示时重新检查权限状态
        if (!firstResume) {
            loadAuthorities();
            // The null checks keep a resume that arrives before initData has built the adapter
            // from failing.
            if (authorityRV != null && adapter != null) {
                adapter.setData(authorities);
            }
        }
        // Set after the check, so the very first resume skips a reload that initData has just
        // done.
        firstResume = false;
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_system_authority;
    }
}
