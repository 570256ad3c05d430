/*
 * Robolectric tests of the Music player screen, each reached as a user would, by tapping a row in
 * a launched MainActivity. ShadowMediaPlayer records each player's state and the raw resource it
 * was given, so helpers read which song plays straight from music.mediaPlayer. setUp must run
 * before any open(): it gives the shadow player a media length and grants the permissions. open()
 * keeps the ActivityController so a test can later recreate or destroy the same screen.
 */
package com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Set by each test before a helper runs; every helper reads the player, views and intents
     * through it.
     */
    private Music music;
    /**
     * Only open() assigns this, so a test that builds Music directly leaves it null and must not
     * recreate or destroy through it.
     */
    private ActivityController<Music> controller;

    @Before
    public void setUp() {
        // Robolectric's player needs to be told each source's length before it plays it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With these granted, the list that open() launches asks for no permission, as
        // MainActivityTest shows for a granted launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS);
    }

    /** Opens the player the way a user does: a tap on the row at this position in the list. */
    private Music open(int position) throws Exception {
        MainActivity list = MainActivityTest.launch();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, position, position);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The intent read from the list carries the "Şarkı" extra, and setup() brings Music
        // through resume, where playback has begun.
        controller = Robolectric.buildActivity(Music.class, intent).setup();
        return controller.get();
    }

    private int playing() {
        // Checking STARTED first makes a player that is merely prepared or stopped fail here,
        // rather than only comparing sources.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music.mediaPlayer).getState());
        return shadowOf(music.mediaPlayer).getSourceResId();
    }

    private String shown() {
        return ((TextView) music.findViewById(R.id.textView)).getText().toString();
    }

    private void click(int id) {
        music.findViewById(id).performClick();
    }

    private int background(int id) {
        // getCreatedFromResId returns the drawable resource the background was loaded from, so it
        // compares directly with R.drawable ids.
        return shadowOf(music.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingPlaysTheChosenSongShowsAndLogsItsTitle() throws Exception {
        music = open(3);
        // Position 3 maps to R.raw.canimkurbanolsun, whose title also shows in the text view and
        // the content_type event.
        assertEquals(R.raw.canimkurbanolsun, playing());
        assertTrue(shown().startsWith("Çalan İlahi Canım Kurban Olsun!!!"));
        assertTrue(MainActivityTest.analyticsLog().contains("content_type=Canım Kurban Olsun"));

        // Rotation destroys this screen, and its player with it, while the new screen plays anew.
        MediaPlayer player = music.mediaPlayer;
        // recreate() destroys the old Music and builds a new one; the old player reaching END
        // shows it was released on destroy.
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void withoutAnExtraTheFirstSongPlays() {
        music = Robolectric.buildActivity(Music.class).setup().get();
        // With no "Şarkı" extra the position is 0, the same song that next from position 18 wraps
        // to.
        assertEquals(R.raw.aglamakaranfil, playing());
    }

    @Test
    public void playRestartsTheSongAndStopStopsItWithTheHint() throws Exception {
        music = open(5);
        MediaPlayer first = music.mediaPlayer;
        click(R.id.play);
        // Play builds a new player rather than restarting the old one, and releases the old one.
        assertNotSame(first, music.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.dilhanesipurnurolur, playing());

        click(R.id.stop);
        // Stop leaves the field null, so any later code that reads mediaPlayer has to allow for no
        // player.
        assertNull(music.mediaPlayer);
        assertTrue(shown().startsWith("LÜTFEN BİR İLAHİ SEÇİNİZ"));
    }

    @Test
    public void nextAndPreviousWrapAroundTheNineteenSongs() throws Exception {
        music = open(18);
        // From position 18, next wraps to 0 (aglamakaranfil); previous from 0 wraps back to 18
        // (yanyuregimyan), and previous again gives 17 (yakmayarabbi).
        click(R.id.ileri);
        assertEquals(R.raw.aglamakaranfil, playing());
        click(R.id.geri);
        assertEquals(R.raw.yanyuregimyan, playing());
        click(R.id.geri);
        assertEquals(R.raw.yakmayarabbi, playing());
    }

    @Test
    public void loopTogglesLoopingUnlessInOrderPlayIsOn() throws Exception {
        music = open(0);
        click(R.id.loop);
        assertTrue(music.mediaPlayer.isLooping());
        assertEquals("SÜREKLİ ÇAL AKTİF", ShadowToast.getTextOfLatestToast());
        // R.drawable.x15 marks loop on and x11 marks it off.
        assertEquals(R.drawable.x15, background(R.id.loop));
        click(R.id.loop);
        assertFalse(music.mediaPlayer.isLooping());
        assertEquals("SÜREKLİ ÇAL PASİF", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.x11, background(R.id.loop));

        click(R.id.sirali);
        // With in-order play on, the loop button leaves looping off and only reports that in-order
        // play is active.
        click(R.id.loop);
        assertFalse(music.mediaPlayer.isLooping());
        assertEquals("SIRALI OYNAT AKTİF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedSongStartsTheNextOnlyInOrderPlay() throws Exception {
        music = open(18);
        shadowOf(music.mediaPlayer).invokeCompletionListener();
        // getSourceResId is read without playing() because after completion the player is not
        // STARTED; the same song (18) remains loaded.
        assertEquals(R.raw.yanyuregimyan, shadowOf(music.mediaPlayer).getSourceResId());

        click(R.id.sirali);
        assertEquals(R.drawable.b6, background(R.id.sirali));
        MediaPlayer finished = music.mediaPlayer;
        shadowOf(finished).invokeCompletionListener();
        // In-order play moves from 18 to 0, wrapping like next, on a new player while the finished
        // one is released.
        assertEquals(R.raw.aglamakaranfil, playing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());

        click(R.id.sirali);
        // R.drawable.b6 marks in-order play on and b5 marks it off; once off, completion loads
        // nothing new.
        assertEquals(R.drawable.b5, background(R.id.sirali));
        shadowOf(music.mediaPlayer).invokeCompletionListener();
        assertEquals(R.raw.aglamakaranfil, shadowOf(music.mediaPlayer).getSourceResId());
    }

    @Test
    public void listReleasesThePlayerAndOpensANewList() throws Exception {
        music = open(2);
        MediaPlayer player = music.mediaPlayer;
        click(R.id.liste);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Intent started = shadowOf(music).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(music.isFinishing());

        // Once the screen is destroyed its timer posts no more tasks to the main thread.
        controller.destroy();
        // The sleeps give a timer still running time to post work; idling drains what was posted
        // before destroy, and an idle looper afterwards shows nothing more arrived.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void backReleasesThePlayerAndStartsTheListAsANewTask() throws Exception {
        music = open(2);
        MediaPlayer player = music.mediaPlayer;
        music.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Intent started = shadowOf(music).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must equal exactly these two; any further flag on the intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertTrue(music.isFinishing());
    }

    @Test
    public void aCallStopsTheSongWhichStartsAgainWhenTheCallEnds() throws Exception {
        music = open(7);
        TelephonyManager phone = (TelephonyManager) music.getSystemService(Context.TELEPHONY_SERVICE);
        // Position 7 is R.raw.gelgorbeniaskneyledi; ringing drops the player and shows a hint
        // whose text differs from the one stop shows.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(music.mediaPlayer);
        assertTrue(shown().startsWith("LÜTFEN BİR ŞARKI SEÇİNİZ"));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(R.raw.gelgorbeniaskneyledi, playing());

        // A call while nothing plays (after stop) starts nothing when it ends.
        click(R.id.stop);
        // Off-hook then idle with no player must leave mediaPlayer null.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(music.mediaPlayer);

        // A call that outlasts the screen starts nothing in the destroyed screen when it ends.
        click(R.id.play);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        click(R.id.liste);
        controller.destroy();
        // The call ends only after destroy, so the null field shows the destroyed screen built no
        // new player.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(music.mediaPlayer);
    }
}
