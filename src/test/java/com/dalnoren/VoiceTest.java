/*
 * Checks recording, playback in each voice and saving under Robolectric, using an AudioTrack
 * shadow that captures what is played. record() feeds VOICE once through ShadowAudioRecord, waits
 * until RecordPage's writer thread has read it, then taps stop. RecordPage.file then holds the
 * padded samples, which the other tests play and save. PlayedTrack keeps the last rate, writing
 * thread and samples in static fields. Each test resets the samples to null before a tap and then
 * polls with played().
 */
package com.dalnoren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Replaces the default AudioTrack shadow with PlayedTrack for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTest.PlayedTrack.class)
public class VoiceTest {
    /** Hears the short[] writes that ShadowAudioTrack leaves silent. */
    @Implements(AudioTrack.class)
    public static class PlayedTrack extends ShadowAudioTrack {
        static volatile int rate;
        static volatile Thread writer;
        static volatile short[] samples;
        @RealObject AudioTrack track;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // The rate is read at write time, so it belongs to the track that actually played.
            rate = track.getSampleRate();
            writer = Thread.currentThread();
            samples = Arrays.copyOfRange(data, offset, offset + size);
            return size;
        }

        /** Waits for the samples that a tap played, which are written off the UI thread. */
        static short[] played() throws InterruptedException {
            // Polls up to 500 times at 10 ms, about five seconds. If nothing arrives it returns
            // null, and the caller's array comparison fails.
            for (int wait = 0; samples == null && wait < 500; wait++)
                Thread.sleep(10);
            // The write must come from a background thread, not from the main looper's thread.
            assertNotSame(Looper.getMainLooper().getThread(), writer);
            return samples;
        }
    }

    /**
     * Six samples cover both signs and both 16-bit extremes. RecordPage's padding loop counts 6 to
     * 7 to 8, the next multiple of four, which gives RECORDED.
     */
    static final short[] VOICE = {1, -2, 300, -400, 32767, -32768};
    /** VOICE padded with silence to a whole number of stereo frames. */
    static final short[] RECORDED = {1, -2, 300, -400, 32767, -32768, 0, 0};

    /**
     * Encodes each sample big-endian in two bytes, as writeShort does, matching the file
     * RecordPage writes.
     */
    static byte[] bytes(short... samples) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (short sample : samples)
            data.writeShort(sample);
        return out.toByteArray();
    }

    /** Records VOICE from the microphone on RecordPage, and returns the page. */
    static RecordPage record() throws InterruptedException {
        final CountDownLatch fed = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Only the first read returns VOICE. Later reads return 0, so the file holds VOICE
                // once however often the loop spins.
                if (fed.getCount() == 0)
                    return 0;
                System.arraycopy(VOICE, 0, data, offset, VOICE.length);
                fed.countDown();
                return VOICE.length;
            }
        });
        RecordPage page = ScreensTest.open(RecordPage.class);
        page.findViewById(R.id.record).performClick();
        // Stopping before the writer has read VOICE could end the loop with nothing written.
        assertTrue(fed.await(10, TimeUnit.SECONDS));
        page.findViewById(R.id.stop).performClick();
        return page;
    }

    @Test
    public void recordWritesTheSamplesAndOpensSelectVoice() throws Exception {
        RecordPage page = record();
        assertArrayEquals(bytes(RECORDED), Files.readAllBytes(RecordPage.file.toPath()));
        ScreensTest.opened(page, SelectVoice.class);
    }

    @Test
    public void eachVoicePlaysTheRecordingAtItsRate() throws Exception {
        record();
        SelectVoice select = ScreensTest.open(SelectVoice.class);
        int[] voices = {R.id.smallgirl, R.id.hotgirl, R.id.maturelady, R.id.oldlady};
        // The expected playback rate for each voice, in button order. The recording itself was
        // made at 11025.
        int[] rates = {12500, 11000, 10200, 8900};
        AudioTrack previous = null;
        for (int i = 0; i < voices.length; i++) {
            // Resetting makes played() wait for this tap's write rather than return the previous
            // one.
            PlayedTrack.samples = null;
            select.findViewById(voices[i]).performClick();
            assertArrayEquals(RECORDED, PlayedTrack.played());
            assertEquals(rates[i], PlayedTrack.rate);
            // A new tap must release the previous track, which leaves it STATE_UNINITIALIZED.
            if (previous != null)
                assertEquals(AudioTrack.STATE_UNINITIALIZED, previous.getState());
            previous = SelectVoice.audioTrack;
        }
    }

    @Test
    public void saveCopiesTheRecordingUnderItsNameAndRefusesABlankOne() throws Exception {
        record();
        SelectVoice select = ScreensTest.open(SelectVoice.class);
        select.findViewById(R.id.dowanload2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.content);
        File folder = new File(Environment.getExternalStorageDirectory(), "Voicerecorder");

        // A name of only spaces counts as blank: a toast appears, the dialog stays open and no
        // folder is created.
        name.setText("  ");
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("plaease enter name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(folder.exists());

        name.setText("Tom");
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The expected name is voice index 2, the typed name, an eight-digit date, T, a six-digit
        // time and .pcm. The message argument shows the actual name on failure.
        assertTrue(saved[0].getName(), saved[0].getName().matches("2Tom\\d{8}T\\d{6}\\.pcm"));
        assertArrayEquals(bytes(RECORDED), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void savedRecordingPlaysInItsVoice() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Voicerecorder");
        folder.mkdirs();
        short[] other = {7, 8, 9, 10};
        // The first character of each name is the voice index that SavedRecordings reads back.
        Files.write(new File(folder, "0Ann20260101T000000.pcm").toPath(), bytes(RECORDED));
        Files.write(new File(folder, "3Bob20260101T000000.pcm").toPath(), bytes(other));
        SavedRecordings saved = ScreensTest.open(SavedRecordings.class);
        ListView list = (ListView) saved.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        // The list is sorted by name, so the file starting with 0 comes first.
        assertEquals("0Ann20260101T000000.pcm", list.getItemAtPosition(0));
        assertEquals("3Bob20260101T000000.pcm", list.getItemAtPosition(1));
        PlayedTrack.samples = null;
        // Position 1 is the Bob file, whose leading 3 selects frequencyies[3]. That is expected to
        // be 8900, the oldlady rate. Its four samples are already a multiple of four.
        list.performItemClick(null, 1, 1);
        assertArrayEquals(other, PlayedTrack.played());
        assertEquals(8900, PlayedTrack.rate);
    }
}
