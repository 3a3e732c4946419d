/*
 * Publishes a constant list of ten popular sites, each an Item of display name, home URL and icon,
 * through a StateFlow. The mutable flow is filled once in the constructor and only a read-only
 * view of it leaves the class.
 */
package app.state3;

import app.browser.Item;
import app.icons.SocialSiteIcons;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Exposes a fixed flow of websites with their icons.
 */
public final class SocialSiteProvider implements StateProvider {
  /**
   * Nothing in this class emits to this flow, so collectors always see the initial list.
   */
  private final MutableStateFlow sites;
  private final StateFlow flow;

  public SocialSiteProvider() {
    this.sites = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(
        new Item("Amazon", "https://amazon.com", SocialSiteIcons.AMAZON),
        new Item("Facebook", "https://facebook.com", SocialSiteIcons.FACEBOOK),
        new Item("Gmail", "https://gmail.com", SocialSiteIcons.GMAIL),
        new Item("Google", "https://google.com", SocialSiteIcons.GOOGLE),
        new Item("Instagram", "https://instagram.com", SocialSiteIcons.INSTAGRAM),
        new Item("LinkedIn", "https://linkedin.com", SocialSiteIcons.LINKEDIN),
        new Item("TikTok", "https://tiktok.com", SocialSiteIcons.TIKTOK),
        new Item("Twitter", "https://twitter.com", SocialSiteIcons.TWITTER),
        new Item("Yahoo", "https://yahoo.com", SocialSiteIcons.YAHOO),
        new Item("YouTube", "https://youtube.com", SocialSiteIcons.YOUTUBE)));
    // asStateFlow wraps the flow so callers of getFlow cannot set its value.
    this.flow = FlowKt.asStateFlow(sites);
  }

  @Override
  public StateFlow getFlow() {
    return flow;
  }
}
