/*
 * Runs the menu screen that leads to recording and to saved recordings, shows ad views from
 * AdClass, shares a bundled image, and may ask for an app rating. The rating prompt depends on the
 * static dialogbocval flag, which another page sets to 1 before returning here, and on the RATEME
 * preference. onResume reads both, clears the flag and calls customDialog when RATEME is true,
 * which is also its default. The dialog's buttons write RATEME back, and onPause repeats the check
 * to dismiss the dialog.
 */
package com.dalnoren;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoren.Ads.AdClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MenuPage extends AppCompatActivity {
    LinearLayout girlvoice, savedrecords, admoblayout,admobstrip;
    int selected;
    AdClass ads= new AdClass();
    SharedPreferences pref;
    Dialog dialog;
    /**
     * Holds the last RATEME value read by onResume or onPause; its starting true is overwritten
     * before it is ever tested.
     */
    boolean isfirest = true;
    /**
     * Static so another activity can set it without a reference to this page: 1 asks the next
     * onResume to consider the rating prompt, 0 means nothing is pending.
     */
    public static int dialogbocval = 0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads.StartAppAds(this);
        setContentView(R.layout.activity_menu_page);
        // Resetting on each creation means a value set before this instance existed never triggers
        // the prompt on its first onResume.
        dialogbocval=0;

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        admobstrip = ads.layout_strip(this);
        admoblayout = (LinearLayout) findViewById(R.id.admobAd);
        admoblayout.addView(admobstrip);

        ads.AdMobBanner1(this);
        girlvoice = (LinearLayout) findViewById(R.id.voicechanger);
        savedrecords = (LinearLayout) findViewById(R.id.savedaudieos);
        selected = 0;
        girlvoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selected = 1;
                // The tapped button takes the roundbutton background and the other takes
                // roundbuttonred, marking which one was chosen last.
                girlvoice.setBackgroundResource(R.drawable.roundbutton);
                savedrecords.setBackgroundResource(R.drawable.roundbuttonred);
                // CLEAR_TOP with SINGLE_TOP reuses a RecordPage already in the task and finishes
                // anything above it, instead of stacking another copy.
                startActivity(new Intent(getApplicationContext(), RecordPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

            }
        });
        savedrecords.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selected = 2;
                girlvoice.setBackgroundResource(R.drawable.roundbuttonred);
                savedrecords.setBackgroundResource(R.drawable.roundbutton);
                startActivity(new Intent(getApplicationContext(), SavedRecordings.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                ads.AdMobInterstitial1(MenuPage.this);

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed makes this button and the system back key both end
                // on StartPage.
                onBackPressed();
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ads.rateMe(MenuPage.this);
            }
        });

        findViewById(R.id.shareit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

    }
    /**
     * The no button stores RATEME true and the yes button calls rateMe and then stores false.
     * onResume shows this prompt only while RATEME reads true, so yes stops later prompts and no
     * leaves them on. The transparent window background leaves only the customdialog layout
     * visible.
     */
    void customDialog(){
        dialog = new Dialog(MenuPage.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customdialog);
        final TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText("Do You Want Rate This App?");
        TextView no = (TextView) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("RATEME", true);
                editor.commit();
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ads.rateMe(MenuPage.this);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("RATEME", false);
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
        // With cancelling off, the back key and taps outside don't close the dialog; only yes or
        // no do.
        dialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: SelectVoice's back press sets the flag to 1, so on return here RATEME is read.
        // With nothing stored it defaults to true and the prompt opens, and the flag drops to 0 so
        // later resumes don't prompt until it is set again.
        if(dialogbocval==1){
            isfirest = pref.getBoolean("RATEME", true);
            dialogbocval=0;
            if (isfirest)
                customDialog();
        }

    }

    protected void onPause() {
        super.onPause();

        // onResume has already cleared the flag, so this branch acts only if the flag was set to 1
        // again while this page was in front.
        if(dialogbocval==1){
            isfirest = pref.getBoolean("RATEME", true);
            dialogbocval=0;
            if (isfirest)
                dialog.dismiss();
        }

    }

    /**
     * Puts the bundled image in the external storage root as temporary_file.jpg, replacing any
     * earlier copy, then shares it through this app's FileProvider. The share text carries a store
     * link built from this app's package name.
     */
    void share(){
        Bitmap pictureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.site100_1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        pictureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator + "temporary_file" + ".jpg");
        if (f.exists())
            f.delete();
        try {

            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "could not share", Toast.LENGTH_SHORT).show();
            // Returning here keeps the share intent from pointing at a file that was not written.
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // This grant lets the receiving app open the content URI that the FileProvider hands out.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths that
        // the provider with this authority is set up to serve, so the authority must match the
        // provider declared for this app.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f));
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Girl Voice Changer");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Girl Voice Changer");
        shareIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="
                                + getApplication().getPackageName());
        try {

            startActivity(Intent.createChooser(shareIntent, "Send your image"));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    " Whatsapp have not been installed.",
                    Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBackPressed() {

        // super finishes this page, then StartPage is brought forward, reusing an existing
        // instance through CLEAR_TOP and SINGLE_TOP.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), StartPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
