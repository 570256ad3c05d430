/*
 * Plays one of nineteen bundled audio tracks, starting at the index MainActivity passes under the
 * Şarkı extra. oynat builds and starts a MediaPlayer for songIndex, reapplies the loop setting,
 * shows the title, logs the song to Firebase and attaches the completion listener; the play, next,
 * previous, completion and call-ended paths release the old player before calling it, so one
 * player is in use at a time. loopMode and sirra (sequential mode) share state: turning sequential
 * on forces looping off, because a looping track never completes. A call-state listener stops
 * playback during a call and restarts the current song afterwards.
 */
package com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class Music extends AppCompatActivity {
    ImageView moonImage;
    ImageView bulut;
    private static final String EXTRA_MESSAGE = "Şarkı";
    ImageButton play;
    ImageButton stop;
    ImageButton ileri;
    ImageButton geri;
    ImageButton liste;
    ImageButton loop;
    ImageButton sirali;
    TextView songTextView;
    ImageView starImage;
    MediaPlayer mediaPlayer;
    /**
     * songIndex selects both the title in Sarkilar and the case in oynat and is kept within 0..18;
     * siralit and loopMode are 0/1 toggles for the sequential and loop buttons.
     */
    int songIndex,siralit,nextCounter,loopMode,stopCounter,completionCounter;
    int rone  = 0;
    TextView test;
    boolean goster = false;
    /**
     * Set only when a call stopped a playing track, so the end of a call restarts playback only in
     * that case.
     */
    private boolean ongoingCall = false;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private Timer timer = new Timer();
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True while sequential mode is on; read by loop() and by the completion listener to decide
     * whether to advance.
     */
    boolean sirra = false;
    private AdView adView;
    TextView Reklam;
    private InterstitialAd mInterstitialAd;

    /**
     * Index-aligned with the switch in oynat and with MainActivity's list; with 19 entries, the
     * wrap bound 18 used by the next, previous and completion handlers is the last index.
     */
    String Sarkilar[] = {"Ağlama Karanfil","Ben Mink Bir Kulum","Bu Akl-i Fikriyle Mevla Bulunmaz",
            "Canım Kurban Olsun","Cennet Evi","Dil Hanesi Pür Nur Olur","Er Yarin Hak Divanında Belli Olur",
            "Gel Gör Beni Aşk Neyledi","Gönül Kuşu","Islandı Seccadem","Karabulutlarda Bir Şimşek Çaktı","Karayüzüm Süregelsem",
            "Mevlam Sana Ersem Diye","Salavatı Şerife","Seher Vakti Bülbüller","Taleal Bedru Aleyna","Tesbihat","Yakma Yarabbi","Yan Yüreğim Yan"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        songTextView = findViewById(R.id.textView);
        play = findViewById(R.id.play);
        stop = findViewById(R.id.stop);
        ileri = findViewById(R.id.ileri);
        geri = findViewById(R.id.geri);
        liste = findViewById(R.id.liste);
        loop  = findViewById(R.id.loop);
        sirali = findViewById(R.id.sirali);
        songTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songTextView.setSelected(true);
        songTextView.setSingleLine(true);
        // The fallback is the field's current value, 0, so a missing extra plays the first track.
        songIndex = getIntent().getIntExtra(EXTRA_MESSAGE, songIndex);
        oynat();
        // Registered after the first player exists; it is unregistered in onDestroy.
        callStateListener();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); // Load ad into Banner View
        adView.loadAd(adRequest);

        // Each click flips siralit between 0 and 1. When on (b6 shown), looping is turned off, and
        // sirra makes a finished song advance to the next one and stops loop() from turning looping on.
        sirali.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl) {
                siralit += 1;
                if (siralit > 1) {
                    siralit = 0;
                }
                if (siralit == 1) {
                    sirali.setBackgroundResource(R.drawable.b6);
                    sirra = true;
                    loopMode = 0;
                    if(mediaPlayer != null){ mediaPlayer.setLooping(false);}
                    loop.setBackgroundResource(R.drawable.x11);
                }
                if (siralit == 0) {
                    sirali.setBackgroundResource(R.drawable.b5);
                    sirra = false;
                }

            }
        });

        // Restarts the current track from its beginning with a new player; this also works after
        // stop has left mediaPlayer null.
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                oynat();

            }
        });
        // Afterwards mediaPlayer is null, so the loop and sequential toggles only change icons and
        // flags until a track is started again.
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                stopCounter = stopCounter + 1;
                if(stopCounter > 2){stopCounter = 0;}
                songTextView.setText("LÜTFEN BİR İLAHİ SEÇİNİZ, ÇOCUKLARIMIZIN RAHATSIZ OLMAMASI İÇİN TELEFONUNUZUN SES AYARINA DİKKAT EDİNİZ!!!");

            }
        });
        // Advances with wrap-around: from 18 the index becomes 19, then 0, and that track starts.
        ileri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                songIndex += 1;
                nextCounter += 1;
                if(nextCounter > 4){nextCounter = 0;}

                if(songIndex > 18){
                    songIndex = 0;}
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                oynat();
            }
        });
        // Steps back with wrap-around: from 0 the index becomes -1, then 18. The old player is
        // released before the wrap, which does not change the result.
        geri.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                songIndex -=1;
                nextCounter+=1;
                if(nextCounter > 4){nextCounter = 0;}
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if(songIndex < 0){songIndex = 18;}

                oynat();
            }
        });
        // Flips loopMode between 0 and 1, then loop() applies it, unless sequential mode is on, in
        // which case loop() resets it to 0.
        loop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                loopMode += 1;
                if(loopMode > 1){loopMode = 0;}
                loop();
            }
        });
        // Stops playback, opens a new MainActivity and then finishes this screen.
        liste.setOnClickListener(new View.OnClickListener() {
            public void onClick(View argl){
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                Intent myint = new Intent(Music.this, MainActivity.class);
                startActivity(myint);
                Music.this.finish();
            }
        });
        // Posts an empty task to the main thread every 40 ms, starting immediately. It is cancelled
        // in onBackPressed and onDestroy.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    }
                });
            }
        }, 0, 40);

    }
    /**
     * Applies loopMode to the current player, sets the loop icon and shows a toast with the
     * resulting mode.
     */
    private void loop(){
        // While sequential mode is on, loopMode is forced to 0, so the next applyLoopMode call turns
        // looping off. A looping player never reports completion, and sequential play relies on
        // completion to advance.
        if(sirra == false) {
            if (loopMode == 1) {
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                }
                // Shown on every toggle; the loop icon switches between x15 for on and x11 for
                // off.
                Toast toast = Toast.makeText(this, "SÜREKLİ ÇAL AKTİF", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                loop.setBackgroundResource(R.drawable.x15);
            } else if(loopMode == 0){
                if(mediaPlayer != null){ mediaPlayer.setLooping(false);}
                Toast toast = Toast.makeText(this, "SÜREKLİ ÇAL PASİF", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                loop.setBackgroundResource(R.drawable.x11);

            }
        }
        else{
            loopMode = 0;
            Toast toast = Toast.makeText(this, "SIRALI OYNAT AKTİF", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }
    /**
     * Runs after each new player starts, because a fresh MediaPlayer does not loop by default;
     * this carries the chosen setting over, e.g. with loopMode 1, pressing next gives a looping
     * track.
     */
    private void applyLoopMode(){
        if(mediaPlayer != null) {
            if (loopMode == 1) {
                mediaPlayer.setLooping(true);
            } else if(loopMode == 0){
                mediaPlayer.setLooping(false);
            }
        }
        // The title scrolls as a single-line marquee, configured in onCreate.
        songTextView.setText(  "Çalan İlahi " + Sarkilar[songIndex] +"!!!              ");
    }
    private void oynat(){
        // Each case loads the raw resource whose title sits at the same index in Sarkilar, e.g. 4
        // plays cennetevi under the title Cennet Evi; an index outside 0..18 matches no case and
        // creates no player.
        switch(songIndex) {


            case 0:
                mediaPlayer = MediaPlayer.create(this, R.raw.aglamakaranfil);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 1:
                mediaPlayer = MediaPlayer.create(this, R.raw.benminikbirkulum);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(this, R.raw.buaklifikriylemevlabulunmaz);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 3:
                mediaPlayer = MediaPlayer.create(this, R.raw.canimkurbanolsun);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 4:
                mediaPlayer = MediaPlayer.create(this, R.raw.cennetevi);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 5:
                mediaPlayer = MediaPlayer.create(this, R.raw.dilhanesipurnurolur);
                mediaPlayer.start();
                applyLoopMode();
                break;case 6:
                mediaPlayer = MediaPlayer.create(this, R.raw.eryarinhakdivanindabellolur);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 7:
                mediaPlayer = MediaPlayer.create(this, R.raw.gelgorbeniaskneyledi);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 8:
                mediaPlayer = MediaPlayer.create(this, R.raw.gonulkusu);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 9:
                mediaPlayer = MediaPlayer.create(this, R.raw.islandiseccadem);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 10:
                mediaPlayer = MediaPlayer.create(this, R.raw.karabulutlardabirsimsekcakti);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 11:
                mediaPlayer = MediaPlayer.create(this, R.raw.karayuzumsuregelsem);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 12:
                mediaPlayer = MediaPlayer.create(this, R.raw.mevlamsanaersemdiye);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 13:
                mediaPlayer = MediaPlayer.create(this, R.raw.salavatiserife);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 14:
                mediaPlayer = MediaPlayer.create(this, R.raw.sehervaktibulbuller);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 15:
                mediaPlayer = MediaPlayer.create(this, R.raw.talealbedrualeyna);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 16:
                mediaPlayer = MediaPlayer.create(this, R.raw.tesbihat);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 17:
                mediaPlayer = MediaPlayer.create(this, R.raw.yakmayarabbi);
                mediaPlayer.start();
                applyLoopMode();
                break;
            case 18:
                mediaPlayer = MediaPlayer.create(this, R.raw.yanyuregimyan);
                mediaPlayer.start();
                applyLoopMode();
                break;


        }
        // This must run after the switch: the log reads songIndex, and setCompletionListener attaches its
        // listener to the player just created.
        mesajgonder();
        setCompletionListener();
    }
    /**
     * The listener fires only when a track ends without looping; with sequential mode off it does
     * nothing, leaving the finished player in mediaPlayer until another control releases it.
     */
    public void setCompletionListener() {

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // Sequential step: 18 advances to 19 and wraps to 0, so the list repeats from the
                // first track.
                if(sirra == true) {
                    songIndex += 1;
                    completionCounter += 1;
                    if (completionCounter > 4) {
                        completionCounter = 0;
                    }
                    if (songIndex > 18) {
                        songIndex = 0;
                    }
                    // The finished player is released here because oynat overwrites the field with
                    // a new one.
                    mediaPlayer.release();
                    oynat();
                }


            }
        });
    }
    private void callStateListener() {
        // TELEPHONY MANAGER class object to register one listener
        telephonyManager =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Create Listener
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // Ringing and off-hook share one branch, so both an incoming call and an
                    // answered or outgoing call stop playback.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayer!=null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            songTextView.setText("LÜTFEN BİR ŞARKI SEÇİNİZ, BEBEĞİNİZİN RAHATSIZ OLMAMASI İÇİN TELEFONUNUZUN SES AYARINA DİKKAT EDİNİZ!!!");
                            // Only set when something was playing, so a call does not later start
                            // a track the user had stopped.
                            ongoingCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Run only if there is some activity paused due to incoming phone call
                        if(ongoingCall) {
                            ongoingCall = false;
                            // Restarts the current songIndex from the beginning, not from where it
                            // was stopped.
                            oynat();

                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // From here the listener receives call-state changes until onDestroy passes LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


    }
    /**
     * Logs the title at songIndex as the content type, once per oynat call, so every track start
     * is recorded, including sequential advances and restarts after a call.
     */
    private void mesajgonder(){

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "ŞARKI");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ÇALAN ŞARKI");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Sarkilar[songIndex]);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    }
    /**
     * Releases the player, stops the timer and unregisters the call listener before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {

        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        timer.cancel();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }

    /**
     * These lifecycle overrides only delegate to the superclass, so playback continues while the
     * screen is paused or stopped.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * CLEAR_TASK with NEW_TASK removes the task's existing activities and makes the new
     * MainActivity its root; super is not called, so this replaces the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Timer.cancel may be called again in onDestroy without effect.
        timer.cancel();
        Intent i = new Intent(Music.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(i);

    }

}
