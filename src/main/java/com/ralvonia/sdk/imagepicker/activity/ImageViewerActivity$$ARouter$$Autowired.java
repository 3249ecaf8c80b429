/*
 * Sets ImageViewerActivity.previewInfo from the Parcelable intent extra IMAGE_PREVIEW_INFO when
 * ARouter injection runs on that activity.
 */
package com.ralvonia.sdk.imagepicker.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ImageViewerActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ImageViewerActivity substitute = (ImageViewerActivity)target;
    substitute.previewInfo = substitute.getIntent().getParcelableExtra("IMAGE_PREVIEW_INFO");

  }
}
