/*
 * Sets ImagePickerActivity.pickerInfo from the Parcelable intent extra IMAGE_PICKER_INFO when
 * ARouter injection runs on that activity.
 */
package com.ralvonia.sdk.imagepicker.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ImagePickerActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ImagePickerActivity substitute = (ImagePickerActivity)target;
    substitute.pickerInfo = substitute.getIntent().getParcelableExtra("IMAGE_PICKER_INFO");

  }
}
