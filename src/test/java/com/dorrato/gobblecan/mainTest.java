/*
 * Robolectric tests of the `main` activity, run with a fake accelerometer and a hook that captures
 * the shadow of each media player the app creates. The `@Before` method must install both before
 * `buildActivity(...).setup()`, because the activity's create-to-resume lifecycle runs inside that
 * call. Each test then drives the activity in one of three ways: it feeds made-up readings through
 * the sensor manager's shadow and checks the player's state, it clicks options-menu items and
 * inspects the intent started, or it moves the lifecycle with the controller.
 */
package com.dorrato.gobblecan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

    /**
     * One instance serves all the helpers, so the listener check at launch and the `read` calls
     * refer to the same sensor object.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowMediaPlayer player;
    private ActivityController<main> controller;
    private main activity;

    @Before
    public void launchOnAPhone() {
        Context app = RuntimeEnvironment.getApplication();
        // The sensor is added before the activity is built, so it already exists while the
        // activity's lifecycle runs.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // Every source gets a 1000 ms duration and no preparation delay, so `prepare` finishes at
        // once. Playback completes after one second of main-looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        // If the activity created several players, this field would hold the shadow of the last
        // one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsTheCanAndListensForTips() {
        // Checks that the package's launch intent resolves to this activity.
        assertEquals(main.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(activity.findViewById(R.id.bgLayout).getBackground() != null);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        // The activity itself must be the registered listener, not a helper object.
        assertTrue(shadowOf(activity.mSensorManager).hasListener(activity, accelerometer));
        assertEquals(R.raw.gobble, player.getSourceResId());
        assertEquals(State.PREPARED, player.getState());
    }

    @Test
    public void adSlotShowsOneOfTheKeywordSets() {
        String shown = ((TextView) activity.findViewById(R.id.adview)).getText().toString();
        // The shown text is the failure message. The ad view sets its text from the keywords it
        // was given, so the check passes when the slot got any of the seven sets.
        assertTrue(shown, Arrays.asList(R.string.keywords1, R.string.keywords2, R.string.keywords3,
                R.string.keywords4, R.string.keywords5, R.string.keywords6, R.string.keywords7)
                .stream().anyMatch(id -> activity.getString(id).equals(shown)));
    }

    @Test
    public void moreAppsOpensThePublishersMarketSearch() {
        Intent intent = select("More apps", 0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://market.android.com/search?q=pub:ExamplePublisher", intent.getDataString());
    }

    @Test
    public void blogOpensTheBlog() {
        Intent intent = select("Blog", 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://blog.example/", intent.getDataString());
    }

    @Test
    public void shareOpensAChooserForAnEmail() {
        Intent chooser = select("Share", 2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.email_intent_title),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals(activity.getString(R.string.email_subject),
                send.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals(activity.getString(R.string.email_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownMenuItemGoesToTheSuperclass() {
        // `clickMenuItem` returns what the activity's item handling returned, so `false` with no
        // started intent means id 3 is not handled here.
        assertFalse(shadowOf(activity).clickMenuItem(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tipGobblesOnceUntilTheCanIsUpright() {
        // The same values from a gyroscope must be ignored. Only accelerometer events count.
        read(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE), 0, 0.2f, 9.8f);
        assertEquals(State.PREPARED, player.getState());
        // Gravity almost entirely on z starts playback.
        read(0, 0.2f, 9.8f);
        assertEquals(State.STARTED, player.getState());
        // One second equals the 1000 ms duration, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A repeated z reading does not replay; the gobble is spent until the next step.
        read(0, 0.2f, 9.8f);
        assertEquals(State.PLAYBACK_COMPLETED, player.getState());
        // Gravity split evenly between y and z, about 9.9 in all, re-arms the gobble.
        read(0, 7, 7);
        read(0, 0.2f, 9.8f);
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void shakePausesTheGobbleAndSkipsTheTiltCheck() {
        read(0, 0.2f, 9.8f);
        // An x of 25 gives a magnitude of about 26, far beyond gravity. This pauses playback, and
        // the z reading that follows must not restart it.
        read(25, 7, 0);
        assertEquals(State.PAUSED, player.getState());
        read(0, 0.2f, 9.8f);
        assertEquals(State.PAUSED, player.getState());
    }

    @Test
    public void awayItStaysSilentAndBackItGobbles() {
        // After `onPause`, readings are still delivered to listeners but must produce no sound.
        controller.pause();
        read(0, 7, 7);
        read(0, 0.2f, 9.8f);
        assertEquals(State.PREPARED, player.getState());
        // Runs `onStop`, `onRestart`, `onStart` and `onResume`, after which the same re-arm and
        // tip sequence plays again.
        controller.stop().restart().resume();
        read(0, 7, 7);
        read(0, 0.2f, 9.8f);
        assertEquals(State.STARTED, player.getState());
    }

    private void read(float x, float y, float z) {
        read(accelerometer, x, y, z);
    }

    private void read(Sensor sensor, float x, float y, float z) {
        // Delivers the event synchronously to every listener registered on the activity's sensor
        // manager.
        shadowOf(activity.mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {x, y, z}).build());
    }

    /**
     * Builds a fresh menu through the activity's own `onCreateOptionsMenu`, checks that the title
     * maps to the expected id, then clicks it by id. Returns the next started intent, or null if
     * none was started.
     */
    private Intent select(String title, int id) {
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(id, menu.findMenuItem(title).getItemId());
        assertTrue(shadowOf(activity).clickMenuItem(id));
        return shadowOf(activity).getNextStartedActivity();
    }
}
