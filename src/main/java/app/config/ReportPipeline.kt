/*
 * Renders the delegated Handler2 data as text first, then calls the four steps in a fixed order,
 * one after another, and pads the joined sections with two empty lines above and below.
 */
package app.config

import app.textdata.Handler2
import app.textdata.toText

/**
 * Combines the sections produced by each report step into one text report.
 */
internal class ReportPipeline(
    private val firstStep: VersionInfoProvider,
    private val secondStep: ConfigProvider,
    private val thirdStep: SettingsProvider,
    private val fourthStep: StateProvider,
    private val source: Handler2
) : Processor, Handler2 by source {
    override suspend operator fun invoke(): String {
        // Handler2 is delegated to source, so this converts the source's data using the shared
        // instance.
        val superReport = this.toText(SharedInstances.getInstance())
        return """
        |
        |
        |$superReport
        |${firstStep()}
        |${secondStep()}
        |${thirdStep()}
        |${fourthStep()}
        |
        |
        """.trimMargin()
    }
}
