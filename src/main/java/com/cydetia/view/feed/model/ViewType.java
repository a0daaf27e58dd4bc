/*
 * Four card kinds with no fields or behaviour; their declared order gives ordinals 0 to 3.
 */
package com.cydetia.view.feed.model;

/**
 * The card a feed is shown with: plain text (NB), a shared blog (BB), a rich-text push (P), or
 * the default card.
 */
public enum ViewType {
	ViewTypeNB, ViewTypeBB, ViewTypeP, ViewTypeDefault
}
