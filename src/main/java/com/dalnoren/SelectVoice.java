/*
 * Plays the recording at RecordPage.file back at one of four sample rates to change how the voice
 * sounds, and saves copies of it under a name the user enters. Each voice button passes an entry
 * of frequencyies to changevoice. changevoice reads the whole file as 16-bit samples and streams
 * them to one static AudioTrack from a worker thread. Each save button opens a name dialog whose
 * yes handler copies the file unchanged with copyFile. Going back sets a flag on MenuPage so that
 * it checks its rating prompt.
 */
package com.dalnoren;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectVoice extends AppCompatActivity {
/**
 * Sample rates in hertz, picked by the four voice buttons in order; saveAudieo receives an index
 * in the same range, 0 to 3, as its name prefix.
 */
static Integer[] frequencyies={12500,11000,10200,8900};
    File file1;
    String savename;
    // The track that plays now. It is released when the next one starts.
    static AudioTrack audioTrack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_voice);

        findViewById(R.id.smallgirl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             changevoice1(frequencyies[0]);
            }
        });
        findViewById(R.id.hotgirl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 changevoice1(frequencyies[1]);
            }
        });
        findViewById(R.id.maturelady).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 changevoice1(frequencyies[2]);
            }
        });
        findViewById(R.id.oldlady).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 changevoice1(frequencyies[3]);
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.dowanload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAudieo(0);
            }
        });
        findViewById(R.id.dowanload1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAudieo(1);
            }
        });
        findViewById(R.id.dowanload2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAudieo(2);
            }
        });
        findViewById(R.id.dowanload3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAudieo(3);
            }
        });
    }
    /**
     * Creates missing parent folders first. Opening a FileOutputStream truncates an existing
     * destination, so the copy replaces its old bytes. Both channels are closed in the finally
     * block even when the transfer throws, and the exception still reaches the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
    /**
     * Always plays the shared RecordPage.file, so that field must point at a recording before any
     * voice button is tapped.
     */
    public void changevoice1(int frequency){
        changevoice(RecordPage.file, frequency);
    }
    // plays the recorded PCM at the given sample rate, which shifts its pitch
    static void changevoice(File file, int frequency){
        int offset=0;
        int byterate=2;
        int i=0;
        // Half the byte count gives the number of 16-bit samples, so a 44,100-byte file yields
        // 22,050 shorts. The same count is later passed to AudioTrack as a buffer size and to
        // write as a sample count.
        int bufferSizeInBytes = (int)(file.length()/byterate);
        short[] audioData = new short[bufferSizeInBytes];
        try {
            InputStream inputStream = new FileInputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

            while (dataInputStream.available() > 0) {
                audioData[i] = dataInputStream.readShort();
                i++;
            }

            dataInputStream.close();
            // Releasing the previous track stops it before the new one takes the static field, so
            // only the latest choice plays.
            if (audioTrack != null)
                audioTrack.release();
            // Stereo output takes two samples per frame, so 22,050 samples at 11000 Hz play for
            // about one second. A higher rate plays the same samples faster and higher.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    frequency,
                    AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes,
                    AudioTrack.MODE_STREAM);
            // In stream mode, play starts the track first, and write then feeds it the samples
            // read above, off the UI thread, as it blocks until they are queued.
            audioTrack.play();
            // The thread keeps its own reference, so a later call that replaces the static field
            // does not change which track this write goes to.
            final AudioTrack track = audioTrack;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    track.write(audioData, offset, bufferSizeInBytes);
                }
            }).start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * The file name joins val, the trimmed name and a yyyyMMdd'T'HHmmss timestamp: val 2 and name
     * test give 2test, then the timestamp, then .pcm, inside Voicerecorder in external storage.
     * The dialog can't be cancelled and yes is its only handler, so it stays open until a nonblank
     * name is entered.
     */
    void saveAudieo(final int val){

        final Dialog dialog = new Dialog(SelectVoice.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.sanenamelayout);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        final EditText content = (EditText) dialog.findViewById(R.id.content);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savename = content.getText().toString().trim();
                if (savename.length() > 0) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                    String timeStamp = sf.format(new Date());
                    try {
                        // The timestamp keeps two saves with the same index and name apart unless
                        // they happen within the same second.
                        file1 = new File(Environment.getExternalStorageDirectory(), "/Voicerecorder/" + val +savename + timeStamp + ".pcm");
                        copyFile(RecordPage.file,file1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "recording not saved", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes even if the copy failed, after a toast tells of it.
                    dialog.dismiss();
                    content.setText("");
                } else
                    Toast.makeText(getApplicationContext(), "plaease enter name", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
        dialog.setCancelable(false);
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Setting the flag before MenuPage comes back lets its onResume check the rating prompt;
        // CLEAR_TOP with SINGLE_TOP reuses the MenuPage already in the task.
        MenuPage.dialogbocval=1;
        startActivity(new Intent(getApplicationContext(), MenuPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
