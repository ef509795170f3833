/*
 * Serializable value holding one article id string, with @Keep so code shrinking cannot remove or
 * rename the class.
 */
package com.galravan.heartrate.compose.navigation

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ArticleDest(
    val idArticle: String
)
