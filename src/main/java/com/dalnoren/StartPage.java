/*
 * Runs the start screen, which checks the network state to choose between an online section and an
 * offline section. When online in onCreate, it adds an ad strip and an app wall view to their
 * containers and requests a banner; when offline, it hides both containers. onResume checks again
 * and switches the sections and the app wall container's visibility, without adding any views. Its
 * buttons open the privacy page or AboutPage, and opening AboutPage is followed by an
 * interstitial.
 */
package com.dalnoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnoren.Ads.AdClass;
import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class StartPage extends AppCompatActivity {
    LinearLayout admobLayout, appsLayout, appsstrip, stripadmob,withInternet, witoutInternet;
    MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    AdClass ads =new AdClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        withInternet = (LinearLayout)findViewById(R.id.withinternet);
        witoutInternet = (LinearLayout)findViewById(R.id.withoutinternet);


        // savedfiles1 and savedfiles both open the privacy page, and start and start1 both open
        // AboutPage and then request an interstitial.
        findViewById(R.id.savedfiles1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
            }
        });

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AboutPage.class));
                ads.AdMobInterstitial(StartPage.this);
            }
        });

        findViewById(R.id.savedfiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PrivacyPolocy.class));
            }
        });

        findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), AboutPage.class));
                ads.AdMobInterstitial(StartPage.this);
            }
        });

        // Views are added only in this branch, so a page created offline puts nothing into the ad
        // and app wall containers.
        if(AppStatus.getInstance(this).isOnline()){
            witoutInternet.setVisibility(View.GONE);
            withInternet.setVisibility(View.VISIBLE);
            stripadmob = ads.layout_strip(this);
            admobLayout = (LinearLayout) findViewById(R.id.admobAD);
            admobLayout.addView(stripadmob);
            ads.AdMobBanner1(this);

            mobMatrixAppWall.MobMatrixAppWall(StartPage.this,"SKA");
            appsLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);
            appsstrip = mobMatrixAppWall.layout_recycle(this);
            appsLayout.addView(appsstrip);

        }else {
            LinearLayout ad = (LinearLayout) findViewById(R.id.admobAD);
            witoutInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);
            ad.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checking on each resume lets the sections follow a connection gained or lost while away;
        // the admobAD container keeps whatever visibility onCreate gave it.
        if(AppStatus.getInstance(this).isOnline()){
            withInternet.setVisibility(View.VISIBLE);
            witoutInternet.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.VISIBLE);
        }else {
            witoutInternet.setVisibility(View.VISIBLE);
            withInternet.setVisibility(View.GONE);
            LinearLayout layout_ad = (LinearLayout) findViewById(R.id.recyclerView_layout);
            layout_ad.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {

        // super finishes this page, then ExitPage is started with CLEAR_TOP and SINGLE_TOP,
        // reusing an instance already in the task.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExitPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
