package cn.ralvonia.hospital.model

/**
 * Holds one optional PDF URL, which is null unless the constructor is given one.
 */
class CheckListPdf(var pdfUrl: String? = null)
