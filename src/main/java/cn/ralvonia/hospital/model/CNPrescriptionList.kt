package cn.ralvonia.hospital.model

/**
 * Data class that wraps a nullable list of Chinese medicine prescriptions.
 */
data class CNPrescriptionList(
    var list: List<ChineseMedicinePrescription>?
)
