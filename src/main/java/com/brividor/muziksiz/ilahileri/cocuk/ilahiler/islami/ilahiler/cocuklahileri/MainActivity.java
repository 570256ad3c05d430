/*
 * Shows the song titles in a list and hands the tapped position to the Music screen, which plays
 * it. The like, share and other-apps buttons each set actionIndex and then call mesajgonder, which
 * logs a Firebase SELECT_CONTENT event labelled from that index, before opening a store web page.
 * onCreate also asks for three permissions on Android 6.0 and later, and
 * onRequestPermissionsResult exits the process when the first one is refused. Back is routed to a
 * confirmation dialog whose yes button ends the process.
 */
package com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity {
    ImageButton shareButton;
    ImageButton likeButton;
    ImageButton otherAppsButton;
    ListView songList;
    /**
     * Position of the last tapped row; it is the only data passed to Music, under the
     * EXTRA_MESSAGE key.
     */
    int selectedSongIndex = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Music reads the index with its own constant of the same text, so the two strings must stay
     * identical or Music falls back to index 0.
     */
    private static final String EXTRA_MESSAGE = "Şarkı";
    /**
     * begen is shared by the like and other-apps buttons; each click sets its data URI just before
     * starting it.
     */
    Intent paylas, begen;
    /**
     * Index into the label array in mesajgonder, so it must be 0, 1 or 2 and must be set before
     * each call.
     */
    int actionIndex = 0;
    private AdView adView;

    /**
     * Music maps the same position to an audio resource through its own title list and switch, so
     * the order here must match Music's order exactly; Music wraps indices at 18, matching these
     * 19 titles.
     */
    String Sarkilar[] = {"Ağlama Karanfil","Ben Mink Bir Kulum","Bu Akl-i Fikriyle Mevla Bulunmaz",
            "Canım Kurban Olsun","Cennet Evi","Dil Hanesi Pür Nur Olur","Er Yarin Hak Divanında Belli Olur",
            "Gel Gör Beni Aşk Neyledi","Gönül Kuşu","Islandı Seccadem","Karabulutlarda Bir Şimşek Çaktı","Karayüzüm Süregelsem",
            "Mevlam Sana Ersem Diye","Salavatı Şerife","Seher Vakti Bülbüller","Taleal Bedru Aleyna","Tesbihat","Yakma Yarabbi","Yan Yüreğim Yan"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        songList = findViewById(R.id.list);
        otherAppsButton = findViewById(R.id.diger);
        shareButton = findViewById(R.id.paylas);
        likeButton = findViewById(R.id.begen);
        paylas = new Intent(Intent.ACTION_SEND);
        begen = new Intent(android.content.Intent.ACTION_VIEW);
        // The request is asynchronous: the ad request and list setup below run without waiting for
        // the user's answer.
        IzinKontroEt();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build(); // Load ad into Banner View
        adView.loadAd(adRequest);

        // Each title is drawn into the Itemname text view of the mytextview row layout.
        ArrayAdapter<String> adaptor = new ArrayAdapter<String>(this,R.layout.mytextview,R.id.Itemname ,Sarkilar);
        songList.setAdapter(adaptor);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // finish() runs before startActivity, so this list is not kept behind Music;
                // Music's list and back buttons create a new MainActivity instead of returning to
                // this one.
                Intent myint = new Intent(MainActivity.this, Music.class);
                selectedSongIndex = position;
                myint.putExtra(EXTRA_MESSAGE, selectedSongIndex);
                finish();
                startActivity(myint);

            }
        });
        likeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0){
                // actionIndex 0 makes mesajgonder log BEĞEN; the store page for this app's own
                // package is then opened.
                actionIndex = 0;
                mesajgonder();
                begen.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brividor.muziksiz.ilahileri.cocuk.ilahiler.islami.ilahiler.cocuklahileri"));
                startActivity(begen);
            }
        });
        otherAppsButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0){
                // actionIndex 2 makes mesajgonder log DİĞER UYGULAMALAR before the store page of
                // another package is opened.
                actionIndex = 2;
                mesajgonder();
                begen.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ilahi.islam.ilahileri.cocuk.ilahiler"));
                startActivity(begen);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0){
                // actionIndex 1 makes mesajgonder log PAYLAŞ; the click then opens a store
                // developer page through ACTION_VIEW.
                actionIndex = 1;
                mesajgonder();
                try{
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=tr")));
                }catch(ActivityNotFoundException anfe){
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=tr")));
                }
            }
        });
        // Logged once per onCreate, so each return from Music through its list or back button
        // records another main-screen opening.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"ACILIS EKRANI");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"M.ACTIVITY");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ANA EKRAN");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,params);
    }

    //izin kontrol et
    private void IzinKontroEt(){
        // Order matters: onRequestPermissionsResult checks only index 0 of this array, INTERNET.
        final String[] required = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE","android.permission.READ_PHONE_STATE"};

        // Below API 23 permissions are granted at install, so no runtime request is made;
        // otherwise one missing permission is enough to ask for all three.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M
                && (
                ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.INTERNET")!= PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_NETWORK_STATE")!= PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_PHONE_STATE")!= PackageManager.PERMISSION_GRANTED )
                )
        {
            // izinlerden biri verilmemişse kullanıcıdan iste
            requestPermissions(required, 27);
        }
    }

    //izin isteminin sonucu için geri bildirim alam işlevi
    //Permission request result call back function
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // 27 is the request code passed to requestPermissions in IzinKontroEt; any other code does
        // nothing here.
        switch (requestCode) {
            case 27: {
                //uygulama izinleri arasında  0. (INTERNET) izin yoksa ya da bu izin onaylanmadıysa
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //  network işleminin onaylanmadığı ve uygulama için zorunlu olduğu için onaylanmazsa uygulamayı kapat
                    //finish and exit application if user did'nt grant for network permission
                    finish();
                    // System.exit ends the whole process after finish, so no other screen of the
                    // app is left running.
                    System.exit(0);

                }
            }
            break;
        }
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; only the dialog's yes
        // button does.
        backButtonHandler();

    }

//kapatma onayı için dialog mesajı

    public void backButtonHandler() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Uygulamayı kapat?");
        builder.setMessage("Uygulamayı kapatmak istiyor musunuz?");
        builder.setIcon(R.mipmap.ic_launcher);
        // EVET finishes and ends the process; HAYIR only dismisses the dialog and leaves the list
        // open.
        builder.setPositiveButton("EVET", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                //uygulamayı kapat.Exit the application
                finish();
                System.exit(0);
            }

        });

        builder.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    private void mesajgonder(){
        // actionIndex picks the label: 0 gives BEĞEN, 1 PAYLAŞ, 2 DİĞER UYGULAMALAR; any other
        // value throws ArrayIndexOutOfBoundsException.
        String actionName[] = {"BEĞEN", "PAYLAŞ", "DİĞER UYGULAMALAR"};
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "BUTON AKTİVİTESİ");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "BUTTON");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, actionName[actionIndex]);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
