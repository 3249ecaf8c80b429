/*
 * Mutable nested holder for an order's shipment details. ListBean carries the shipping number,
 * status and message plus two lists. StagesBean entries hold a reach flag, name and time for each
 * stage. LogisticsListBean entries record operator, time and description.
 */
package cn.ralvonia.hospital.model

class SeeLogisticsDetailInfo {

    var orderCode: String? = null
    var list: ListBean? = null

    class ListBean {

        var stages: List<StagesBean>? = null
        var shippingNo: String? = null
        var companeName: String? = null
        var code: String? = null
        var orderCode: String? = null
        var orderStatus: String? = null
        var msg: String? = null
        var logisticsList: List<LogisticsListBean>? = null

        class StagesBean {

            var reach: Boolean = false
            var code: String? = null
            var name: String? = null
            var time: String? = null
        }

        class LogisticsListBean {

            var operator: String? = null
            var time: String? = null
            var description: String? = null
            /**
             * Untyped, unlike the String orderStatus on ListBean.
             */
            var orderStatus: Any? = null
        }
    }
}
