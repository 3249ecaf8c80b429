/*
 * Shows a recommendation page: a looping banner carousel above a feed list, both filled by a
 * RecommendPresenter created for this view. loadData asks the presenter for banners and feed
 * content, and results come back through showBanners and onFeedsLoaded; requestFeeds handles later
 * refreshes. The banner count kept by showBanners is shared with the page listener set up in
 * initBanner, and banner clicks open the banner URL and log an event tagged with pageSource.
 */
package app.doctor.recommend

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.hospital.common.UrlJumper
import com.ralvonia.shortvideo.net.model.CombinationBannerBean
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.ui.widget.seniorbanner.SeniorAdsLooper
import com.ralvonia.ui.widget.seniorbanner.SeniorViewPager
import com.ralvonia.x5.R
import com.ralvonia.core.account.AccountService
import app.contract.RecommendContract
import app.contract.recommend.RecommendView
import app.galrorex.RecommendPresenter
import lib.base.feeds.statistics.StatisticsHelper
import lib.base.ui.widget.banner.BannerAdapter
import lib.base.ui.widget.banner.BannerItem

class RecommendFragment : HealthFeedFragment<RecommendContract>(), RecommendView {

  /**
   * Size of the last non-empty banner list shown; the page listener passes it to onPageSelected
   * when page 0 is selected.
   */
  private var itemCount = 0

  companion object Factory {

    @JvmStatic
    fun newInstance(labelName: String?): RecommendFragment {
      val fragment = RecommendFragment()
      val bundle = Bundle()
      bundle.putString("extra.column.name", labelName)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun createPresenter(): RecommendContract {
    return RecommendPresenter(this)
  }

  override fun readArguments() {
    val args = arguments
    if (args != null) {
      // Assigned before delegating, so pageSource is already set when super.readArguments runs.
      pageSource = args.getString("extra.column.name")
    }
    super.readArguments()
  }

  override fun loadData(needLoading: Boolean) {
    super.loadData(needLoading)
    presenter.loadBanners(2)
    // Uses the same login rule as requestFeeds: 2 only when logged in with user info loaded,
    // otherwise 0.
    presenter.loadGalroRex(
      if (AccountService.getInstance().isLogin() && AccountService.getInstance().userInfo != null) 2 else 0,
      needLoading
    )
  }

  override fun onResume() {
    super.onResume()
    StatisticsHelper.trackPageView("app_fzyltjpage_b", "示例平台推荐页")
  }

  override fun showBanners(banners: List<CombinationBannerBean.BannerListBean>?) {
    // A null or empty list hides the banner area; otherwise the wrapped items replace the widget
    // data and the area is shown.
    banners?.let {
      if (it.isNotEmpty()) {
        val items = toBannerItems(it)
        itemCount = items.size
        val bannerWidget: SeniorAdsLooper? = bannerLayout
        bannerWidget?.setDatas(items)
        bannerLayout?.visibility = View.VISIBLE
      } else {
        bannerLayout?.visibility = View.GONE
      }

    } ?: run {
      bannerLayout?.visibility = View.GONE
    }
  }

  override fun initBanner() {
    super.initBanner()
    val bannerWidget: SeniorAdsLooper? = bannerLayout
    bannerWidget?.apply {
      visibility = View.VISIBLE
      val pager: SeniorViewPager = findViewById(R.id.ui_banner_vp)
      setAdsLooperPicLoadListener(picLoader)
      setSeniorAdsItemClickListener(createAdsAdapter())
      pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
          position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
          // On page 0 with an adapter attached, the listener calls its own onPageSelected with
          // itemCount, and any Exception thrown there is dropped.
          if (pager.getAdapter() != null && position == 0) {
            try {
              onPageSelected(itemCount)
            } catch (e: Exception) {
            }
          }
        }
      })
    }
  }

  override fun createAdsAdapter(): BannerAdapter<*>? {
    return object: BannerAdapter<Any>() {
      /**
       * Runs on a banner click: model must be a BannerItem wrapping a BannerListBean, or the casts
       * throw ClassCastException.
       */
      override fun bind(model: Any, view: View?) {
        val banner = (model as BannerItem).bannerBean as CombinationBannerBean.BannerListBean
        UrlJumper.openUrlOrFallback(activity, banner.url, null)
        StatisticsHelper.trackBannerClick(
          pageSource, banner.bannerId, banner.title, sourceTag
        )
      }
    }
  }

  /**
   * Wraps every bean, nulls included, so the result keeps the input's size and order.
   */
  private fun toBannerItems(banners: List<CombinationBannerBean.BannerListBean?>): List<BannerItem?> {
    val result: MutableList<BannerItem?> = ArrayList()
    for (bannerListBean in banners) {
      val bannerItem = BannerItem()
      bannerItem.bannerBean = bannerListBean
      result.add(bannerItem)
    }
    return result
  }

  override fun requestFeeds(isRefresh: Boolean, needLoading: Boolean) {
    val type = if (AccountService.getInstance().isLogin() && AccountService.getInstance().userInfo != null) {
      2
    } else {
      0
    }
    presenter?.let {
      it.refreshRecommendList(type, isRefresh, needLoading)
    }
  }

  override fun onFeedsLoaded(feeds: List<GalroRexBean>) {
    addFeeds(feeds)
    val doctorsList: List<GalroRexBean>? = getFeeds()
    if (doctorsList != null && getFeeds()!!.isNotEmpty() && getFeedAdapter() != null) {
      if (getFeedAdapter()!!.dataSize() > 0) {
        // put one randomly picked feed at the top of the list
        val position: Int =
          (Math.random() * doctorsList.size).toInt()
        val dataList: MutableList<GalroRexBean>? =
          getFeedAdapter()?.dataList()
        dataList?.add(0, doctorsList[position])
        // The whole list is refreshed because the insert shifts every existing position.
        getFeedAdapter()?.notifyDataSetChanged()
      }
    }
  }

  override val isRecommendMode: Boolean
    get() = false

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
