/*
 * Holds a nullable list of CommonDiagnosis entries, unset until assigned.
 */
package cn.ralvonia.hospital.model

import cn.ralvonia.hospital.database.entity.CommonDiagnosis

class DiagnosisInfo {
    var diseaseList: List<CommonDiagnosis>? = null
}
