package app.galrorex

import com.ralvonia.bj.network.impl.responses.BaseResponse
import com.ralvonia.healthnews.model.HnPatientRecord
import lib.common.network.support.callback.ResponseMapper

/**
 * 患者数据预处理
 */
object PatientRecordPretreat :
    Function1<BaseResponse<HnPatientRecord?>, HnPatientRecord?> by ResponseMapper::pretreat
