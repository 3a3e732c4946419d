/*
 * Pairs app info with an identifier; the identifier field is serialized polymorphically, so its
 * encoded form includes the subclass's serial name.
 */
package auth.dto

import app.appinfo.AppInfoData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.feature.auth.data.dto.TokenDataDto")
public class TokenDataDto(
    @SerialName("app")
    public val app: AppInfoData,

    @SerialName("identifier")
    public val identifier: IdentifierDto,
) {
    public companion object
}
