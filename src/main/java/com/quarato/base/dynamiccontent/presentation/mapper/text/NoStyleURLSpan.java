package com.quarato.base.dynamiccontent.presentation.mapper.text;

import ae.UrlAction;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import de.Screen;

import fa.ParsedUrl;

import app.state3.ActionDispatcher;

import te.ScreenLookup;

import fa.UrlParser;

/**
 * Clickable link span that keeps the surrounding text's look.
 */
public final class NoStyleURLSpan extends URLSpan {

    public NoStyleURLSpan(String url) {
        super(url);
    }

    @Override public void onClick(View widget) {
        // The screen's router handles the URL; URLSpan's own view intent is not sent as well.
        Screen screen = ScreenLookup.screenOf(widget);
        ParsedUrl parsedUrl = UrlParser.parse (getURL());
        UrlAction urlAction = new UrlAction (parsedUrl);

        ActionDispatcher.dispatch(screen.getRouter(), urlAction);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // do not style URL.
    }
}
