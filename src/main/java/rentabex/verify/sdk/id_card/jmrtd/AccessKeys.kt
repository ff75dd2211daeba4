package rentabex.verify.sdk.id_card.jmrtd

// The card's access keys are JMRTD's own (org.jmrtd), under the names the ID-card code uses.
typealias AccessKeySpec = org.jmrtd.AccessKeySpec
typealias BACKeySpec = org.jmrtd.BACKeySpec
typealias BACKey = org.jmrtd.BACKey
