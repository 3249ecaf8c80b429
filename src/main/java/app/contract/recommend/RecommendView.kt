package app.contract.recommend

import app.contract.FeedsContract
import com.ralvonia.healthnews.model.GalroRexBean
import com.ralvonia.shortvideo.net.model.CombinationBannerBean

/**
 * The recommend page: banners above the feed list and the live items the presenter finds.
 */
interface RecommendView : FeedsContract.FeedsView {
    fun showBanners(banners: List<CombinationBannerBean.BannerListBean>?)

    fun showGalroRex(galroRexBeans: List<GalroRexBean>)
}
