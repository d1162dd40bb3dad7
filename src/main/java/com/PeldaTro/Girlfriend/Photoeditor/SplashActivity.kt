/*
 * Shows a timed splash screen. It plays the logo and title animations, fills a progress bar from a
 * background thread, and after five seconds opens Promational, through the application's app-open
 * ad when one applies. Meanwhile it loads an interstitial ad into a field and asks Play for an
 * immediate in-app update. checkUpdate starts that update flow and then calls resume, which checks
 * the install state; notifyUser then offers to finish the install, and onActivityResult reports
 * the flow's result by request code. One main-thread handler carries both the progress updates and
 * the delayed navigation, and onDestroy clears it.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.PeldaTro.Girlfriend.Photoeditor.callbacks.CallbackSettings
import com.PeldaTro.Girlfriend.Photoeditor.model.Settings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import retrofit2.Call
import android.content.IntentSender

class SplashActivity : AppCompatActivity() {
    /**
     * Progress counter written by the background thread and read inside the posted lambdas,
     * stepping by 2 up to 100.
     */
    private var i: Int = 0
    var settings: Settings? = null
    var nid: Long = 0
    var url : String? = ""
    var callbackCall: Call<CallbackSettings>? = null


    var sharedPref: SharedPref? = null
    var adsPref: AdsPref? = null
    /**
     * Handler bound to the thread that builds the activity, so runnables posted to it run on the
     * UI thread.
     */
    private val handler: Handler = Handler()

    private var progressStatus = 0

    private var textt : TextView? = null
    private var loadtext : TextView? = null
    private var textView : TextView? = null

    /**
     * Holds the last loaded interstitial, or null after a load failure.
     */
    private var mInterstitialAd: InterstitialAd? = null

    private var progressBar: ProgressBar? = null


    private var adRequest: AdRequest? = null



    /**
     * Set in onCreate before checkUpdate runs; checkUpdate, resume and notifyUser dereference it
     * with !!, so they rely on that order.
     */
    private var appUpdateManager: AppUpdateManager? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE below keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // The empty completion listener means initInterstitialAd below does not wait for
        // initialization to finish.
        MobileAds.initialize(this) {}

        initInterstitialAd()

        val application = this.application

        textt = findViewById<TextView>(R.id.textt)

        loadtext = findViewById<TextView>(R.id.loadtext)

        textt!!.typeface = Typeface.createFromAsset(assets, "fonts/DeliusSwashCaps-Regular.ttf")
         var imageView = findViewById<ImageView>(R.id.logo_id)

        val downAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.down)
        val upAnim = AnimationUtils.loadAnimation(applicationContext, R.anim.up)



        textt!!.startAnimation(upAnim)

        imageView.startAnimation(downAnim)






        progressBar = findViewById(R.id.pBar)

        sharedPref = SharedPref(this)

        adsPref = AdsPref(this)


        // Extras are read only when "nid" is present; nid falls back to 0 and url may be null.
        if (intent.hasExtra("nid")) {
            nid = intent.getLongExtra("nid", 0)
            url = intent.getStringExtra("external_link")
        }


        appUpdateManager = AppUpdateManagerFactory.create(this)


        checkUpdate()


        // Starting from 0, fifty steps of 2 at 100 ms each reach 100 after about 5000 ms, matching
        // the navigation delay.
        i = progressBar!!.progress
        Thread {
            while(i < 100)
            {
                i += 2
                // Views are touched only through the handler; the lambda reads i when it runs, not
                // when it was posted.
                handler.post {
                    progressBar!!.setProgress(i)
                    loadtext!!.setText( i.toString() + "%")
                }

                try
                {
                    Thread.sleep(100)
                }
                catch (e: InterruptedException)
                {
                    e.printStackTrace()
                }
            }
        }.start()


        // After 5000 ms the next screen is opened whether or not the progress loop has finished.
        // The handler drops it when the splash is destroyed first.
        handler.postDelayed(Runnable {




            // The app-open ad is shown only when the application is a MainApplication. Either way,
            // the next screen is Promational, and the splash finishes so back doesn't return to it.
            if (application is MainApplication) {
                // Navigation waits for onShowAdComplete, so nothing moves on until the ad flow
                // calls back.
                application.showAdIfAvailable(this, object :
                    MainApplication.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        startActivity(Intent(this@SplashActivity, Promational::class.java))
                        finish()
                    }
                })
            }
            else
            {
                startActivity(Intent(this@SplashActivity, Promational::class.java))
                finish()
            }





        }, 5000)





    }





    private fun checkUpdate() {
        // The info query is asynchronous, and only its success path is handled.
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager!!.getAppUpdateInfo()

        appUpdateInfoTask.addOnSuccessListener(OnSuccessListener { appUpdateInfo ->
            if (
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&

                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {



                // The full-screen flow reports back through onActivityResult with MY_REQUEST_CODE.
                // A SendIntentException is only printed, and the update is not retried.
                try {
                    // Request the update.

                    appUpdateManager!!.startUpdateFlowForResult(

                        appUpdateInfo,

                        AppUpdateType.IMMEDIATE,

                        this@SplashActivity,

                        MY_REQUEST_CODE

                    )

                    // Runs a fresh info query right after the flow starts.
                    resume()



                } catch (e: IntentSender.SendIntentException) {

                    e.printStackTrace()

                }

            }
        })
    }

    companion object {
        private val MY_REQUEST_CODE = 17326
    }



    private fun resume() {

        // Only the DOWNLOADED install state leads to the snackbar; every other state is ignored.
        appUpdateManager!!.appUpdateInfo.addOnSuccessListener {


                appUpdateInfo ->



            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {

                notifyUser()

            } }



    }

    private fun notifyUser() {

        // LENGTH_INDEFINITE keeps the message shown until the user taps the action or it is
        // dismissed.
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)

        snackbar.setAction("Install") {


            // Installs the downloaded update, which restarts the app.
            appUpdateManager!!.completeUpdate()

        }

        snackbar.setActionTextColor(getResources().getColor(R.color.maincolor))

        snackbar.show()

    }

    private fun initInterstitialAd() {
        // The ad unit id comes from a string resource.
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.inter_id),
            adRequest!!, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)



        // Other request codes go only to super, and a non-OK update result shows nothing.
        if (requestCode == MY_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                Toast.makeText(this, "Update Success", Toast.LENGTH_LONG).show()

            }

        }

    }




    /**
     * The empty body never calls super, so back presses do not close the splash.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        // A null token removes every pending runnable, including queued progress updates as well
        // as the delayed navigation.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
