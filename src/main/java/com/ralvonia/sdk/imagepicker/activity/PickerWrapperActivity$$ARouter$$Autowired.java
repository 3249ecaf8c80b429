/*
 * Copies the parcelable extra IMAGE_PICKER_INFO from the activity's launching intent into
 * imagePickerInfo when ARouter injects the activity.
 */
package com.ralvonia.sdk.imagepicker.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class PickerWrapperActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        PickerWrapperActivity substitute = (PickerWrapperActivity)target;
        substitute.imagePickerInfo = substitute.getIntent().getParcelableExtra("IMAGE_PICKER_INFO");
    }
}
