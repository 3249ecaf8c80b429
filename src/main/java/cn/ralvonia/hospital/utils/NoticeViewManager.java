/*
 * Decides, per page, whether the user's certification status blocks entry and which notice to show
 * instead. Three maps are keyed by the fully qualified class names of activities and fragments:
 * one for unverified status, one for reviewing and one for the restricted status 7. They are
 * filled once, in the private constructor of a lazily created singleton. getNoticeBean reads the
 * session's status and looks up the page in the matching map. The checkCertifiedStatus overloads
 * use that result either to open CertifiedStatusNoticeActivity with the class name or to start the
 * intended intent, and getNoticeView wraps the same bean in a NoticeView.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.activity.AccountActivity;
import cn.ralvonia.hospital.activity.AccountAmountActivity;
import cn.ralvonia.hospital.activity.AddDrugsActivity;
import cn.ralvonia.hospital.activity.AmountDetailActivity;
import cn.ralvonia.hospital.activity.ArticleDetailWithoutWebViewActivity;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.ContinueSettingActivity;
import cn.ralvonia.hospital.activity.DoctorCertificationActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.DrugRecordActivity;
import cn.ralvonia.hospital.activity.EditReplyTemplateActivity;
import cn.ralvonia.hospital.activity.GroupActivity;
import cn.ralvonia.hospital.activity.IdentityCheckActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.MyPrescriptionActivity;
import cn.ralvonia.hospital.activity.NewArticleActivity;
import cn.ralvonia.hospital.activity.PrescriptionSendActivity;
import cn.ralvonia.hospital.activity.PrescriptionShareRecordActivity;
import cn.ralvonia.hospital.activity.ReceivePatientsSettingActivity;
import cn.ralvonia.hospital.activity.ToBeCreditedDetailsActivity;
import cn.ralvonia.hospital.activity.WithdrawAccountActivity;
import cn.ralvonia.hospital.activity.WithdrawActivity;
import cn.ralvonia.hospital.activity.WithdrawableActivity;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.fragment.PersonalCenterFragment;
import cn.ralvonia.hospital.view.NoticeView;

import com.ralvonia.live.activity.HospitalLiveListActivity;

import java.util.HashMap;

public class NoticeViewManager {
  /**
   * The map keys come from Class.getName() in initNoticeBeans, so callers must pass the same fully
   * qualified class name as the page tag.
   */
  private HashMap<String, NoticeBean> unverifiedNotices = new HashMap<String, NoticeBean>(); //未认证信息
  private HashMap<String, NoticeBean> reviewingNotices = new HashMap<String, NoticeBean>(); //审核中信息

  private NoticeViewManager() {
    initNoticeBeans();
  }

  /**
   * Created on the first getInstance call; later calls return the same object, so the maps are
   * built only once per process.
   */
  public static NoticeViewManager mNoticeViewManager;

  public static NoticeViewManager getInstance() {
    if (null == mNoticeViewManager) {
      mNoticeViewManager = new NoticeViewManager();
    }
    return mNoticeViewManager;
  }

  /**
   * Returns null when the page is not blocked for the current status, so callers must check for
   * null before adding the view.
   */
  public NoticeView getNoticeView(Context context, String pageTag) {
    NoticeBean noticeBean = getNoticeBean(pageTag);
    if (noticeBean == null) {
      return null;
    } else {
      return new NoticeView(context, noticeBean);
    }
  }

  /**
   * Returns null when the status is 3, when the page is not in the map for status 1, 2 or 7, and
   * for any other status code, since the switch below has no matching case. For example, with
   * status 2 and the PersonalCenterFragment class name you get the reviewing bean, but with status
   * 1 the same tag returns null, because only the reviewing map holds it.
   */
  public NoticeBean getNoticeBean(String pageTag) {
    NoticeBean result = null;
    int certificationStatus = Session.getSession().getCertificationStatus();//认证状态 1：未认证 2：审核中 3：已认证 7：限额
    if (certificationStatus == 3 || (certificationStatus == 1 && !unverifiedNotices.containsKey(pageTag))
        || (certificationStatus == 2 && !reviewingNotices.containsKey(pageTag))
        || (certificationStatus == 7 && !restrictedNotices.containsKey(pageTag))) {
      return result;
    }
    // Status 7 is read from the restricted map here, and the switch covers only statuses 1 and 2.
    if (certificationStatus == 7) {
      result = restrictedNotices.get(pageTag);
    } else {
      switch (certificationStatus) {
        case 1:
          result = unverifiedNotices.get(pageTag);
          break;
        case 2:
          result = reviewingNotices.get(pageTag);
          break;
      }
    }
    return result;
  }

  /**
   * The intent must name an explicit component, because getComponent() is dereferenced without a
   * null check here. A blocked page opens the notice screen instead of the target, and no result
   * for requestCode is then delivered from the target.
   */
  public void checkCertifiedStatus(Activity context, Intent intent, int requestCode) {
    String controllerName = intent.getComponent().getClassName();
    NoticeBean noticeBean = getNoticeBean(controllerName);
    if (noticeBean != null) {
      CertifiedStatusNoticeActivity.startNotice(context, controllerName);
    } else {
      context.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * An intent without a component returns without starting anything. setFlags replaces any flags
   * the caller set with FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started
   * from a non-Activity Context.
   */
  public void checkCertifiedStatus(Context context, Intent intent) {

    if (intent.getComponent() == null) {
      return;
    }
    String controllerName = intent.getComponent().getClassName();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    NoticeBean noticeBean = getNoticeBean(controllerName);
    if (noticeBean != null) {
      CertifiedStatusNoticeActivity.startNotice(context, controllerName);
    } else {
      context.startActivity(intent);
    }
  }

  /**
   * A non-static inner class, so each bean keeps a reference to the manager. status holds the
   * certification code the bean was built for (1, 2 or 7), and bannerImg holds a drawable resource
   * id boxed as an Integer by the put methods.
   */
  public class NoticeBean {
    public String title;
    public String des;
    public boolean isShowButton;
    public int status;
    public Object bannerImg;
    public String phone;
    public String pageTitle;

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getDes() {
      return des;
    }

    public void setDes(String des) {
      this.des = des;
    }

    public boolean getIsShowButton() {
      return isShowButton;
    }

    public void setIsShowButton(boolean isShowButton) {
      this.isShowButton = isShowButton;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public Object getBannerImg() {
      return bannerImg;
    }

    public void setBannerImg(Object bannerImg) {
      this.bannerImg = bannerImg;
    }

    public String getPhone() {
      return phone;
    }

    public void setPhone(String phone) {
      this.phone = phone;
    }

    public String getPageTitle() {
      return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
      this.pageTitle = pageTitle;
    }

    /**
     * Resolves a string resource id through the application context. initNoticeBeans passes
     * R.string ids, so this overload is the one it uses, and the application context must exist
     * when the singleton is first built.
     */
    public void setPageTitle(int id) {
      pageTitle = JKApplication.getJKApplicationContext().getResources().getString(id);
    }
  }

  /**
   * Declared after the constructor, but Java runs every field initializer before the constructor
   * body, so this map already exists when initNoticeBeans fills it.
   */
  private HashMap<String, NoticeBean> restrictedNotices = new HashMap<String, NoticeBean>();//限额状态使用的

  /**
   * Order matters, because a later put for the same key replaces the earlier one. InviteActivity,
   * DoctorLicenseActivity and MyServiceFragment first get a reviewing notice with their own page
   * title, then the putReviewingNotice calls below replace it with R.string.certification.
   * AccountActivity, GroupActivity and NewArticleActivity are registered only for the unverified
   * status, so reviewing and restricted users reach them unblocked.
   */
  private void initNoticeBeans() {
    setCommonNoticeBeanHome(MyServiceFragment.class.getName(), R.string.page_title_Invite);
    setCommonNoticeBean(InviteActivity.class.getName(), R.string.page_title_Invite);
    setCommonNoticeBean(DoctorCertificationActivity.class.getName(), R.string.page_title_doctor_certification);
    setCommonNoticeBean(MyPrescriptionActivity.class.getName(), R.string.page_title_myprescription);
    setCommonNoticeBean(PrescriptionShareRecordActivity.class.getName(), R.string.page_title_prescription_share_record);
    setCommonNoticeBean(EditReplyTemplateActivity.class.getName(), R.string.page_title_add);
    setCommonNoticeBean(DrugRecordActivity.class.getName(), R.string.page_title_drug_record);
    putUnverifiedNotice(AccountActivity.class.getName(), R.string.my_account, "暂时无法使用该功能");
    setCommonNoticeBean(WithdrawActivity.class.getName(), R.string.page_title_withdraw);
    setCommonNoticeBean(AccountAmountActivity.class.getName(), R.string.page_title_account_amount);
    setCommonNoticeBean(ToBeCreditedDetailsActivity.class.getName(), R.string.to_be_credited_account);
    setCommonNoticeBean(WithdrawAccountActivity.class.getName(), R.string.page_title_withdraw_account);
    setCommonNoticeBean(WithdrawableActivity.class.getName(), R.string.withdrawable_title);
    setCommonNoticeBean(DoctorLicenseActivity.class.getName(), R.string.doctor_licence);
    setCommonNoticeBean(AuthGuideActivity.class.getName(), R.string.real_auth);
    setCommonNoticeBean(AmountDetailActivity.class.getName(), R.string.page_title_account_detail);
    setCommonNoticeBean(ContinueSettingActivity.class.getName(), R.string.continue_setting);
    setCommonNoticeBean(ReceivePatientsSettingActivity.class.getName(), R.string.page_title_receive_patient_setting);
    setCommonNoticeBean(HospitalLiveListActivity.class.getName(), R.string.page_title_live_list);

    putUnverifiedNotice(GroupActivity.class.getName(), R.string.group_title, "暂时无法使用该功能");
    putUnverifiedNotice(NewArticleActivity.class.getName(), R.string.new_article, "暂时无法使用该功能");

    //审核状态遗漏
    putReviewingNotice(InviteActivity.class.getName(), R.string.certification);
    // The pages added from here on are blocked only while the certification is under review.
    putReviewingNotice(PersonalCenterFragment.class.getName(), R.string.certification);
    putReviewingNotice(AddDrugsActivity.class.getName(), R.string.certification);
    putReviewingNotice(PrescriptionSendActivity.class.getName(), R.string.certification);
    putReviewingNotice(ArticleDetailWithoutWebViewActivity.class.getName(), R.string.certification);
    putReviewingNotice(MyServiceFragment.class.getName(), R.string.certification);
    putReviewingNotice(MyPatientDBFragment.class.getName(), R.string.certification);
    putReviewingNotice(DoctorLicenseActivity.class.getName(), R.string.certification);
    putReviewingNotice(IdentityCheckActivity.class.getName(), R.string.certification);
  }

  /**
   * Registers one page in all three maps with the generic "feature unavailable" description, so it
   * is blocked for statuses 1, 2 and 7.
   */
  public void setCommonNoticeBean(String controllerString, int pageTitle) {
    putUnverifiedNotice(controllerString, pageTitle, "暂时无法使用该功能");
    putReviewingNotice(controllerString, pageTitle);
    putRestrictedNotice(controllerString, pageTitle, "暂时无法使用该功能");
  }

  /**
   * Same as setCommonNoticeBean, but the unverified and restricted descriptions also mention being
   * unable to receive patients.
   */
  public void setCommonNoticeBeanHome(String controllerString, int pageTitle) {
    putUnverifiedNotice(controllerString, pageTitle, "暂时无法接诊患者和使用其他相应功能");
    putReviewingNotice(controllerString, pageTitle);
    putRestrictedNotice(controllerString, pageTitle, "暂时无法接诊患者和使用其他相应功能");
  }

  /**
   * The unverified notice shows the action button and carries no phone number.
   */
  private void putUnverifiedNotice(String controllerString, int pageTitle, String des) {
    NoticeBean noticeBean = new NoticeBean();
    noticeBean.setTitle("您尚未认证");
    noticeBean.setDes(des);
    noticeBean.setIsShowButton(true);
    noticeBean.setStatus(1);
    noticeBean.setBannerImg(R.mipmap.un_register_banner);
    noticeBean.setPageTitle(pageTitle);
    unverifiedNotices.put(controllerString, noticeBean);
  }

  /**
   * The reviewing notice hides the button and stores the customer phone from ConstantValue. That
   * value is read once, when the singleton is built.
   */
  private void putReviewingNotice(String controllerString, int pageTitle) {
    NoticeBean noticeBean = new NoticeBean();
    noticeBean.setTitle("您的认证资料正在审核中!");
    noticeBean.setDes("预计48小时内审核完毕，请耐心等候");
    noticeBean.setIsShowButton(false);
    noticeBean.setStatus(2);
    noticeBean.setBannerImg(R.mipmap.un_register_banner);
    noticeBean.setPhone(ConstantValue.getCustomerPhone());
    noticeBean.setPageTitle(pageTitle);
    reviewingNotices.put(controllerString, noticeBean);
  }

  /**
   * Uses the same title, button and banner as the unverified notice but carries status 7, and it
   * is stored in the restricted map.
   */
  private void putRestrictedNotice(String controllerString, int pageTitle, String des) {
    NoticeBean noticeBean = new NoticeBean();
    noticeBean.setTitle("您尚未认证");
    noticeBean.setDes(des);
    noticeBean.setIsShowButton(true);
    noticeBean.setStatus(7);
    noticeBean.setBannerImg(R.mipmap.un_register_banner);
    noticeBean.setPageTitle(pageTitle);
    restrictedNotices.put(controllerString, noticeBean);
  }
}
