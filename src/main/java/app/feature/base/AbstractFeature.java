/*
 * Empty abstract base; subclasses become BannerContent without adding members.
 */
package app.feature.base;

import app.router.BannerContent;

public abstract class AbstractFeature implements BannerContent {
}
