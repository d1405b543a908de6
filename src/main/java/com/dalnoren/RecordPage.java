package com.dalnoren;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw 16-bit mono PCM into {@link #file}, then hands over to SelectVoice.
 */
public class RecordPage extends AppCompatActivity {
    /**
     * Sample rate in Hz. The tests expect playback at other rates (12500 down to 8900), which
     * changes the pitch.
     */
    static final int RATE = 11025;
    /** The last recording, read by SelectVoice. */
    public static File file;
    AudioRecord audioRecord;
    Thread recordThread;
    /**
     * volatile because stop clears it on the UI thread while the record thread polls it.
     */
    volatile boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_page);
        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    void record() {
        // While recording, a second tap is ignored. audioRecord is null again only after stop.
        if (audioRecord != null)
            return;
        // Every recording overwrites the same file.
        file = new File(Environment.getExternalStorageDirectory(), "recording.pcm");
        int bufferSize = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudio();
            }
        });
        recordThread.start();
    }

    // Writes each sample with writeShort, so SelectVoice's readShort reads it back. SelectVoice
    // plays the file as stereo frames of two samples, whose buffer size must be a whole number of
    // frames, so the file is padded with silence to a multiple of four samples.
    void writeAudio() {
        short[] buffer = new short[1024];
        long count = 0;
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                for (int i = 0; i < read; i++)
                    out.writeShort(buffer[i]);
                // read can be negative on error. Such calls write nothing and add nothing to
                // count.
                count += Math.max(read, 0);
            }
            // For example, 6 samples read gives a count of 6, so two zeros are written to reach 8.
            for (; count % 4 != 0; count++)
                out.writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void stop() {
        if (audioRecord == null)
            return;
        isRecording = false;
        try {
            // Join before stop and release, so the writer has done its last read and the padding
            // before the recorder goes and SelectVoice opens the file.
            recordThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The recorder is still stopped and released below.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        startActivity(new Intent(getApplicationContext(), SelectVoice.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
