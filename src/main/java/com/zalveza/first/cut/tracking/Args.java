/*
 * Keys for event value maps; each constant's name() becomes the map or bundle key.
 */
package com.zalveza.first.cut.tracking;

public enum Args {
    categoryName,
    categoryId,
    navName,
    viewpagerPosition,
    videoId,
    playlistId,
    Source,
    redeemType,
    versionName,
    versionCode,
    searchKey,
    dfpErrorReason
}
