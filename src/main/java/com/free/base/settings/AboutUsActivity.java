/*
 * Builds the About screen: a toolbar whose up arrow finishes the activity, an app name and version
 * line, and rows that open the privacy and terms pages in PrivacyPolicyInAppActivity. A hidden
 * path runs from checkIfShowDebugInfo, through a code-entry dialog, to onDebugCodeEntered. That
 * last step starts the debug-info activity by implicit intent only when the typed text matches
 * DEBUG_ACCESS_CODE. The tap counter and the timestamp array are the state carried between calls.
 */
package com.free.base.settings;

import app.base3.StyleIds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.base3.AboutUsResourceIds;
import basebinding.AboutUsActivityBinding;
import timeutil.TimeUtils;
import baseutil.AppInfoProvider;
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity;
import com.quarato.base.uikit.activity.BaseBindingActivity;

import kotlin.jvm.functions.Function1;

public class AboutUsActivity extends BaseBindingActivity<AboutUsActivityBinding> {

   private static final String DEBUG_ACCESS_CODE = "961234";
   /**
    * Counts every tap. Its value modulo 3 picks the tapTimes slot to fill and marks the end of
    * each group of three.
    */
   private int clickCount;
   private final long[] tapTimes = new long[3];

   private void onBackClicked(View view) {
      finish();
   }

   private void onPrivacyClicked(View view) {
      openPrivacyPolicy();
   }

   private void onTermsClicked(View view) {
      openTerms();
   }

   // three taps within three seconds open the test code dialog
   public void checkIfShowDebugInfo(View view) {
      int index = clickCount % 3;
      this.tapTimes[index] = System.currentTimeMillis();
      ++clickCount;
      long totalTime = 0;

      // On the first and second taps of a group, tapTimes[2] is still 0 after the last reset, so
      // totalTime stays 0 and is only computed once the third tap is stored.
      if (tapTimes[0] > 0 && tapTimes[2] > tapTimes[0]) {
         totalTime = TimeUtils.getElapsed(tapTimes[2], tapTimes[0], 1000);
      }

      if (this.clickCount % 3 == 0) {
         // The tapTimes[2] check blocks the dialog while the third timestamp is missing. If the
         // first and third taps fall in the same millisecond, the elapsed branch is skipped and
         // totalTime stays 0, which also passes.
         if (tapTimes[2] != 0 && totalTime <= 3) {
            showDebugCodeDialog();
         }

         // Clearing every slot after each third tap makes each group start from zero, so taps
         // never combine across two groups.
         tapTimes[0] = 0L;
         tapTimes[1] = 0L;
         tapTimes[2] = 0L;
      }
   }

   private void onDebugCodeEntered(EditText input, DialogInterface dialog, int which) {
      String value = input.getText().toString();
      if (TextUtils.equals(value, DEBUG_ACCESS_CODE)) {
         // open debug window
         openDebugInfo();
      }
   }

   private void openPrivacyPolicy() {
      PrivacyPolicyInAppActivity.Companion.start(this, "https://www.provider.example/privacy-notice");
   }

   private void openTerms() {
      PrivacyPolicyInAppActivity.Companion.start(this, "https://www.provider.example/terms-of-service");
   }

   private void showDebugCodeDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      final EditText input = new EditText(this);
      input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

      builder.setView(input);
      builder.setTitle("Test code");
      builder.setCancelable(false);
      // The lambda captures the EditText so the callback can read what was typed. A wrong code
      // just closes the dialog, and setCancelable(false) leaves the two buttons as the ways to
      // dismiss it.
      builder.setPositiveButton(StyleIds.STYLE_ID_SECOND, (dialogInterface, i) -> onDebugCodeEntered(input,
              dialogInterface, i));
      builder.setNegativeButton(StyleIds.STYLE_ID_FIRST, null);
      builder.show();
   }

   private void openDebugInfo() {
      Intent intent = new Intent();
      intent.setAction("com.free.allconnect.DEBUG_INFO");
      // Setting the package limits the implicit intent to activities inside this app that handle
      // the action.
      intent.setPackage(AppInfoProvider.getPackageName());
      this.startActivity(intent);
   }

   @Override
   public Function1<android.view.LayoutInflater, AboutUsActivityBinding> getBindingInflater() {
      return AboutUsActivityBinding::inflate;
   }

   @Override
   public void setupViews() {

      // toolbar
      Toolbar toolbar = findViewById(AboutUsResourceIds.toolbar);
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setDisplayShowHomeEnabled(true);
      }

      toolbar.setNavigationOnClickListener(this::onBackClicked);

      TextView debugView = findViewById(AboutUsResourceIds.tvDebug);
      debugView.setVisibility(View.GONE);

      TextView appInfoView = findViewById(AboutUsResourceIds.tvVersion);
      // The version text is formatted through a resource that takes the version name as its
      // argument, then appended after the app name and a space.
      appInfoView.setText(AppInfoProvider.getAppName() + " " + getString(StyleIds.STYLE_ID_THIRD, AppInfoProvider.getVersionName()));

      LinearLayout privacyContainer = findViewById(AboutUsResourceIds.llPrivacy);
      LinearLayout termsContainer = findViewById(AboutUsResourceIds.llTerms);

      privacyContainer.setOnClickListener(this::onPrivacyClicked);
      termsContainer.setOnClickListener(this::onTermsClicked);
   }
}
