package cn.ralvonia.hospital.model

/**
 * Fee settings for asking, where every field is a nullable Int that starts at zero.
 */
class AskFeeConfig {
    var askType: Int? = 0
    var askFee: Int? = 0
    var askRound: Int? = 0
    var reAskFee: Int? = 0
    var status: Int? = 0
}
