package com.dalnoren;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the copies that SelectVoice saved in the Voicerecorder folder. Each name starts with the
 * index of its voice, and tapping it plays the copy in that voice.
 */
public class SavedRecordings extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_recordings);
        final File folder = new File(Environment.getExternalStorageDirectory(), "Voicerecorder");
        String[] found = folder.list();
        // list gives null when the folder is missing or unreadable, and then the list is empty.
        final String[] names = found == null ? new String[0] : found;
        // The adapter and the click handler share this sorted array, so position indexes names
        // directly.
        Arrays.sort(names);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names[position];
                // The first character is taken as a digit index into frequencyies. "3Bob…" uses
                // index 3. A first character outside that array's range throws
                // ArrayIndexOutOfBoundsException.
                SelectVoice.changevoice(new File(folder, name), SelectVoice.frequencyies[name.charAt(0) - '0']);
            }
        });
    }
}
