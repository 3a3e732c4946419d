package intents

import android.content.Intent
import app.vpn6.parseConfig

/** The V2Ray start's config from its intent: the server's (as every protocol's) and the V2Ray connect config. */
fun Intent.toV2rayConfig() = parseConfig().copy(connectConfig = getStringExtra("connect_config"))
