/*
 * Checks the route helpers in DynamicContentKt. isDynamicContent accepts a /dynamic_content/ path
 * that has an id after it. toDynamicContentId keeps everything after that prefix, query included,
 * as the content Uri. toUri rebuilds a PathEvent equal to the original link.
 */
package dynamiccontent

import app.dynamiccontent2.DynamicContentKt
import app.router.PathEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uri.Uri

/** The `/dynamic_content/<id>` link: which links open a dynamic content screen, and with which content. */
class DynamicContentRouteTest {

    @Test
    fun linkToDynamicContentKeepsItsContentAndComesBackUnchanged() {
        val link = PathEvent("/dynamic_content/summer_banner?from=push")

        assertTrue(DynamicContentKt.isDynamicContent(link))
        val screen = DynamicContentKt.toDynamicContentId(link)
        // The query is kept as part of the content rather than dropped.
        assertEquals(Uri.parse("summer_banner?from=push"), screen.content)
        assertEquals(link, DynamicContentKt.toUri(screen))
    }

    @Test
    fun otherLinksAreNotDynamicContent() {
        assertFalse(DynamicContentKt.isDynamicContent(PathEvent("/privacy_policy")))
        // The bare prefix with no id segment after it is not a match.
        assertFalse(DynamicContentKt.isDynamicContent(PathEvent("/dynamic_content")))
    }
}
