/*
 * Shows a user's identity-card details (name, ID number, masked phone, front and back card images)
 * and starts or resumes identity verification through an IdentityContract presenter. The launch
 * intent's extras pick one of two modes. In review mode the details are fetched, and the
 * presenter's view callbacks fill the screen or show an error state. Otherwise the details and
 * image URLs come straight from the extras. Verification errors are mapped by status code to
 * dialogs that lead to ArtificialCertificationActivity. Its OK result is matched through
 * REQUEST_CODE in onActivityResult, which then reports RESULT_OK to the caller.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.IdcardIdentityFailureDialog;
import cn.ralvonia.hospital.widget.IdcardReviewDialog;
import cn.ralvonia.hospital.widget.VerifiedDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.bj.network.exception.ResponseException;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.hospital.common.ConfigHelper;
import app.contract.IdentityContract;
import app.hospital.presenter.IdentityPresenter;

import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The underReview flag, read once from the intent, decides which controls initData shows, what the
 * phone row and next button do, and whether finishLoading calls the presenter.
 */
@Deprecated
public class IdentityCheckActivity extends BaseMVPActivity<IdentityContract.IdentityPresenter> implements IdentityContract.IdentityView {
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.contentLL)
    public LinearLayout contentLL;
    @BindView(R.id.identityTipsLL)
    public LinearLayout identityTipsLL;
    @BindView(R.id.tvTips)
    public TextView tvTips;

	@BindView(R.id.nameTV)
	public TextView nameTV;
	@BindView(R.id.idNumberTV)
	public TextView idNumberTV;
	@BindView(R.id.registeredNumberTV)
    public TextView registeredNumberTV;
    @BindView(R.id.tipsTV)
    public TextView tipsTV;

	@BindView(R.id.frontIdcardIV)
	public ImageView frontIdcardIV;
	@BindView(R.id.frontWaterMarkIV)
	public ImageView frontWaterMarkIV;
	@BindView(R.id.backIdcardIV)
	public ImageView backIdcardIV;
	@BindView(R.id.backWaterMarkIV)
	public ImageView backWaterMarkIV;

	@BindView(R.id.autoRecognitionTV)
	public TextView autoRecognitionTV;
	@BindView(R.id.artificialVerifyTV)
    public TextView artificialVerifyTV;

	/**
	 * Extra keys shared by launch, which writes them, and readIntentExtras, which reads them back.
	 */
	public static final String EXTRA_IS_UNDER_REVIEW = "extra_isunderreview";
	public static final String EXTRA_FRONT_IMG = "extra_front_img";
	public static final String EXTRA_BACK_IMG = "extra_back_img";
	public static final String EXTRA_NAME = "extra_name";
	public static final String EXTRA_IDCARD = "extra_idcard";
	private boolean underReview;
	/**
	 * The extras seed frontImg and backImg, and bindIdentityDetail may overwrite them with server
	 * URLs; previews and the manual-certification launches use whatever values are current.
	 */
	private String frontImg;
	private String backImg;
	private String name;
	private String idCard;

    /**
     * Sent with every ArtificialCertificationActivity launch here and matched in onActivityResult,
     * so only those results are acted on.
     */
    private static final int REQUEST_CODE = 1320;

	/**
	 * When offline, the request is skipped and only the no-network state is shown. The
	 * isShowProgressBar flag controls only the loading indicator, not whether submitIdentity runs.
	 */
	private void loadData(boolean isShowProgressBar) {
		if (!NetworkUtils.isConnected(activity)) {
			progressBarView.noNet();
			return;
		}
		if (isShowProgressBar) progressBarView.startLoading();
		presenter.submitIdentity();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		underReview = intent.getBooleanExtra(EXTRA_IS_UNDER_REVIEW, false);
		frontImg = intent.getStringExtra(EXTRA_FRONT_IMG);
		backImg = intent.getStringExtra(EXTRA_BACK_IMG);
		name = intent.getStringExtra(EXTRA_NAME);
		idCard = intent.getStringExtra(EXTRA_IDCARD);
	}

	private String getStringById(@StringRes int id) {
		return getResources().getString(id);
	}

    /**
     * In review mode this does nothing. Otherwise it calls presenter.resendIdentityCode, and both
     * onResume and showIdentityError reach it.
     */
    private void finishLoading() {
        if (!underReview)
            presenter.resendIdentityCode();
    }

	@Override
	public int getLayoutId2() {
		return R.layout.activity_identity_check;
	}

	/**
	 * Registered as the progress view's retry listener in review mode, so a retry always shows the
	 * loading indicator again.
	 */
	private void reload() {
		loadData(true);
	}

    /**
     * OK launches manual certification with the current image URLs. Cancel runs the default cancel
     * and then finishes this activity, so declining re-upload leaves the screen.
     */
    private void showReuploadDialog(@StringRes int contentId) {
        new ConfirmDialog(this, getStringById(contentId), getStringById(R.string.identity_reupload),
                getStringById(R.string.manual_certification)) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ArtificialCertificationActivity.launch(IdentityCheckActivity.this, frontImg,
                        backImg, REQUEST_CODE);
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                finish();
            }
        }.show();
    }

    /**
     * Only OK is overridden, so cancel keeps ConfirmDialog's own behaviour and the activity stays
     * open.
     */
    private void showManualBackDialog(@StringRes int contentId) {
        new ConfirmDialog(this, getStringById(contentId), getStringById(R.string.manual_back),
                getStringById(R.string.manual_certification)) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ArtificialCertificationActivity.launch(IdentityCheckActivity.this, frontImg,
                        backImg, REQUEST_CODE);
            }
        }.show();
    }

    private void showIdentityFailureDialog(@StringRes int contentId) {
        new IdcardIdentityFailureDialog(this, getStringById(contentId),
                getStringById(R.string.manual_back),
                getStringById(R.string.manual_certification)) {
            @Override
            public void onOkClick(Dialog dialog) {
                dialog.dismiss();
                ArtificialCertificationActivity.launch(IdentityCheckActivity.this, frontImg,
                        backImg, REQUEST_CODE);
            }
        }.show();
    }

	/**
	 * OK only dismisses. Cancel dismisses and then calls customer service through
	 * ContractServiceDialogUtils.
	 */
	private void showIdcardReviewDialog() {
		new IdcardReviewDialog(this, getResources().getString(R.string.change_phone_icard_review)) {
			@Override
			public void onOkClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onCancelClick(Dialog dialog) {
				dialog.dismiss();
				ContractServiceDialogUtils.callServicePhone(IdentityCheckActivity.this);
			}
		}.show();
	}

	/**
	 * Starts this screen for a result. The caller gets RESULT_OK after automatic or manual
	 * verification succeeds.
	 */
	public static void launch(Activity activity, boolean isUnderReview, String frontImg,
                              String backImg, String name, String idcard, int requestCode) {
		Intent intent = new Intent(activity, IdentityCheckActivity.class);
		intent.putExtra(EXTRA_IS_UNDER_REVIEW, isUnderReview);
		intent.putExtra(EXTRA_FRONT_IMG, frontImg);
		intent.putExtra(EXTRA_BACK_IMG, backImg);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_IDCARD, idcard);
		activity.startActivityForResult(intent, requestCode);
	}

	private void bindIdentityDetail(IdentityDetail identityDetail) {
		//姓名
		nameTV.setText(identityDetail.getUserName());
		//身份证号
		idNumberTV.setText(identityDetail.getIdCard());
		//手机号
		String userPhone = identityDetail.getUserPhone();
		// Only an 11-character phone is masked, keeping the first three and last four characters.
		// For example, 12345678901 becomes 123****8901. Any other length, or an empty value, is
		// shown unchanged.
		if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
			userPhone = userPhone.substring(0,3) + "****" + userPhone.substring(7,userPhone.length());
			registeredNumberTV.setText(userPhone);
		} else {
			registeredNumberTV.setText(userPhone);
		}
		//图片
		List<IdentityDetail.ImageListBean> imageListBeans = identityDetail.getImageList();
		if (null != imageListBeans && imageListBeans.size() > 0) {
			for (IdentityDetail.ImageListBean imageListBean : imageListBeans) {
				//正面
				if (TextUtils.equals("2", imageListBean.getImageType())) {
                    frontImg = imageListBean.getUrl();
                    ImageLoader.with(this).load(imageListBean.getUrl())
							.placeholder(R.mipmap.me_img_id_0)
							.error(R.mipmap.me_img_id_0)
							.into(frontIdcardIV);
					frontWaterMarkIV.setVisibility(View.VISIBLE);
				//反面
				} else if (TextUtils.equals("3", imageListBean.getImageType())) {
					backImg = imageListBean.getUrl();
                    ImageLoader.with(this).load(imageListBean.getUrl())
							.placeholder(R.mipmap.me_img_id_1)
							.error(R.mipmap.me_img_id_1)
							.into(backIdcardIV);
					backWaterMarkIV.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void showIdentityDetail(IdentityDetail identityDetail) {
		// The loading state ends before the null check, so a null detail still stops the spinner
		// but leaves the views as they are.
		progressBarView.loadSuccess();
		if (null == identityDetail) return;
		bindIdentityDetail(identityDetail);
	}

	@Override
	public void hideIdentityLoading() {
		progressBarView.loadFail();
	}

	@Override
	public void initData() {
		readIntentExtras();

		tvTips.setText("审核中，通过后会更新到个人信息中");
		// The customer-service value from ConfigHelper fills the format placeholder of the tip
		// string, and the result is parsed as HTML.
		tipsTV.setText(Html.fromHtml(String.format(getResources().getString(R.string.identity_check_tip), ConfigHelper.getCustomerService())));
		autoRecognitionTV.setText("立即实名认证");



		// Review mode hides both verification buttons and fetches details from the server. The
		// other mode fills the views straight from the intent extras and makes no load request
		// here.
		if (underReview) {
			titleTV.setText("人工身份验证");
			identityTipsLL.setVisibility(View.VISIBLE);
			// The cast assumes contentLL sits in a FrameLayout, and the top margin is cleared so
			// content starts right below the tips banner.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLL.getLayoutParams();
			layoutParams.topMargin = 0;
			contentLL.setLayoutParams(layoutParams);
			autoRecognitionTV.setVisibility(View.GONE);
			artificialVerifyTV.setVisibility(View.GONE);
			progressBarView.setRepeatLoadDataListener(this::reload);
			loadData(true);
		} else {
			titleTV.setText("身份验证");
			identityTipsLL.setVisibility(View.GONE);
			autoRecognitionTV.setVisibility(View.VISIBLE);
			nextIV.setImageResource(R.mipmap.next_confirm);
			nextIV.setVisibility(View.VISIBLE);
			//姓名
			nameTV.setText(name);
			//身份证号
			idNumberTV.setText(idCard);
			//图片
			ImageLoader.with(this).load(frontImg)
					.placeholder(R.mipmap.me_img_id_0)
					.error(R.mipmap.me_img_id_0)
					.into(frontIdcardIV);
			frontWaterMarkIV.setVisibility(View.VISIBLE);
			ImageLoader.with(this).load(backImg)
					.placeholder(R.mipmap.me_img_id_1)
					.error(R.mipmap.me_img_id_1)
					.into(backIdcardIV);
			backWaterMarkIV.setVisibility(View.VISIBLE);
			artificialVerifyTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showIdentityCheckNum(IdentityCheckNum identityCheckNum) {
		// Replaces the fixed label set in initData with the used count and the limit, filled into
		// the format string in that order.
		autoRecognitionTV.setText(String.format(getResources().getString(R.string.immediate_certification_num), identityCheckNum.getUseNum(), identityCheckNum.getCheckNumLimit()));
	}

	@Override
	public IdentityContract.IdentityPresenter createPresenter() {
		return new IdentityPresenter(this);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for REQUEST_CODE whose artificial-auth extra is true. Then it
        // passes RESULT_OK up and closes.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE) {
            if (data.getBooleanExtra("extra_artificial_auth_result",
                    false)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Ids from com.ralvonia.live.R come from the shared title-bar layout, and the same constants
     * must be used in the switch cases below.
     */
    @OnClick({com.ralvonia.live.R.id.backRL, R.id.frontIdcardRL, R.id.backIdcardRL, com.ralvonia.live.R.id.nextRL, R.id.phoneLL,
            R.id.autoRecognitionTV, R.id.artificialVerifyTV, R.id.tipsTV})
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.autoRecognitionTV:
				//验证身份
				presenter.verifyIdentity();
				break;
			//人工身份验证
			case R.id.artificialVerifyTV:
				ArtificialCertificationActivity.launch(this, frontImg, backImg, REQUEST_CODE);
				break;
			case com.ralvonia.live.R.id.backRL:
				finish();
				break;
			case R.id.frontIdcardRL:
				vFrontIdcard();
				break;
			case R.id.backIdcardRL:
				vBackIdcard();
				break;
			case com.ralvonia.live.R.id.nextRL:
				// The next button works only outside review mode, and confirming just closes the
				// dialog.
				if (!underReview) {
					new VerifiedDialog(this, true) {
						@Override
						public void onConfirm(Dialog dialog) {
							dialog.dismiss();
						}
					}.show();
				}
				break;
			case R.id.phoneLL:
				// Under review the phone can't be changed, so a review dialog appears instead of
				// ChangePhoneActivity.
				if (underReview) {
					showIdcardReviewDialog();
				} else {
					ChangePhoneActivity.start(this, true);
				}
				break;
            case R.id.tipsTV:
                ContractServiceDialogUtils.callServicePhone(this);
                break;
            default:
				break;
		}
	}

	/**
	 * 预览身份证正面
	 */
	private void vFrontIdcard() {
		// An empty or null URL does nothing. Otherwise one URL is wrapped in a list and opened in
		// the ARouter image preview route.
		if (TextUtils.isEmpty(frontImg)) return;
		ArrayList<String> identityPics = new ArrayList<>();
		identityPics.add(frontImg);
		ARouter.getInstance().build("/ImagePicker/Preview")
				.withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(identityPics, 0, null, 0))
				.navigation(this);
	}

	/**
	 * 预览身份证反面
	 */
	private void vBackIdcard() {
		// Same as the front preview but uses backImg, which may have been replaced by
		// bindIdentityDetail.
		if (TextUtils.isEmpty(backImg)) return;
		ArrayList<String> identityPics = new ArrayList<>();
		identityPics.add(backImg);
		ARouter.getInstance().build("/ImagePicker/Preview")
				.withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(identityPics, 0, null, 0))
				.navigation(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		//未审核时显示本人手机号
		if (!underReview) {
			String phone = UserSession.getInstance().getPhone();
			if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
				phone = phone.substring(0, 3) + "****" + phone.substring
						(7, phone.length());
				registeredNumberTV.setText(phone);
			} else {
				registeredNumberTV.setText(phone);
			}
		}
		// Runs on every resume, including the first one after initData.
		finishLoading();
	}

    @Override
    public void showIdentityEmpty() {

    }

    @Override
    public void showIdentityError(Throwable e) {
        // Runs before error handling for every error type. Only ResponseException with a non-null
        // status leads to further feedback.
        finishLoading();
        if (e instanceof ResponseException) {
            ResponseException responseException = (ResponseException) e;
            if (responseException.getStatus() == null) return;
            int code = responseException.getStatus().getCode();
            // Codes 1 and 20010001 both lead to the re-upload dialog with different text. 20010002
            // shows the failure dialog and 20010003 the manual-back dialog. Any other code shows
            // the server's info message, if one is present.
            switch (code) {
                case 1:
                    showReuploadDialog(R.string.real_name_tip3);
                    break;
                case 20010001:
                    showReuploadDialog(R.string.real_name_tip1);
                    break;
                case 20010002:
                    showIdentityFailureDialog(R.string.real_name_tip2);
                    break;
                case 20010003:
                    showManualBackDialog(R.string.real_name_tip4);
                    break;
                default:
                    if (!TextUtils.isEmpty(responseException.getStatus().getInfo()))
                        ToastUtils.show(AppContextHolder.getContext(), responseException.getStatus().getInfo());
                    break;
            }
        }
    }

    @Override
    public void showIdentitySuccess() {
        ToastUtils.show(this, "恭喜您，实名认证成功！");
        // The caller learns of success through RESULT_OK, just as after a successful manual
        // certification.
        setResult(RESULT_OK);
		finish();
    }
}
