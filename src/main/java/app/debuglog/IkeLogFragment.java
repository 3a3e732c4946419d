/*
 * Shows a log file from the app's files directory in a scrolling view, and keeps following it
 * while the fragment is started. onStart opens the file and starts a reader thread, which is this
 * fragment's run. That thread hands each new line to appendLine, and the shared handler moves the
 * view updates to the main thread. A nested directory observer restarts reading from the top when
 * it reports certain events for the file or sees the file shrink. The current IP from the view
 * model is shown as a header line and is put first in shared text.
 */
package app.debuglog;

import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import com.free.allconnect.logger.LogScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

import kotlin.Lazy;

import delegates.ViewModelDelegates;

import files.TextFiles;

import logmodel.IkeLogViewModel;

import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;

public class IkeLogFragment extends Fragment implements Runnable {
   private final Lazy viewModel = ViewModelDelegates.lazyViewModel(this, IkeLogViewModel.class);
   private BufferedReader logReader;
   private FileObserver logObserver;
   private Handler handler;
   private Thread readerThread;
   private TextView logView;
   private LogScrollView scrollView;
   /**
    * Set on the main thread and read by the reader thread on each loop pass; volatile makes the
    * change visible there.
    */
   private volatile boolean reading;
   private String logPath;

   private String currentIp;

   private void appendCurrentIp() {
      if (currentIp != null && !currentIp.isEmpty()) {
         logView.append("CURRENT_IP=" + currentIp + "\n");
      }
   }

   private String buildShareText() {
      // The header is written even before any IP arrives, and then string concatenation puts
      // "null" after the equals sign. The file is read again in full, so lines removed from the
      // view by the clear action are still shared.
      return "CURRENT_IP=" + currentIp + "\n" + TextFiles.readAll(logPath);
   }

   private void setCurrentIp(String ip) {
      currentIp = ip;
      appendCurrentIp();
   }

   private void shareLog() {
      if (this.isAdded() && this.getContext() != null) {
         Intent shareIntent = new Intent("android.intent.action.SEND");
         shareIntent.putExtra("android.intent.extra.TEXT", buildShareText());
         shareIntent.putExtra("android.intent.extra.SUBJECT", this.getString(Strings.ikeLogSubject));
         shareIntent.setType("text/plain");
         this.startActivity(Intent.createChooser(shareIntent, "Share IKE Log"));
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must be set before the observer is built, because LogFileObserver's file field reads
      // logPath during construction.
      this.logPath = this.getActivity().getFilesDir() + File.separator + "ikev2.log";
      this.handler = new Handler();
      this.logObserver = new LogFileObserver(this.getActivity().getFilesDir().getAbsolutePath());
   }

   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(Menus.logMenu, menu);
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.setHasOptionsMenu(true);
      View root = inflater.inflate(Layouts.ikeLog, (ViewGroup)null);
      this.logView = (TextView)root.findViewById(Ids.logText);
      this.scrollView = (LogScrollView)root.findViewById(Ids.logScroll);
      return root;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // Only the view is emptied; the file is untouched, so the next restart of reading shows the
      // old lines again.
      if (item.getItemId() == Ids.clearLog) {
         this.logView.setText("");
         return true;
      } else {
         if (item.getItemId() == Ids.shareLog) {
            this.shareLog();
         }

         return super.onOptionsItemSelected(item);
      }
   }

   public void onStart() {
      super.onStart();
      this.startReading();
      this.logObserver.startWatching();
   }

   public void onStop() {
      super.onStop();
      this.logObserver.stopWatching();
      this.stopReading();
   }

   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      FlowLiveDataConversions.asLiveData(((IkeLogViewModel)this.viewModel.getValue()).currentIp()).observe(this.getViewLifecycleOwner(), (ip) -> {
         this.setCurrentIp((String)ip);
      });
   }

   /**
    * Runs on the reader thread: each available line goes to appendLine, and at end of file it
    * sleeps one second and retries, so lines appended later are picked up. The interrupt from
    * stopReading ends the sleep with an exception, which ends the loop.
    */
   public void run() {
      while(true) {
         if (!this.reading) {
            return;
         }

         try {
            String line = this.logReader.readLine();
            if (line != null) {
               this.appendLine(line);
               continue;
            }

            Thread.sleep(1000L);
            continue;
         } catch (Exception e) {
            // interrupted or read failure: stop tailing
         }

         return;
      }
   }

   private void startReading() {
      try {
         // With no file yet, the thread just sleeps at end of input until the observer restarts
         // reading.
         this.logReader = new BufferedReader(new FileReader(this.logPath));
      } catch (FileNotFoundException e) {
         this.logReader = new BufferedReader(new StringReader(""));
      }

      this.logView.setText("");
      this.appendCurrentIp();
      this.reading = true;
      this.readerThread = new Thread(this);
      this.readerThread.start();
   }

   private void stopReading() {
      try {
         this.reading = false;
         // The interrupt wakes the thread from its sleep so join does not wait up to a second; the
         // reader is closed only after join returns.
         this.readerThread.interrupt();
         this.readerThread.join();
      } catch (InterruptedException e) {
      }

      try {
         this.logReader.close();
      } catch (IOException e) {
      }

   }

   public void appendLine(final String line) {
      this.handler.post(new Runnable() {
         public void run() {
            // Lines longer than 18 characters lose their first 18; others are shown whole. For
            // example, a 25-character line shows its last 7 characters, and an 18-character line
            // shows all 18.
            IkeLogFragment.this.logView.append(line.length() > 18 ? line.substring(18) + '\n' : line + '\n');
            IkeLogFragment.this.scrollView.post(new Runnable() {
               public void run() {
                  IkeLogFragment.this.scrollView.scrollToBottom();
               }
            });
         }
      });
   }

   private class LogFileObserver extends FileObserver {
      private final File file = new File(IkeLogFragment.this.logPath);
      private long lastLength;

      public LogFileObserver(String path) {
         super(path, 770);
         this.lastLength = this.file.length();
      }

      /**
       * Stopping and starting touch the view and thread fields, so both are posted to the main
       * thread instead of running on the observer's thread.
       */
      private void restartReading() {
         IkeLogFragment.this.handler.post(new Runnable() {
            public void run() {
               IkeLogFragment.this.stopReading();
               IkeLogFragment.this.startReading();
            }
         });
      }

      public void onEvent(int event, String path) {
         if (path != null && path.equals("ikev2.log")) {
            switch (event) {
               case 2:
                  // the file shrank: it was truncated, so read it again from the start
                  long length = this.file.length();
                  // Example: the size was 5000 and is now 120, so reading restarts from the top.
                  // Growth from 120 to 300 only updates lastLength, because the running thread
                  // reads the new lines itself.
                  if (length < this.lastLength) {
                     this.restartReading();
                  }

                  this.lastLength = length;
                  break;
               // These two events restart reading at once, with no size check.
               case 256:
               case 512:
                  this.restartReading();
               default:
            }
         }

      }
   }
}
