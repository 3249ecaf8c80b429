/*
 * A GridView for picking images to upload that is tall enough for all its rows, so it can sit
 * inside a ScrollView without scrolling itself. The image limit comes from the first styleable
 * attribute, defaults to 4, or is set by the four-argument setAdapter. Either setAdapter builds a
 * new adapter from the activity, the limit and two result codes.
 */
package cn.ralvonia.hospital.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.UploadImageGridViewInScrollViewAdapter;

/***************
 * 上传图片组件，可正常嵌套在scrollview里面
 ***************/
public class UploadImageGridViewInScrollView extends GridView {

    private UploadImageGridViewInScrollViewAdapter adapter;
    private int DEFAULT_MAX_IMAGE_NUM = 4;
    /**
     * 可选择上传图片的数量
     */
    private int maxImageNum = DEFAULT_MAX_IMAGE_NUM;

    public UploadImageGridViewInScrollView(Context context) {
        super(context);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits. With
        // AT_MOST, the grid takes the full height its rows need instead of a bounded, scrollable
        // height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public void setAdapter(Activity activity,int maxImgNum, int selectImageResultCode, int previewImageResultCode) {
        // Stored, so a later three-argument setAdapter call reuses this limit.
        this.maxImageNum = maxImgNum;
        adapter = new UploadImageGridViewInScrollViewAdapter(activity,maxImageNum,selectImageResultCode,previewImageResultCode);
        super.setAdapter(adapter);
    }


    /**
     * Uses the current limit: from XML, from an earlier four-argument call, or 4 otherwise.
     */
    public void setAdapter(Activity activity, int selectImageResultCode, int previewImageResultCode) {
        adapter = new UploadImageGridViewInScrollViewAdapter(activity,maxImageNum,selectImageResultCode,previewImageResultCode);
        super.setAdapter(adapter);
    }

    @Override
    public UploadImageGridViewInScrollViewAdapter getAdapter() {
        // Null until one of the setAdapter overloads has run.
        return adapter;
    }

    public UploadImageGridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UploadImageGridViewInScrollView, defStyle, 0);
        // Index 0 of the styleable; when the attribute is absent the limit stays 4.
        maxImageNum = a.getInt(0, DEFAULT_MAX_IMAGE_NUM);
        a.recycle();
    }


    public UploadImageGridViewInScrollView(Context context, AttributeSet attrs) {
        // Routes through the styled constructor so the theme's GridView style applies and the
        // limit is read. The one-argument constructor skips this and keeps 4.
        this(context, attrs, android.R.attr.gridViewStyle);
    }
}
