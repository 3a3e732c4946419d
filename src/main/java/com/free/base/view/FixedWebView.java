/*
 * A WebView whose constructors each pass the given context through getFixedContext before calling
 * the matching WebView constructor.
 */
package com.free.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixedWebView extends WebView {
   public FixedWebView(Context context) {
      super(getFixedContext(context));
   }

   public FixedWebView(Context context, AttributeSet attrs) {
      super(getFixedContext(context), attrs);
   }

   public FixedWebView(Context context, AttributeSet attrs, int defStyle) {
      super(getFixedContext(context), attrs, defStyle);
   }

   /**
    * The four-argument WebView constructor exists only from API 21, hence the target annotation.
    */
   @TargetApi(21)
   public FixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
      super(getFixedContext(context), attrs, defStyle, defStyleRes);
   }

   private static Context getFixedContext(Context context) {
      // Returns the given context unchanged, so every constructor passes on exactly what it
      // received.
      return context;
   }
}
