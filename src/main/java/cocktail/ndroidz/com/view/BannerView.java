/*
 * Shows a full-screen banner screen with an AdMob rectangle ad, a progress bar, and continue and
 * buy buttons whose clicks go to an IBannerListener. The continue button starts disabled and is
 * enabled once a background Task counts progressStatus past 100, one step every 100 ms. The
 * countdown starts at once when no network is connected or the check fails, and otherwise when the
 * ad arrives or fails to arrive. progressStatus is shared by show, the Task, the button handlers
 * and the ad listener, and setListener must be called before either button is clicked.
 */
package cocktail.ndroidz.com.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cocktail.ndroidz.com.R;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class BannerView {

    private static final int ACTIVE_BUTTON_TEXT_COLOR = Color.WHITE;
    /**
     * Light grey shown on the continue button while it is disabled.
     */
    private static final int INACTIVE_BUTTON_TEXT_COLOR = 0xFFC0C0C0; 

    private ProgressBar progressBar;
    /**
     * Shared countdown value; writing 100 from the UI thread makes a running Task finish within
     * two steps.
     */
    protected int progressStatus;
    private Button continueButton;
    private IBannerListener listener;
    private Task task;
    private AdView adView;
    private Activity activity;
    
    public BannerView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Enabling also pushes progressStatus to 100, so a Task started from it afterwards runs one
     * step and ends.
     */
    public void setButtonEnabled(boolean value) {
        continueButton.setEnabled(value);
        if (value) {
            progressStatus = 100;
            continueButton.setTextColor(ACTIVE_BUTTON_TEXT_COLOR);
        } else {
            continueButton.setTextColor(INACTIVE_BUTTON_TEXT_COLOR);
        }
    }

    /**
     * Each call starts a new Task; the argument passed to execute is not read by the Task, which
     * counts from the field.
     */
    public void startProgress(int progress) {
        progressStatus = progress; 
        task = new Task();
        task.execute(progress);
    }

    /**
     * Replaces the activity's content with the banner layout; setButtonEnabled and Task rely on
     * the views found here.
     */
    public void show() {
        activity.setContentView(R.layout.banner);
        progressStatus = 0;
        progressBar = (ProgressBar) activity.findViewById(R.id.banner_view_pb);
        continueButton = (Button) activity.findViewById(R.id.banner_view_continue_button);
        Button buyButton = (Button) activity.findViewById(R.id.banner_view_buy_button);
        
        continueButton.setEnabled(true);

        try 
        {
            ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo net = connec.getActiveNetworkInfo();
            if(net == null) {
                // Falls back to the mobile, then the wifi, network info when there is no active
                // network.
                net = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            if(net == null) {
                net = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }

            // A network that is neither connected nor connecting is treated as offline and the
            // countdown starts now from 0; with no network info at all nothing starts here and the
            // ad callbacks decide.
            if (net != null && net.getState() != NetworkInfo.State.CONNECTED && net.getState() != NetworkInfo.State.CONNECTING) {
                startProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startProgress(0);
        }
        
        // progressStatus was just set to 0, so this normally disables the continue button until
        // the Task finishes.
        if(progressStatus>=100) {
            setButtonEnabled(true);
        } else {
            setButtonEnabled(false);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the countdown finished, so any running Task stops.
                progressStatus = 100;
                listener.onButtonClicked((Button) v);
            }
        });
        
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onButtonClicked((Button) v);
            }
        });
        loadAds();
    }

    private void loadAds() {
        adView = new AdView(activity, AdSize.IAB_MRECT,
        "YOUR_ADMOB_PUBLISHER_ID");

        // Container for the ad view
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.adview);

        // Add the adView to it
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest();

        Set<String> set = new HashSet<String>();
        String data = activity.getResources().getString(R.string.banner_keywords);
        // Comma-separated keywords from resources; StringTokenizer drops empty entries and the set
        // drops duplicates, so "a,,b,a" gives {a, b}.
        StringTokenizer token = new StringTokenizer(data, ",");
        while (token.hasMoreElements()) {
          set.add(token.nextToken());
        }

          adRequest.setKeywords(set);
          // Marks the request as a test request.
          adRequest.setTesting(true);
        
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override 
            public void onReceiveAd(Ad ad) {
                adView.setVisibility(View.VISIBLE);
                // Continues the countdown from its current value; from 40 a new Task takes 61
                // steps, about 6 seconds, to pass 100.
                startProgress(progressStatus);

            }

            @Override
            public void onPresentScreen(Ad ad) {

            }

            @Override
            public void onLeaveApplication(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                adView.setVisibility(View.GONE);
                // A running Task is cancelled before the countdown restarts from 0.
                if ((task != null) && (task.getStatus() == AsyncTask.Status.RUNNING)){
                    task.cancel(true);
                }
                startProgress(0);
            }

            @Override
            public void onDismissScreen(Ad ad) {

            }
        });   
    }

    private class Task extends AsyncTask<Integer, Integer, Integer>{

        @Override
        protected Integer doInBackground(Integer... params) {
            // From 0 the loop runs 101 steps of 100 ms, about 10 seconds, and leaves
            // progressStatus at 101.
            while (progressStatus <= 100) {
                progressBar.setProgress(progressStatus);
                progressStatus++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } 

        @Override
        protected void onPostExecute(Integer result) { 
            // Runs on the UI thread after the loop ends.
            setButtonEnabled(true);
        }

    }

    public void setListener(IBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives clicks of both the continue and the buy button; the Button passed is the one
     * clicked.
     */
    public interface IBannerListener{
        void onButtonClicked(Button button);
    }
}
