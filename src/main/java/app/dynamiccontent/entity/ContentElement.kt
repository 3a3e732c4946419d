/*
 * Declares the sealed base for content elements, themselves a kind of Element.
 */
package app.dynamiccontent.entity

public sealed class ContentElement : Element()
