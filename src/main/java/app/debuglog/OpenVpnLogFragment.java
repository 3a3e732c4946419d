/*
 * Shows OpenVPN log entries, filtered by verbosity level, in a scrolling text view. It seeds its
 * list from the VpnStatus buffer in onCreate. While started, it receives each new entry as a
 * VpnStatus log listener and passes it through the handler to handleMessage, which stores every
 * entry and displays those at or below the current level. A seek bar picks the level and redraws
 * the whole list, and the menu actions clear the log or share the filtered entries as text.
 */
package app.debuglog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import com.free.allconnect.logger.LogScrollView;

import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.VpnStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import delegates.ViewModelDelegates;

import logging.DebugLogger;

import logmodel.OpenVpnLogViewModel;

import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;

public class OpenVpnLogFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, Handler.Callback, VpnStatus.LogListener {
   /**
    * Built at field initialisation, so it is bound to the looper of the thread that creates the
    * fragment; newLog relies on it to bring entries from other threads onto that thread.
    */
   private Handler handler = new Handler(this);
   private TextView logView;
   private TextView filterLabel;
   private LogScrollView scrollView;
   private SeekBar seekBar;
   private List logItems = new ArrayList();
   private final Lazy viewModel = ViewModelDelegates.lazyViewModel(this, OpenVpnLogViewModel.class);
   /**
    * Highest verbosity shown; an entry is displayed when its level is less than or equal to this.
    */
   private int level = 3;

   private String formatTimestamp(LogItem object, int flags) {
      if (flags != 0) {
         Date stamp = new Date(object.getLogtime());
         // Flag 2 gives a full date and time, and any other non-zero flag uses the device's
         // time-only format. A non-empty result always ends with one space.
         java.text.DateFormat sdf = flags == 2 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) : DateFormat.getTimeFormat(this.getActivity());
         return sdf.format(stamp) + " ";
      } else {
         return "";
      }
   }

   private void shareLog() {
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.putExtra("android.intent.extra.TEXT", this.buildLogText());
      shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(Strings.openVpnLogSubject));
      shareIntent.setType("text/plain");
      this.startActivity(Intent.createChooser(shareIntent, "Share Open Log"));
   }

   public void newLog(LogItem logLine) {
      Message msg = Message.obtain();
      msg.obj = logLine;
      this.handler.sendMessage(msg);
   }

   /**
    * Every entry is kept, even a hidden one, so raising the level later can show it. Live lines
    * get the timestamp plus an extra space, so two spaces separate the time from the text.
    */
   public boolean handleMessage(Message msg) {
      LogItem item = (LogItem)msg.obj;
      this.logItems.add(item);
      if (item.getVerbosityLevel() <= this.level) {
         String line = this.formatTimestamp(item, 2) + " " + item.getString(this.getContext());
         this.appendLine(line);
      }

      return true;
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.logItems.clear();
      // Entries logged before this fragment was created are copied in once here.
      Collections.addAll(this.logItems, VpnStatus.getlogbuffer());
   }

   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(Menus.logMenu, menu);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(Layouts.openVpnLog, container, false);
      this.setHasOptionsMenu(true);
      this.logView = (TextView)root.findViewById(Ids.logText);
      this.filterLabel = (TextView)root.findViewById(Ids.filterLabel);
      this.scrollView = (LogScrollView)root.findViewById(Ids.logScroll);
      this.seekBar = (SeekBar)root.findViewById(Ids.levelSeekBar);
      this.seekBar.setMax(4);
      // The listener is attached after the progress is set, so this initial value does not trigger
      // onProgressChanged; level stays 3 until the user moves the bar.
      this.seekBar.setProgress(this.level);
      this.seekBar.setOnSeekBarChangeListener(this);
      this.refreshLog();
      return root;
   }

   public void onDestroy() {
      super.onDestroy();
      this.logItems.clear();
      DebugLogger.debug("onDestroy");
   }

   public void onDestroyView() {
      super.onDestroyView();
      DebugLogger.debug("onDestroyView");
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == Ids.clearLog) {
         this.clearLog();
         return true;
      } else if (item.getItemId() == Ids.shareLog) {
         this.shareLog();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Slider positions map to levels as 0 to -2, 1 to 1, 2 to 4, 3 to 2 and 4 to 3. For example,
    * moving to position 2 sets level 4 and shows every entry of level 4 or lower.
    */
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      DebugLogger.debug("progress = " + progress);
      switch (progress) {
         case 0:
            progress = -2;
            break;
         case 1:
            progress = 1;
            break;
         case 2:
            progress = 4;
            break;
         case 3:
            progress = 2;
            break;
         case 4:
            progress = 3;
      }

      this.setLevel(progress);
   }

   public void onStart() {
      super.onStart();
      // Registered only between onStart and onStop; entries logged while stopped are not added to
      // logItems, since the buffer copy happens only in onCreate.
      VpnStatus.addLogListener(this);
   }

   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   public void onStop() {
      super.onStop();
      VpnStatus.removeLogListener(this);
   }

   public void onStopTrackingTouch(SeekBar seekBar) {
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      TextView label = this.filterLabel;
      FlowLiveDataConversions.asLiveData(((OpenVpnLogViewModel)this.viewModel.getValue()).filterText()).observe(this.getViewLifecycleOwner(), (text) -> label.setText((CharSequence)text));
   }

   public void clearLog() {
      VpnStatus.clearLog();
      VpnStatus.logInfo(Strings.logCleared);
      this.logItems.clear();
      this.logView.setText("");
   }

   /**
    * Applies the same level filter as the view and puts the full date-time stamp on each line, so
    * hidden entries are left out of the shared text.
    */
   String buildLogText() {
      StringBuilder sb = new StringBuilder();
      Iterator iterator = this.logItems.iterator();

      while(iterator.hasNext()) {
         LogItem item = (LogItem)iterator.next();
         if (item.getVerbosityLevel() <= this.level) {
            sb.append(this.formatTimestamp(item, 2));
            sb.append(item.getString(this.getActivity()));
            sb.append('\n');
         }
      }

      return sb.toString();
   }

   public void appendLine(final String line) {
      this.handler.post(new Runnable() {
         public void run() {
            OpenVpnLogFragment.this.logView.append(line + "\n");
            OpenVpnLogFragment.this.scrollView.post(new Runnable() {
               public void run() {
                  OpenVpnLogFragment.this.scrollView.scrollToBottom();
               }
            });
         }
      });
   }

   public void refreshLog() {
      // The clear is posted rather than done directly, so it is queued ahead of the appendLine
      // posts below and runs before them. Appends already queued from earlier run first and are
      // then wiped.
      this.handler.post(new Runnable() {
         public void run() {
            OpenVpnLogFragment.this.logView.setText("");
         }
      });
      Iterator iterator = this.logItems.iterator();

      while(iterator.hasNext()) {
         LogItem item = (LogItem)iterator.next();
         if (item.getVerbosityLevel() <= this.level) {
            // Rebuilt lines carry no timestamp, unlike the lines added live in handleMessage.
            String str = item.getString(this.getContext());
            this.appendLine(str);
         }
      }

   }

   public void setLevel(int level) {
      this.level = level;
      this.refreshLog();
   }
}
