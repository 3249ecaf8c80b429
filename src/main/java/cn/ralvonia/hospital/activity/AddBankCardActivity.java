/*
 * Runs a bank-card form where the user enters either their own account or another person's
 * account, checks it, and sends it through PatientInfoPresenter. A successful submit hands off to
 * an SMS verification screen. Each tab has a working AccountInfo and a baseline copy; leaving the
 * page compares the two to decide whether to confirm exit. The card number field regroups digits
 * into blocks of four as the user types. For another person's account, ID photos are picked,
 * compressed when large, uploaded by side, and the front side goes on to OCR, which fills the name
 * and ID number. Presenter results come back through the AccountContract.DoctorSwitchView
 * callbacks at the bottom, which update fields, visibility and dialogs.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.BankCardConfig;
import cn.ralvonia.hospital.model.CommonOcrIdCardInfo;
import cn.ralvonia.hospital.model.ConfigurableStrings;
import cn.ralvonia.hospital.model.RealNameDetail;
import cn.ralvonia.hospital.model.SubBank;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.view.CustomKeyboardEditText;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ContactServiceDialog;
import cn.ralvonia.hospital.widget.DoubleButtonDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.ui.window.JKConfigurableDialog;
import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.core.hospital.function.DefaultConfigurableListener;
import app.contract.AccountContract;
import app.api.doctor.ApiException;
import app.clinic.request.api.AppConfig;
import app.hospital.presenter.PatientInfoPresenter;
import app.hospital.common.ConfigHelper;
import app.hospital.common.FileUtils;
import app.hospital.common.LoadingText;
import app.hospital.common.TextViewBinder;
import app.hospital.common.ValueUtils;
import app.clinic.config.util.RealNameKt;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;
import lib.common.image.ImageLoader;
import lib.media.picker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseMVPActivity<PatientInfoPresenter> implements AccountContract.DoctorSwitchView {


    /**
     * Request codes that onActivityResult uses to route results from the bank picker, the branch
     * picker, the two ID photo pickers and SMS verification.
     */
    private static final int REQUEST_CODE_SELECT_BANK = 1001;
    private static final int REQUEST_CODE_SUB_BANK    = 1003;
    private static final int REQUEST_CODE_FRONT_PIC   = 10211;
    private static final int REQUEST_CODE_BACK_PIC    = 10213;
    private static final int REQUEST_CODE_SMS         = 10215;
    /**
     * Intent extra keys shared by start, startForResult and initViews/initData; the other two
     * extras use inline literal keys.
     */
    private static final String EXTRA_IS_ADD_BANK_CARD = "extra_is_add_bank_card";
    private static final String EXTRA_BANK_INFO = "extra_bank_info";


    /**
     * ButterKnife fills these view fields from the layout; they are usable from initViews onward.
     */
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView mTitleTV;
    @BindView(R.id.frontIdcardIV)
    public ImageView frontIdcardIV;
    @BindView(R.id.addfrontIV)
    public ImageView addfrontIV;
    @BindView(R.id.deleteFrontIV)
    public ImageView deleteFrontIV;
    @BindView(R.id.idcardPhotoLL)
    public LinearLayout idcardPhotoLL;
    @BindView(R.id.idcardPhotoLineV)
    public View idcardPhotoLineV;
    @BindView(R.id.mineAccountTV)
    public TextView mineAccountTV;
    @BindView(R.id.otherAccountTV)
    public TextView otherAccountTV;
    @BindView(R.id.nameLL)
    public LinearLayout nameLL;
    @BindView(R.id.nameLineV)
    public View nameLineV;
    @BindView(R.id.idcardLL)
    public LinearLayout idcardLL;
    @BindView(R.id.idcardLineV)
    public View idcardLineV;
    @BindView(R.id.backIdcardIV)
    public ImageView backIdcardIV;
    @BindView(R.id.addBackIV)
    public ImageView addBackIV;
    @BindView(R.id.deleteBackIV)
    public ImageView deleteBackIV;
    @BindView(R.id.accountLL)
    public LinearLayout accountLL;
    @BindView(R.id.idCardET)
    public CustomKeyboardEditText idCardET;
    @BindView(R.id.cardClearIV)
    public ImageView cardClearIV;
    @BindView(R.id.cardNoET)
    public EditText cardNoET;
    @BindView(R.id.bankNameTV)
    public TextView bankNameTV;
    @BindView(R.id.openingBankTV)
    public TextView openingBankTV;
    @BindView(R.id.holderNameET)
    public EditText holderNameET;
    @BindView(R.id.bottomTipTV)
    public TextView  bottomTipTV;
    @BindView(R.id.nameTV)
    public TextView  nameTV;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView  nextTV;
    /**
     * Last output of formatCardNo. onCardNoChanged compares against it to tell a fresh formatting
     * pass from a repeat, and uses it to detect input that began from an empty field.
     */
    private String          formattedCardNo;

    /**
     * The card being edited, read from the intent only when not in add mode; its id and default
     * flag are copied onto the submitted account.
     */
    private AccountInfo      bankInfo;
    private boolean          isAddBankCard;
    private RealNameDetail   realNameDetail;
    /**
     * Read from the intent and only passed through to the SMS verification screen.
     */
    private boolean          canItemClick;
    /**
     * When true, a successful SMS verification returns the new card id to the caller instead of
     * leaving this screen open.
     */
    private boolean          isWithdraw;
    /**
     * 跳转方法
     */
    public static void start(Context context, boolean isAddBankCard,AccountInfo bankInfo,boolean canItemClick) {
        Intent intent = new Intent(context, AddBankCardActivity.class);
        intent.putExtra(EXTRA_IS_ADD_BANK_CARD, isAddBankCard);
        intent.putExtra(EXTRA_BANK_INFO,bankInfo);
        intent.putExtra("extra_can_item_click",canItemClick);
        context.startActivity(intent);
    }

    /**
     * 跳转方法,结果返回绑定成功卡卡号
     */
    public static void startForResult(Activity activity, boolean isWithdraw, int requestCode) {
        // Always opens in add mode with item click enabled; the bound card id is returned in
        // onActivityResult under REQUEST_CODE_SMS when isWithdraw is set.
        Intent intent = new Intent(activity, AddBankCardActivity.class);
        intent.putExtra(EXTRA_IS_ADD_BANK_CARD, true);
        intent.putExtra("extra_can_item_click", true);
        intent.putExtra("extra_is_withdraw",isWithdraw);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PatientInfoPresenter createPresenter() {
        return new PatientInfoPresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void onComplete() {

    }

    /**
     * 本人账户信息
     */
    private AccountInfo selfInfo;
    /**
     * Baseline copies used by isUnchanged. They start empty and are replaced with a copy of the
     * edited card in edit mode.
     */
    private AccountInfo selfInfoCopy;
    /**
     * 对方账户信息
     */
    private AccountInfo otherInfo;
    private AccountInfo otherInfoCopy;
    /**
     * Mirrors showAccountSwitch: whether the self/other tabs are visible. It also decides which
     * dialog showAccountTipDialog opens.
     */
    private boolean accountVisible;
    /**
     * Set once ID OCR has run or the presenter asks for the ID inputs. After that, switching to
     * the other tab keeps the name and ID rows visible even when empty.
     */
    private boolean ocrDone;

    /**
     * The active tab, which every isMineAccount check reads. It changes only in switchSelfAccount
     * and switchOtherAcount.
     */
    private int accountType = 0;//账户类型 0本人 1对方
    /**
     * Tags the photo side being uploaded: 30 for the front, 31 for the back. It is sent with the
     * upload, checked against the upload response, and used to undo the image when a request
     * fails.
     */
    private int picType = 30;//默认选择为正面照
    private String frontImagePath;
    private String backImagePath;

    /**
     * True while the matching slot shows an image, whether a local pick or an uploaded URL.
     * Validation for the other tab needs both to be true.
     */
    private boolean isFrontSuccess = false;
    private boolean isBackSuccess = false;
    private boolean holderNameFilled = false;
    /**
     * Set once real-name data has arrived, so switching back to the self tab can reuse
     * realNameDetail instead of loading it again.
     */
    private boolean isPermission = false;
    private String pickedImagePath;

    /**
     * Minimum counts raw digits. Maximum starts as a digit count and initViews turns it into a
     * character limit that includes the grouping spaces.
     */
    private int minCardNoLength=12;
    private int maxCardNoLength=19;

    @Override
    public void initViews() {
        BankCardConfig bankCardConfig = RemoteConstantFactory.getInstance().create(AppConfig.class).getBankCardConfig();
        // Remote config may override both limits. On the next line the maximum becomes a character
        // count with spaces: 19 digits give 19 + 19/4 = 23, and 16 digits give 16 + 16/4 - 1 = 19,
        // because no space follows a final full group of four.
        if (bankCardConfig != null) {
            minCardNoLength = bankCardConfig.getMinLength();
            maxCardNoLength = bankCardConfig.getMaxLength();
        }
        //长度 = n + 每4个数字之间的空格数
        maxCardNoLength = maxCardNoLength % 4 == 0 ? maxCardNoLength + (maxCardNoLength / 4 - 1) : maxCardNoLength + maxCardNoLength / 4;
        // These extras are read before initData, which depends on isAddBankCard, and
        // initAccountData makes sure all four AccountInfo objects exist before any view callback
        // uses them.
        isAddBankCard = getIntent().getBooleanExtra(EXTRA_IS_ADD_BANK_CARD, false);
        canItemClick = getIntent().getBooleanExtra("extra_can_item_click",false);
        isWithdraw = getIntent().getBooleanExtra("extra_is_withdraw",false);
        initAccountData();
    }

    @Override
    public void initData() {
        mTitleTV.setText("银行卡信息");
        nextTV.setText("下一步");
        if (!isAddBankCard){
            // Edit mode: prefill the views, then put the card on the tab its isSelf flag names. A
            // card with isSelf 0 moves the screen to the other tab, which refills the views from
            // the same object. The copy stored by refreshDataAccount becomes the baseline for
            // unsaved-change checks.
            bankInfo = (AccountInfo)getIntent().getSerializableExtra(EXTRA_BANK_INFO);
            fillingData(bankInfo);
            if(bankInfo != null ){
                if (bankInfo.getIsSelf() == 0){
                    otherInfo = bankInfo;
                    switchOtherAcount();
                    holderNameET.requestFocus();
                }else if (bankInfo.getIsSelf() == 1){
                    selfInfo = bankInfo;
                }
                refreshDataAccount(bankInfo);
            }
        }
        // On the self tab the real-name data decides the name and ID values and whether they can
        // be edited; showRealNameDetail and onRealNameEmpty are the callbacks that apply them.
        if (isMineAccount() && presenter != null){
            presenter.loadRealName();
        }
        nameTV.setText(isMineAccount() ? "本人姓名" : "姓名");
        addFontSizeWatchers(holderNameET, idCardET, cardNoET);
        // Limits typed characters, spaces included, to the converted maximum from initViews.
        cardNoET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCardNoLength)});
        presenter.loadDoctorSwitch(activity,true);
        showBankCardTypeAlert();
        if (isAddBankCard){
            showBankInfoReminder(isMineAccount());
        }
    }

    /**
     * Regroups the digits on every change and keeps the cursor in place. Calling setText re-enters
     * this method, but the second pass finds the text already formatted and skips setText, so the
     * recursion stops after one level.
     */
    @OnTextChanged(R.id.cardNoET)
    public void onCardNoChanged(CharSequence s, int start, int count, int after) {
        String cardNo = s.toString();
        // Text that is empty or only spaces resets the stored format and hides the clear button.
        if (TextUtils.isEmpty(cardNo.replace(" ", ""))) {
            setCardClearVisible(false);
            formattedCardNo = "";
            return;
        }
        if (cardNoET.hasFocus()) {
            setCardClearVisible(true);
        }
        // Cursor adjustment. If formatting inserted a space the cursor moves right by one. If it
        // removed a trailing space, for example "1234 " becoming "1234", the cursor moves left by
        // one.
        int index = cardNoET.getSelectionStart();
        String tempCardNo = formatCardNo(cardNo);
        if (tempCardNo.length() > cardNo.length() && !TextUtils.equals(formattedCardNo, tempCardNo)) {
            //添加
            index = index + 1;
        } else if (tempCardNo.length() < cardNo.length() && cardNo.substring(cardNo.length() - 4).contains(" ") && cardNo.charAt(cardNo.length() - 1) == ' ') {
            //删除
            index = index - 1;
        }
        if (!TextUtils.equals(tempCardNo, cardNo)) {
            // Starting from an empty field with text that formats to exactly the maximum length,
            // such as a full paste or a setText of a stored number, puts the cursor at the end
            // instead of at the computed index.
            if (TextUtils.isEmpty(formattedCardNo) && tempCardNo.length() == maxCardNoLength) {
                //开始输入正好最大值，卡号也正好是最大值
                cardNoET.setText(tempCardNo);
                cardNoET.setSelection(tempCardNo.length());
            } else {
                cardNoET.setText(tempCardNo);
                cardNoET.setSelection(index);
            }
        }
        formattedCardNo = tempCardNo;
    }

    /**
     * The clear button shows only while the field has focus and holds at least one digit.
     */
    @OnFocusChange(R.id.cardNoET)
    public void onEtAmountFocusChange(View view, boolean hasFocus) {
        setCardClearVisible(hasFocus && !TextUtils.isEmpty(cardNoET.getText().toString().replace(" ", "")));
    }


    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.mineAccountTV, R.id.otherAccountTV, R.id.cardClearIV, R.id.selectBankLL, R.id.selectOpenBankLL, R.id.frontIdcardIV, R.id.addfrontIV, R.id.deleteFrontIV, R.id.backIdcardIV, R.id.addBackIV, R.id.deleteBackIV})
    public void onClick(View view) {

        // Handles every tap on this screen. Each case acts only on the active tab's data.
        switch (view.getId()) {
            case R.id.selectBankLL:
                //选择银行
                Intent intent = new Intent(this, SelectBankActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_BANK);
                break;
            // Branch choice is scoped to the bank already chosen on the current tab, or to an
            // empty code if none was chosen.
            case R.id.selectOpenBankLL:
                //选择开户行
                ChooseSubBankActivity.startForResult(this, getSelectedBankCode(), REQUEST_CODE_SUB_BANK);
                break;
            case com.ralvonia.live.R.id.nextRL:
                //下一步
                String validationError = getValidationError();
                // Stops at the first validation message, and makes no request if the presenter is
                // missing.
                if (!TextUtils.isEmpty(validationError)){
                    ToastUtils.show(this,validationError);
                    break;
                }
                if (presenter == null){
                    break;
                }
                // Copies the view values into the tab's AccountInfo. A card type of 0 becomes 3,
                // and isSelf is stamped to match the tab. In edit mode the existing id and default
                // flag are kept so the server updates that card.
                if (isMineAccount()){
                    readSelfInfoFromViews();
                    if (selfInfo.getCardType() == 0){
                        selfInfo.setCardType(3);
                    }
                    selfInfo.setIsSelf(1);
                    if (bankInfo != null && !isAddBankCard){
                        selfInfo.setId(bankInfo.getId());
                        selfInfo.setIsDefault(bankInfo.getIsDefault());
                    }
                    // The self tab may skip the ID number per needsIdCard; the other tab always
                    // sends with the flag set. A successful result comes back in
                    // onAccountSubmitted.
                    presenter.submitAccountInfo(selfInfo, needsIdCard());
                }else {
                    readOtherInfoFromViews();
                    if (otherInfo.getCardType() == 0){
                        otherInfo.setCardType(3);
                    }
                    otherInfo.setIsSelf(0);
                    if (bankInfo != null && !isAddBankCard){
                        otherInfo.setId(bankInfo.getId());
                        otherInfo.setIsDefault(bankInfo.getIsDefault());
                    }
                    presenter.submitAccountInfo(otherInfo,true);
                }
                break;
            // Saves the other tab's typed values into otherInfo before the shared input views are
            // refilled from selfInfo.
            case R.id.mineAccountTV:
                //本人账户
                if (!isMineAccount()){
                    readOtherInfoFromViews();
                }
                switchSelfAccount();
                break;
            // Saves the self tab's typed values into selfInfo before the shared views are refilled
            // from otherInfo.
            case R.id.otherAccountTV:
                //对方账户
                if (isMineAccount()){
                    readSelfInfoFromViews();
                }
                switchOtherAcount();
                break;
            // Leaves at once when nothing differs from the baseline; otherwise asks the user to
            // confirm.
            case com.ralvonia.live.R.id.backRL:
                //退出当前页面
                if (isUnchanged()){
                    finish();
                }else {
                    confirmExit();
                }
                break;
            case R.id.cardClearIV:
                //清除当前账号信息
                cardNoET.setText(null);
                break;
            // An empty slot opens the image picker for one photo, and the result returns under
            // REQUEST_CODE_FRONT_PIC. A filled slot opens a preview of the current image instead.
            case R.id.frontIdcardIV:
            case R.id.addfrontIV:
                //添加身份证正面
                if (TextUtils.isEmpty(frontImagePath)) {
                    ARouter.getInstance().build("/ImagePicker/Picker")
                            .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.ShowMode.SHOW_WINDOW))
                            .navigation(this, REQUEST_CODE_FRONT_PIC);
                } else {
                    // The front and back cases follow the same pattern and differ only in their
                    // path, request code and setter.
                    ArrayList<String> imageUrlList = new ArrayList<>(1);
                    imageUrlList.add(frontImagePath);
                    ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(imageUrlList, 0, null, 0))
                            .navigation(this);
                }

                break;
            // Clearing a slot also clears the matching URL on otherInfo and its success flag
            // through setFrontImage or setBackImage.
            case R.id.deleteFrontIV:
                setFrontImage("");
                break;
            case R.id.backIdcardIV:
            case R.id.addBackIV:
                if (TextUtils.isEmpty(backImagePath)) {
                    ARouter.getInstance().build("/ImagePicker/Picker")
                            .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.ShowMode.SHOW_WINDOW))
                            .navigation(this, REQUEST_CODE_BACK_PIC);
                } else {
                    ArrayList<String> imageUrlList = new ArrayList<>(1);
                    imageUrlList.add(backImagePath);
                    ARouter.getInstance().build("/ImagePicker/Preview").withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo(imageUrlList, 0, null, 0))
                            .navigation(this);
                }
                break;
            case R.id.deleteBackIV:
                setBackImage("");
                break;
        }
    }

    /**
     * 初始化账户信息
     */
    private void initAccountData() {
        // All four start empty, so in add mode isUnchanged stays true until the user types or
        // picks something.
        selfInfo = new AccountInfo();
        selfInfoCopy = new AccountInfo();
        otherInfo = new AccountInfo();
        otherInfoCopy = new AccountInfo();
    }

    /**
     * 将AccountInfo单个AccountInfo对象中的数据放入输入框中
     */
    private void fillingData(AccountInfo selectInfo) {
        // Empty values go through setTextOrHint, which clears the view and uses the smaller font.
        if (selectInfo != null) {
            setTextOrHint(idCardET, selectInfo.getIdCard());
            setTextOrHint(bankNameTV, selectInfo.getBankName());
            setTextOrHint(holderNameET, selectInfo.getHolderName());
            setTextOrHint(cardNoET, selectInfo.getCardNo());
            setTextOrHint(openingBankTV, selectInfo.getOpeningBank());
        }
    }

    /**
     * 将AccountInfo中的数据填充到accountInfoCopy中,方便对比
     */
    private void refreshDataAccount(AccountInfo selectInfo) {
        // Stores a separate copy so later edits to the working object do not change the baseline.
        // An isSelf value other than 0 or 1 updates neither baseline.
        AccountInfo accountInfo = copyAccountInfo(selectInfo);
        if (accountInfo.getIsSelf() == 0){
                otherInfoCopy = accountInfo;
        }else if (accountInfo.getIsSelf() == 1){
                selfInfoCopy = accountInfo;
        }
    }
    /**
     * 从界面输入获取账户信息
     */
    private void readSelfInfoFromViews(){
        // The card number is stored without spaces; name and ID are trimmed.
        if (selfInfo == null){
            selfInfo = new AccountInfo();
        }
        selfInfo.setHolderName(holderNameET.getText().toString().trim());
        selfInfo.setIdCard(idCardET.getText().toString().trim());
        selfInfo.setCardNo(cardNoET.getText().toString().replace(" ", ""));
    }

    private void readOtherInfoFromViews(){
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        otherInfo.setHolderName(holderNameET.getText().toString().trim());
        otherInfo.setIdCard(idCardET.getText().toString().trim());
        otherInfo.setCardNo(cardNoET.getText().toString().replace(" ",""));
    }
    /**
     * 如果各项目没有被修改,返回true
     * 否则返回false
     */
    private boolean isUnchanged() {
        // Only the active tab is read from the views, since the inactive tab's values were saved
        // when the user switched away. The result then depends on AccountInfo.equals for both
        // tabs.
        if (isMineAccount()){
            readSelfInfoFromViews();
        }else {
            readOtherInfoFromViews();
        }
        if (selfInfoCopy == null){
            selfInfoCopy = new AccountInfo();
        }
        if (otherInfoCopy == null){
            otherInfoCopy = new AccountInfo();
        }
        boolean unchangedSelfInfo = isSame(selfInfo,selfInfoCopy);
        boolean unchangedOtherInfo = isSame(otherInfo,otherInfoCopy);
        return unchangedSelfInfo && unchangedOtherInfo;
    }

    /**
     * @param ai2 默认ai2为xxxCopy对象而ai1为实时实例
     */
    private boolean isSame(AccountInfo ai1,AccountInfo ai2){
        // A null working object counts as unchanged only when the copy is null too. Otherwise the
        // comparison is AccountInfo.equals.
        if (ai1 == null){
            return ai2 == null;
        }
        return ai1.equals(ai2);
    }
    /**
     * 复制一份accountInfo对象
     */
    private AccountInfo copyAccountInfo(AccountInfo sourceInfo){
        // Copies the fields field by field, so the copy does not share mutable state with the
        // source; a null source gives an empty AccountInfo.
        AccountInfo copiedInfo = new AccountInfo();
        if (sourceInfo == null){
            return copiedInfo;
        }
        copiedInfo.setId(sourceInfo.getId());
        copiedInfo.setBankCode(sourceInfo.getBankCode());
        copiedInfo.setBankName(sourceInfo.getBankName());
        copiedInfo.setBankLogo(sourceInfo.getBankLogo());
        copiedInfo.setCardNo(sourceInfo.getCardNo());
        copiedInfo.setCardType(sourceInfo.getCardType());
        copiedInfo.setHolderName(sourceInfo.getHolderName());
        copiedInfo.setIsSelf(sourceInfo.getIsSelf());
        copiedInfo.setOpeningBank(sourceInfo.getOpeningBank());
        copiedInfo.setOpeningBankCode(sourceInfo.getOpeningBankCode());
        copiedInfo.setIdCard(sourceInfo.getIdCard());
        copiedInfo.setIdCardFrontUrl(sourceInfo.getIdCardFrontUrl());
        copiedInfo.setIdCardReverseUrl(sourceInfo.getIdCardReverseUrl());
        return copiedInfo;
    }

    /**
     * 切换到本人账户
     */
    private void switchSelfAccount() {
        // Does nothing if already on the self tab. Otherwise it shows real-name data (cached, or
        // loaded again) before refilling the shared fields from selfInfo.
        if (isMineAccount()){
            return;
        }
        accountType = 0;
        if (selfInfo == null){
            selfInfo = new AccountInfo();
        }
        nameTV.setText("本人姓名");
        if (isPermission && realNameDetail != null){
            showRealNameDetail(realNameDetail);
        }else if (presenter != null){
            presenter.loadRealName();
        }
        switchAccountTV();
        // The self tab never shows ID photo rows, and the name row is always shown.
        idcardPhotoLL.setVisibility(View.GONE);
        idcardPhotoLineV.setVisibility(View.GONE);
        nameLL.setVisibility(View.VISIBLE);
        nameLineV.setVisibility(View.VISIBLE);
        idcardLineV.setVisibility(View.VISIBLE);
        // Plain setText is used here; the font-size watchers and onCardNoChanged still fire, so
        // the stored raw number is shown grouped.
        cardNoET.setText(selfInfo.getCardNo());
        setTextOrHint(bankNameTV,selfInfo.getBankName());
        setTextOrHint(openingBankTV, selfInfo.getOpeningBank());
        holderNameET.setText(selfInfo.getHolderName());
        idCardET.setText(selfInfo.getIdCard());
         // The name and ID fields stay editable unless real-name data exists and exactly matches
         // the self account's name and ID.
         setNameEditStatus(needRefreshName(realNameDetail));
        showBankInfoReminder(true);
    }


    /**
     * 切换到对方账户
     */
    private void switchOtherAcount() {
        // Does nothing if already on the other tab. On this tab name and ID are always editable
        // and the ID photo row is shown.
        if (!isMineAccount()){
            return;
        }
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        accountType = 1;
        nameTV.setText("姓名");
        switchAccountTV();
        //切换姓名是否可编辑
        setNameEditStatus(true);
        idcardPhotoLL.setVisibility(View.VISIBLE);
        idcardPhotoLineV.setVisibility(View.VISIBLE);
        // The name and ID rows stay hidden until one of three things holds: the value exists, OCR
        // has run, or a front photo URL is present. They appear once the front photo yields data.
        if (TextUtils.isEmpty(otherInfo.getHolderName()) && !ocrDone && TextUtils.isEmpty(otherInfo.getIdCardFrontUrl())) {
            nameLL.setVisibility(View.GONE);
            nameLineV.setVisibility(View.GONE);
        } else {
            nameLL.setVisibility(View.VISIBLE);
            nameLineV.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(otherInfo.getIdCard()) && !ocrDone && TextUtils.isEmpty(otherInfo.getIdCardFrontUrl())) {
            idcardLL.setVisibility(View.GONE);
            idcardLineV.setVisibility(View.GONE);
        } else {
            idcardLL.setVisibility(View.VISIBLE);
            idcardLineV.setVisibility(View.VISIBLE);
        }

        // Restores the photo slots and their success flags from otherInfo, so photos survive
        // switching tabs.
        setFrontImage(otherInfo.getIdCardFrontUrl());
        setBackImage(otherInfo.getIdCardReverseUrl());

        holderNameET.setText(otherInfo.getHolderName());
        idCardET.setText(otherInfo.getIdCard());
        cardNoET.setText(otherInfo.getCardNo());
        setTextOrHint(bankNameTV, otherInfo.getBankName());
        setTextOrHint(openingBankTV, otherInfo.getOpeningBank());
        showBankInfoReminder(false);
    }

    /**
     * 设置编辑框是否可编辑状态
     */
    private void setNameEditStatus(boolean editFlag) {
        // Name and ID are always locked or unlocked together.
        setEditableStatus(editFlag, editFlag);
    }

    //设置姓名和身份证输入框是否可编辑
    private void setEditableStatus(boolean haveName, boolean haveNum) {
        setEditEnabled(idCardET, haveNum);
        setEditEnabled(holderNameET, haveName);
    }

    private void setEditEnabled(EditText editText, boolean enableStatus) {
        // A field must lose focusability as well as enabled state to block editing fully; the grey
        // text marks it read-only.
        editText.setFocusableInTouchMode(enableStatus);
        editText.setFocusable(enableStatus);
        editText.setEnabled(enableStatus);
        editText.setTextColor(getResources().getColor(enableStatus ? R.color.color_1a1a1a : R.color.color_999999));
    }
    private void setCardClearVisible(boolean visible) {
        if (visible) {
            cardClearIV.setVisibility(View.VISIBLE);
        } else {
            cardClearIV.setVisibility(View.GONE);
        }
    }

    /**
     * Empty fields get 15sp and filled ones 17sp, the same sizes setTextOrHint uses.
     */
    private void addFontSizeWatchers(EditText... editTexts) {
        for (final EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start,
                                          int before, int count) {
                    if (charSequence.length() == 0) {
                        editText.setTextSize(15);
                    } else {
                        editText.setTextSize(17);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * 切换本人账户和对方账户的选中样式
     */
    private void switchAccountTV() {
        // The selected tab gets white text on the selected background, and the other gets blue
        // text on the normal background.
        mineAccountTV.setTextColor(getResources().getColor((accountType == 0) ? R.color.base_color_white : R.color.color_5aa5ff));
        mineAccountTV.setBackgroundResource((accountType == 0) ? R.drawable.bank_detail_left_select : R.drawable.bank_detail_left_normal);
        otherAccountTV.setTextColor(getResources().getColor((accountType == 1) ? R.color.base_color_white : R.color.color_5aa5ff));
        otherAccountTV.setBackgroundResource((accountType == 1) ? R.drawable.bank_detail_right_select : R.drawable.bank_detail_right_normal);
    }

    /**
     * 退出页前的确认对话框
     */
    private void confirmExit() {
        // On confirm, only this activity closes; cancel keeps the user on the form.
        new ConfirmDialog(this, "差一点点就完成了，确认要离开吗？", "取消", "确认") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                AddBankCardActivity.this.finish();
            }
        }.show();
    }

    private void showBankCardTypeAlert() {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        // Shows the remotely configured card-type notice once per initData; nothing is shown when
        // config or that entry is missing.
        if (configurableStrings == null || configurableStrings.getBankCardTypeAlert() == null){
            return;
        }
        new JKConfigurableDialog(this, configurableStrings.getBankCardTypeAlert(), new DefaultConfigurableListener()).show();
    }

    private void showBankInfoReminder(boolean isMine) {
        ConfigurableStrings configurableStrings = ConfigHelper.getConfigurableStrings();
        if (configurableStrings == null) {
            return;
        }
        // Chooses the self or other reminder text for the bottom tip. An empty config entry leaves
        // the previous tip in place.
        String bankInfo = isMine ? configurableStrings.getSelfBankCardInfoV1Reminder() : configurableStrings.getNoSelfBankCardInfoReminder();
        if (TextUtils.isEmpty(bankInfo)) {
            return;
        }
        TextViewBinder.setLinkableText(bottomTipTV, bankInfo);
    }

    private boolean isMineAccount(){
        return accountType == 0;
    }

    private boolean needsIdCard(){
        // The other tab always needs an ID number. The self tab needs one unless
        // RealNameKt.isNotRealNamed reports true for the current real-name data.
        return !isMineAccount() || !RealNameKt.isNotRealNamed(realNameDetail);
    }

    //实名信息为空或与本人账户的姓名、身份证号不一致时返回true
    private  boolean needRefreshName(RealNameDetail realNameDetail){
        // True means the name/ID fields should stay editable: no real-name data, no selfInfo, or a
        // real-name name or ID that is empty or differs from the self account.
        return realNameDetail == null
                || selfInfo ==  null
                || isDifferent(realNameDetail.getUserName(),selfInfo.getHolderName())
                || isDifferent(realNameDetail.getIdCard(),selfInfo.getIdCard());
    }

    private boolean isDifferent(String value,String defaultValue){
        // An empty first value counts as different even when the second is empty too.
        return TextUtils.isEmpty(value) || !TextUtils.equals(value ,defaultValue);
    }

    /**
     * 设置文字,为空时使用小字号
     */
    private void setTextOrHint(TextView textView,String text){
        // Empty text uses the smaller 15sp size, matching the watcher sizes in
        // addFontSizeWatchers.
        if (TextUtils.isEmpty(text)){
            textView.setText("");
            textView.setTextSize(15);
        }else {
            textView.setText(text);
            textView.setTextSize(17);
        }
    }
    /**
     * 获取输入框中的validationError
     */
    private String getValidationError() {
        // Checks fields in a fixed order. The first failure sets a specific message, and a second
        // failure returns the generic message at once. Example: name filled but no branch chosen
        // gives "请完善开户行支行"; no name and no bank gives the generic text.
        int errorCount = 0;
        String validationError = "";
        //姓名, 也就是账户持有人,不能为空
        if (TextUtils.isEmpty(holderNameET.getText().toString().trim())){
            errorCount ++ ;
            validationError = "请填写姓名";
        }
        //银行卡持有人身份证号不能为空
        if (needsIdCard() && TextUtils.isEmpty(idCardET.getText().toString().trim())){
            errorCount ++;
            if (errorCount > 1)
                return "请先完善银行卡相关信息";
            validationError = "请完善身份证号";
        }
        //银行卡号不能为空
        String cardNo = cardNoET.getText().toString().replace(" ", "");
        // The length check counts digits only, since spaces were removed above.
        if (TextUtils.isEmpty(cardNo)){
            errorCount ++;
            if (errorCount > 1){
                return "请先完善银行卡相关信息";
            }
            validationError = "请完善银行卡号";
        }
        //银行卡号位数有限制
        if(cardNo.length() < minCardNoLength){
            errorCount ++;
            if (errorCount > 1){
                return "请先完善银行卡相关信息";
            }
            validationError = "银行卡号格式不正确";
        }
        //开户行
        if (TextUtils.isEmpty(bankNameTV.getText().toString().trim())){
            errorCount ++;
            if (errorCount > 1)
                return "请先完善银行卡相关信息";
            validationError = "请完善开户行";
        }
        //开户行所属支行
        if (TextUtils.isEmpty(openingBankTV.getText().toString().trim())){
            errorCount ++;
            if (errorCount > 1)
                return "请先完善银行卡相关信息";
            validationError = "请完善开户行支行";
        }
        //非本人模式,需要上传身份证照片
        if (!isMineAccount()){
            // The other tab needs both ID photo slots filled; only the slot flags are checked
            // here, not whether the upload finished.
            if (!isBackSuccess || !isFrontSuccess){
                errorCount ++ ;
                if (errorCount > 1)
                    return "请先完善银行卡相关信息";
                validationError = "请上传身份证照片";
            }
        }
        // An empty string means the form is valid; the nextRL handler checks this with
        // TextUtils.isEmpty.
        return ValueUtils.nullToEmpty(validationError);
    }

    /**
     * 获得银行编号
     */
    private String getSelectedBankCode() {
        // Returns an empty string when no bank has been chosen on the active tab, so the branch
        // picker never receives null.
        String bankCode = "";
        if (isMineAccount() && selfInfo != null){
            bankCode = selfInfo.getBankCode();
        }else if (!isMineAccount() && otherInfo != null){
            bankCode = otherInfo.getBankCode();
        }
        return ValueUtils.nullToEmpty(bankCode);
    }

    /**
     * Called after the presenter accepts the account. It starts SMS verification for a result, and
     * that result is handled under REQUEST_CODE_SMS.
     */
    @Override
    public void onAccountSubmitted(AccountInfo accountInfo) {
        //跳转短信验证页面
        AlipaySmsActivity.startForResult(this, 3, isAddBankCard, accountInfo, isAddBankCard ? 2 : 3, canItemClick, isWithdraw, REQUEST_CODE_SMS);
    }

    @Override
    public void showIdCardInputs() {
        // Ignored on the self tab. Otherwise it records that OCR ran, so the name/ID rows stay
        // visible across tab switches, and unlocks them.
        if (isMineAccount()){
            return;
        }
        ocrDone = true;
        nameLL.setVisibility(View.VISIBLE);
        nameLineV.setVisibility(View.VISIBLE);
        idcardLL.setVisibility(View.VISIBLE);
        idcardLineV.setVisibility(View.VISIBLE);
        setNameEditStatus(true);
    }

    @Override
    public void showAccountTipDialog(String format) {
        if (TextUtils.isEmpty(format)){
            return;
        }
        // When the self/other tabs are shown, acknowledging the tip moves the self data onto the
        // other tab. Otherwise the dialog offers a call to customer service.
        if (accountVisible){
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog(this, format, "知道了");
            singleButtonDialog.setOnButtonClickListener(() -> {
                saveSelfInfoThenCallOther();
            });
            singleButtonDialog.show();
        }else {
            //联系客服
            new DoubleButtonDialog(this,format,"知道了","联系客服"){

                @Override
                public void onOkClick(Dialog dialog) {
                    dismiss();
                    ContractServiceDialogUtils.callServicePhone(AddBankCardActivity.this);

                }

                @Override
                public void onCancelClick(Dialog dialog) {

                }
            }.show();
        }
    }

    private void saveSelfInfoThenCallOther() {
        // Works only from the self tab. It saves the current inputs first so moveSelfToOther moves
        // what the user actually typed.
        if (!isMineAccount()){
            return;
        }
        readSelfInfoFromViews();
        moveSelfToOther();
        switchOtherAcount();
    }
    /**
     * 操作SelfInfo为OtherInfo赋值
     */
    private void moveSelfToOther() {
        // A missing selfInfo is replaced with an empty one and nothing is moved.
        if (selfInfo == null){
            selfInfo = new AccountInfo();
            return;
        }
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        // Each field moves to otherInfo and is blanked on selfInfo, so the self tab starts empty
        // afterwards. The other tab's ID photo URLs are cleared, so new photos must be uploaded.
        otherInfo.setHolderName(selfInfo.getHolderName());
        selfInfo.setHolderName("");
        otherInfo.setIdCard(selfInfo.getIdCard());
        selfInfo.setIdCard("");
        otherInfo.setCardNo(selfInfo.getCardNo());
        selfInfo.setCardNo("");
        otherInfo.setBankName(selfInfo.getBankName());
        selfInfo.setBankName("");
        otherInfo.setBankCode(selfInfo.getBankCode());
        selfInfo.setBankCode("");
        otherInfo.setBankLogo(selfInfo.getBankLogo());
        selfInfo.setBankLogo("");
        otherInfo.setOpeningBank(selfInfo.getOpeningBank());
        selfInfo.setOpeningBank("");
        otherInfo.setOpeningBankCode(selfInfo.getOpeningBankCode());
        selfInfo.setOpeningBankCode("");
        otherInfo.setIdCardReverseUrl("");
        otherInfo.setIdCardFrontUrl("");
    }

    /**
     * Receives the real-name record. It marks it cached, overwrites the self name and ID with its
     * values, and shows them in the shared fields.
     */
    @Override
    public void showRealNameDetail(RealNameDetail realNameDetail) {
        //显示实名认证信息
        isPermission = true;
        holderNameFilled = false;
        if (selfInfo == null){
            selfInfo = new AccountInfo();
        }
        this.realNameDetail = realNameDetail;
        selfInfo.setHolderName(realNameDetail.getUserName());
        holderNameET.setText(selfInfo.getHolderName());
        selfInfo.setIdCard(realNameDetail.getIdCard());
        idCardET.setText(selfInfo.getIdCard());
        // The ID row is hidden when needsIdCard is false for the record just stored.
        idcardLL.setVisibility(needsIdCard() ? View.VISIBLE : View.GONE);
        setNameEditStatus(needRefreshName(realNameDetail));
    }

    @Override
    public void onRealNameEmpty() {
        // With no real-name record, the session user name fills the holder name only if none was
        // entered, and the field stays editable.
        holderNameFilled = true;
        if (selfInfo == null){
            selfInfo = new AccountInfo();
        }
        String name = UserSession.getInstance().getUserName();
        if (TextUtils.isEmpty(selfInfo.getHolderName())){
            selfInfo.setHolderName(name);
        }
        holderNameET.setText(selfInfo.getHolderName());
        setNameEditStatus(true);
    }

    @Override
    public void showAccountSwitch(boolean show) {
        // Also decides which branch of showAccountTipDialog runs.
        accountVisible = show;
        accountLL.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReasonDialog(String reason) {
        new SingleButtonDialog(this,reason,"知道了").show();
    }

    @Override
    public void onError(ApiException e) {
        // Closes any progress dialog left open by a compress or upload step before reporting the
        // failure.
        if (ShowProgressDialog.isShowing()){
            ShowProgressDialog.dismiss();
        }
        //此处还原图片
        restoreImageOnError();
        ToastUtils.show(this, e.getMessage());
    }

    private void restoreImageOnError() {
        // Clears only the slot that picType points to; other values leave both slots as they are.
        if (picType == 30){
            setFrontImage("");
        }else if (picType == 31){
            setBackImage("");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        //上传图片返回
        if (ShowProgressDialog.isShowing()){
            ShowProgressDialog.dismiss();
        }
        // Only photo-upload results are handled here. A response for a different side than the one
        // last picked is rejected.
        if (obj instanceof UploadPicInfoBean){
            UploadPicInfoBean bean = (UploadPicInfoBean)obj;
            String showPath = bean.getShowPath();
            int picType = bean.getPicType();
            if (picType != this.picType){
                ToastUtils.show(this,"上传失败，请重新上传");
                return;
            }
            // The uploaded URL replaces the local path in the slot. A front upload then starts
            // OCR, whose result arrives in onOcrIdCardSuccess.
            if (this.picType == 30){
                setFrontImage(showPath);
                //发起OCR识别请求
                if (presenter != null){
                    presenter.recognizeIdCard(picType,UserSession.getInstance().getUserId());
                }
            }else if (this.picType == 31){
                setBackImage(showPath);
            }
        }
    }

    /**
     * Ignored on the self tab. On the other tab it marks OCR as done, reveals the name and ID
     * rows, and fills both from the recognized card.
     */
    @Override
    public void onOcrIdCardSuccess(CommonOcrIdCardInfo commonOcrIdCardInfo) {
        //ocr识别成功回调
        if (isMineAccount()){
            return;
        }
        ocrDone = true;
        nameLL.setVisibility(View.VISIBLE);
        nameLineV.setVisibility(View.VISIBLE);
        idcardLL.setVisibility(View.VISIBLE);
        idcardLineV.setVisibility(View.VISIBLE);
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        otherInfo.setHolderName(commonOcrIdCardInfo.getName());
        otherInfo.setIdCard(commonOcrIdCardInfo.getNum());
        holderNameET.setText(otherInfo.getHolderName());
        idCardET.setText(otherInfo.getIdCard());
    }

    @Override
    public void showContactServiceDialog() {
        //电话呼叫弹窗
        new ContactServiceDialog(this,getResources().getString(R.string.check_name_card_out_count)){
            @Override
            public void onPhoneCall(Dialog dialog,String phone) {
                if (AddBankCardActivity.this.activity != null){
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    AddBankCardActivity.this.activity.startActivity(intent);
                }
            }
        }.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_BANK:
                //选择银行
                if (data == null) {
                    return;
                }
                String bankName = data.getStringExtra("extra_bank_name");
                String bankCode = data.getStringExtra("extra_bank_code");
                // Picking a bank records its name and code on the active tab, clearing the branch
                // if the code changed, then attaches the logo to the same AccountInfo.
                setSingleBankData(bankName,bankCode,false);
                String bankLogo = data.getStringExtra("extra_bank_logo");
                AccountInfo accountInfo = isMineAccount() ? selfInfo : otherInfo;
                setBankLogo(accountInfo,bankLogo);
                setTextOrHint(bankNameTV,bankName);
                break;
            case REQUEST_CODE_SUB_BANK:
                //选择开户行支行
                if (data == null) {
                    return;
                }
                SubBank subBank = data.getParcelableExtra("EXTRA_INFO");
                // Stores the branch name and code on the active tab and shows the name.
                setSingleBankData(subBank.getBranchName(), subBank.getBranchCode(), true);
                break;
            case REQUEST_CODE_FRONT_PIC:
                //添加身份证正面
            case REQUEST_CODE_BACK_PIC:
                //添加身份证反面
                ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (imagePickerInfo == null || imagePickerInfo.getImagePaths() == null || imagePickerInfo.getImagePaths().isEmpty()) {
                    return;
                }
                // Only the first picked path is used. picType is set before the upload, so
                // onSuccess and onError know which slot the response belongs to.
                String imagePath = imagePickerInfo.getImagePaths().get(0);
                if (requestCode == REQUEST_CODE_FRONT_PIC){
                    picType = 30;
                    frontImagePath = imagePath;
                    setFrontImage(imagePath);
                }else {
                    picType = 31;
                    backImagePath = imagePath;
                    setBackImage(imagePath);
                }
                // The local image is shown at once; uploading may replace it with the server URL
                // or clear it on error.
                uploadPicWithCompress(imagePath);
                break;
            case REQUEST_CODE_SMS:
                //短信验证返回cardId
                String cardId = data.getStringExtra("extra_cardid");
                // Only withdraw mode returns the verified card id to the caller and closes;
                // otherwise the screen stays open.
                if (isWithdraw){
                    Intent intent = new Intent();
                    intent.putExtra("extra_cardid",cardId);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    private void setSingleBankData(String bankName, String bankCode, boolean open) {
        // Bank and branch choices always go to the active tab's AccountInfo.
        AccountInfo accountInfo = isMineAccount() ? selfInfo : otherInfo;
        setBankOrBranchData(accountInfo, bankName, bankCode, open);
    }

    private void setBankOrBranchData(AccountInfo accountInfo,String bankName,String bankCode,boolean open){
        if (accountInfo == null){
            accountInfo = new AccountInfo();
        }
        // A branch choice sets only the branch. A bank choice with a different code first clears
        // the branch, because the old branch belongs to the previous bank. Picking the same bank
        // again keeps the branch.
        if (open){
            //支行设置支行号码
            accountInfo.setOpeningBank(bankName);
            accountInfo.setOpeningBankCode(bankCode);
            setTextOrHint(openingBankTV,bankName);
        }else {
            //切换了银行卡就要清空开户支行的数据
            if (!TextUtils.equals(bankCode,accountInfo.getBankCode())){
                accountInfo.setOpeningBankCode("");
                accountInfo.setOpeningBank("");
                setTextOrHint(openingBankTV, "");
            }
            //银行设置银行号码
            accountInfo.setBankName(bankName);
            accountInfo.setBankCode(bankCode);
            setTextOrHint(bankNameTV,bankName);
        }
    }
    private void setBankLogo(AccountInfo accountInfo, String url) {
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        accountInfo.setBankLogo(url);
    }

    /**
     * 设置正面身份证图片
     */
    private void setFrontImage(String url) {
        // Keeps the path, otherInfo's front URL, the success flag and the add/preview/delete views
        // in step. An empty URL resets the slot to its add state.
        frontImagePath = url;
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        otherInfo.setIdCardFrontUrl(url);
        if (TextUtils.isEmpty(url)) {
            isFrontSuccess = false;
            addfrontIV.setVisibility(View.VISIBLE);
            frontIdcardIV.setVisibility(View.GONE);
            deleteFrontIV.setVisibility(View.GONE);
        } else {
            isFrontSuccess = true;
            addfrontIV.setVisibility(View.GONE);
            frontIdcardIV.setVisibility(View.VISIBLE);
            deleteFrontIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(url).placeholder(R.mipmap.me_img_id_0).error(R.mipmap.me_img_id_0).into(frontIdcardIV);
        }
    }

    private void setBackImage(String url) {
        // Same as setFrontImage for the back side, with its own placeholder image.
        backImagePath = url;
        if (otherInfo == null){
            otherInfo = new AccountInfo();
        }
        otherInfo.setIdCardReverseUrl(url);
        if (TextUtils.isEmpty(url)) {
            isBackSuccess = false;
            addBackIV.setVisibility(View.VISIBLE);
            backIdcardIV.setVisibility(View.GONE);
            deleteBackIV.setVisibility(View.GONE);
        } else {
            isBackSuccess = true;
            addBackIV.setVisibility(View.GONE);
            backIdcardIV.setVisibility(View.VISIBLE);
            deleteBackIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(url).placeholder(R.mipmap.me_img_id_1).error(R.mipmap.me_img_id_1).into(backIdcardIV);
        }
    }

    private void uploadPicWithCompress(String filePath) {
        final File file = new File(filePath);
        // Size is in whole kilobytes from integer division. For example, 300000 bytes gives 292 KB
        // and is compressed first, while 150000 bytes gives 146 KB and is uploaded as is.
        float fileSize = file.length() / 1024;
        if (fileSize > 200) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            ShowProgressDialog.show(this, "图片压缩中", LoadingText.getEmptyString(), false, 20000);
            // Compression finishes asynchronously, and onImageCompressed continues the upload.
            FileUtils.compressFiles(fileList, files -> onImageCompressed(files));
        } else {
            uploadPic(filePath);
        }
    }

    private void onImageCompressed(List<File> files) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        // An empty result shows a toast and skips the upload; the picked image stays in its slot.
        if (files == null || files.size() < 1) {
            ToastUtils.show(this, "所选文件过大,请重新选择");
            return;
        }
        pickedImagePath = files.get(0).getAbsolutePath();
        uploadPic(pickedImagePath);
    }

    /**
     * 上传图片
     *
     * @param picPath 要上传的图片地址
     */
    private void uploadPic(String picPath) {
        // The progress dialog stays up until onSuccess or onError closes it. picType goes as a
        // string so the server tags the side.
        ShowProgressDialog.show(this, "正在上传", LoadingText.getEmptyString(), false, 30000);
        presenter.uploadPic(UserSession.getInstance().getUserId(), ""+picType, UserSession.getInstance().getToken(), picPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same unsaved-change rule as the back button in
        // onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUnchanged()) {
                return super.onKeyDown(keyCode, event);
            } else {
                confirmExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 格式化银行卡号,每4个字符后添加空格
     */
    private String formatCardNo(String cardNo) {
        // Empty input, or input of only spaces, gives an empty string.
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        if (cardNo.length() > 0 && TextUtils.isEmpty(cardNo.replace(" ", ""))) {
            return "";
        }
        boolean isBlank = false; // 判断卡号是否需要加空格
        // Checks positions 4, 9, 14, and so on. The text counts as already formatted when each of
        // them is a single space between two non-space characters and none is the last character.
        // Input shorter than five characters skips the loop and is returned unchanged.
        for (int i = 0; ((i + 1) * 5) - 1 < cardNo.length(); i++) {
            if (cardNo.charAt(((i + 1) * 5) - 1) == ' '
                    && ((i + 1) * 5) - 1 != cardNo.length() - 1 && cardNo.charAt(((i + 1) * 5) - 2) != ' ' && cardNo.charAt(((i + 1) * 5)) != ' ') {
                isBlank = false;
            } else {
                isBlank = true;
                break;
            }
        }

        // Already-grouped text is returned as is, which is what ends the setText re-entry in
        // onCardNoChanged.
        if (!isBlank) {
            return cardNo;
        }
        // Otherwise the digits are regrouped from scratch, removing any misplaced or trailing
        // spaces.
        String orgStr = cardNo.replace(" ", "");

        char[] chars;
        // Size is digits plus one space per four digits, minus one when the last group is full.
        // For example, 8 digits give 9 characters ("1234 5678"), and 6 digits give 7 ("1234 56").
        int count = orgStr.length() + orgStr.length() / 4;

        if (orgStr.length() % 4 == 0) {
            chars = new char[count - 1];
        } else {
            chars = new char[count];
        }
        int m = 0;
        int spaceCount = 0;
        int i = 0;
        // Output index m gets a space at 4, 9, 14 and so on. A space does not consume a digit, so
        // i advances only on digit writes.
        while (i < orgStr.length()) {
            if (spaceCount * 5 + 4 == m) {
                chars[m] = ' ';
                spaceCount++;
            } else {
                chars[m] = orgStr.charAt(i);
                i++;
            }
            m++;
        }
        return new String(chars);
    }

}
