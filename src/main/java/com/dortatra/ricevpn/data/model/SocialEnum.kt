/*
 * Carries the sign-in credentials from a social provider, with one subclass per provider and a
 * fixed socialPlatform string for each. Because the type is sealed, a when over it can cover every
 * provider.
 */
package com.dortatra.ricevpn.data.model

sealed class SocialEnum(
    val id: String?,
    val email: String?,
    val accessToken: String,
    val socialPlatform: String,
) {
    /**
     * Apple passes only a token, so id and email become empty strings rather than null.
     */
    class Apple(
        accessToken: String,
    ) : SocialEnum(
        id = "",
        email = "",
        accessToken = accessToken,
        socialPlatform = "apple",
    )

    class Facebook(
        id: String?,
        email: String?,
        accessToken: String,
    ) : SocialEnum(
        id = id,
        email = email,
        accessToken = accessToken,
        socialPlatform = "facebook",
    )

    class Google(
        id: String?,
        email: String?,
        accessToken: String,
    ) : SocialEnum(
        id = id,
        email = email,
        accessToken = accessToken,
        socialPlatform = "google",
    )
}
