/*
 * Shows thirty bundled drawables in a two-column staggered grid and lets the user pick one as a
 * frame over a photo chosen earlier. onViewCreated wraps each drawable id in a newMovie item,
 * hands the list to a bgs_ofline_applovin adapter and installs a click listener. A tap decodes the
 * drawable into Const.frame, then opens landframes when Const.bmp_view is set or asks for a photo
 * otherwise. Helpers build camera-capture and gallery-pick intents, and onActivityResult stores
 * the chosen Uri in Const.imguri and opens CropActivity. An interstitial ad is loaded into
 * mInterstitialAd when the view is created.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import java.io.File

class Tab4 : Fragment() {

    /**
     * Pull-to-refresh only redraws the adapter and stops the spinner; it does not rebuild
     * mRecyclerViewItems2.
     */
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var m_Recycler7: RecyclerView? = null

    private var bg_ofline2: bgs_ofline_applovin? = null
    private var menustckbg: newMovie? = null
    /**
     * Backing list of newMovie items, filled by loadImages2 and passed to the adapter's
     * constructor in onViewCreated.
     */
    private val mRecyclerViewItems2: MutableList<Any> = ArrayList()

    /**
     * Thirty drawable ids; the position of each id becomes the index given to its newMovie item in
     * loadImages2.
     */
    var FileNameStrings2 = intArrayOf(
        R.drawable.f31,
        R.drawable.f32,
        R.drawable.f33,
        R.drawable.f34,
        R.drawable.f35,
        R.drawable.f36,
        R.drawable.f37,
        R.drawable.f38,
        R.drawable.f39,
        R.drawable.f40,
        R.drawable.f41,
        R.drawable.f42,
        R.drawable.f43,
        R.drawable.f44,
        R.drawable.f45,
        R.drawable.f46,
        R.drawable.f47,
        R.drawable.f48,
        R.drawable.f49,
        R.drawable.f50,
        R.drawable.f51,
        R.drawable.f52,
        R.drawable.f53,
        R.drawable.f54,
        R.drawable.f55,
        R.drawable.f56,
        R.drawable.f57,
        R.drawable.f58,
        R.drawable.f59,
        R.drawable.f60
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tab1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)

        m_Recycler7 = view.findViewById<RecyclerView>(R.id.onrecycler_view3)
        // Two columns that scroll vertically, with items of uneven height packed into the shorter
        // column.
        m_Recycler7!!.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.initInterstitialAd()
        m_Recycler7!!.visibility = View.VISIBLE
        // Order matters: the items must exist before the adapter is built from them, and the
        // adapter must exist before offlinebg_gallery attaches it and initEvent sets its listener,
        // which uses !! and would throw on null.
        loadImages2()
        bg_ofline2 = bgs_ofline_applovin(activity, mRecyclerViewItems2)
        offlinebg_gallery()

        mSwipeRefreshLayout!!.setOnRefreshListener {
            bg_ofline2!!.notifyDataSetChanged()
            mSwipeRefreshLayout!!.isRefreshing = false
        }

    }


    private var adRequest: AdRequest? = null
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * Loads asynchronously; the callback stores the ad when it arrives or sets the field back to
     * null on failure, so mInterstitialAd stays null until a load succeeds.
     */
    private fun initInterstitialAd() {
        this.adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            resources.getString(R.string.inter_id),
            this.adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@Tab4.mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    this@Tab4.mInterstitialAd = null
                }
            })
    }

    /**
     * Request code used by both permission requests in this fragment.
     */
    private val REQU_ACCOUNT: Int = 112

    private var dialog1: Dialog? = null

    /**
     * Each native ad that loads is appended to the companion list mNativeAds, which all Tab4
     * instances share. If the fragment has no context, builder is null and the !! throws.
     */
    private fun loadNativeAd() {
        val builder = context?.let {
            AdLoader.Builder(
                it,
                this@Tab4.getString(R.string.native_id)
            )
                .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        mNativeAds.add(nativeAd)
                    }
                })
        }

        val adLoader = builder!!.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {}
            override fun onAdClicked() {}
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }


    /**
     * The list is cleared only when it already holds at least as many items as there are ids. On a
     * first call the size is 0, below 30, so 30 items are added. On a second call the size is 30,
     * so the list is cleared and refilled with 30 rather than growing to 60.
     */
    private fun loadImages2() {
        if (mRecyclerViewItems2.size >= FileNameStrings2.size) {
            mRecyclerViewItems2.clear()
        }

        for (i in FileNameStrings2.indices) {
            val k = FileNameStrings2[i]
            Log.d("contdada $i", "k:asasas $k")
            // The same drawable id is passed for both of the last two arguments.
            menustckbg = newMovie(i, "Bgs", k, k)
            mRecyclerViewItems2.add(menustckbg!!)
        }
    }

    private fun offlinebg_gallery() {
        m_Recycler7!!.setAdapter(bg_ofline2)
        initEvent()
    }

    /**
     * Only asks the runtime to run finalizers and garbage collection; the runtime may ignore these
     * requests.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Any failure during deletion is swallowed, so callers never learn whether the cache was
     * emptied.
     */
    fun deleteCache(context: Context) {
        try {
            val dir: File = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first, removing children before their directory. It returns false at the first
     * child that cannot be deleted, leaving later siblings in place, and also returns false for
     * null or a path that does not exist. dir.list() can return null on an I/O error, and the !!
     * then throws.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()!!
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    private fun initEvent() {
        bg_ofline2!!.setOnItemClickListener(object :
            bgs_ofline_applovin.OnRecyclerViewItemClickListener {
            // Only the drawable id reported by the adapter is used; the view and position are
            // ignored.
            override fun onItemClick(view: View?, resId: Int, position: Int) {
                addBgItem(resId)
            }
        })
    }

    private fun addBgItem(resId: Int) {
        // Decodes the full-size resource each tap, replacing any previous Const.frame.
        Const.frame = BitmapFactory.decodeResource(resources, resId)
        if (Const.bmp_view != null) {
            val intent = Intent(context, landframes::class.java)
            startActivity(intent)
        } else {
            // With no photo set yet, a toast plus a blink animation on MainActivity.mainlayout
            // points the user to add one first.
            Toast.makeText(activity, "Add Photo.", Toast.LENGTH_SHORT).show()
            MainActivity.mainlayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink))
        }
    }

    private fun onCamera() {
        // Below API 23 the permission is granted at install time, so the capture intent is
        // launched directly. On newer versions, without permission, this call only requests it and
        // does not launch the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(
                    Manifest.permission.CAMERA
                ), REQU_ACCOUNT
            )
        } else {
            startActivityForResult(
                getPickImageChooserIntent(),
                CAMERA_REQUEST
            )
        }
    }

    /**
     * Builds only a camera-capture intent, not a chooser. EXTRA_OUTPUT is null when there is no
     * external cache directory.
     */
    fun getPickImageChooserIntent(): Intent? {

        // Determine Uri of camera image to save.
        val outputFileUri = getCaptureImageOutputUri()

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
        return intent
    }

    /**
     * Always points to the same file name in the external cache, so each capture overwrites the
     * last. The authority string must match a FileProvider declared for the app, or getUriForFile
     * throws.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val externalCache = requireActivity().externalCacheDir
        if (externalCache != null) {
            outputFileUri = FileProvider.getUriForFile(
                requireActivity(),
                "com.PeldaTro.Girlfriend.Photoeditor",
                File(externalCache.path, " img.jpg")
            )
        }
        return outputFileUri
    }


    fun onGallery() {
        // Uses request code 1, but onActivityResult handles every request code the same way.
        startActivityForResult(getPickImageChooserIntentgallery(), 1)

    }

    fun getPickImageChooserIntentgallery(): Intent? {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        return intent
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(), arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), REQU_ACCOUNT
        )
    }

    private fun checkPermission(): Boolean {
        val storagePermission: Int = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val cameraPermission: Int = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        )

        // True only when both storage and camera permissions are granted; either one missing gives
        // false.
        return (storagePermission == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request that returns RESULT_OK is treated as an image pick. A cancelled pick is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            // Resets Const.imgsts to 0 before CropActivity starts.
            Const.imgsts = 0
            startActivity(Intent(context, CropActivity::class.java))
        }

    }

    fun getPickImageResultUri(data: Intent?): Uri? {
        // Defaults to camera, so a null intent or one without a data Uri resolves to the capture
        // file. For example, a gallery pick returns data with a Uri and no capture action, so
        // isCamera becomes false and that Uri is returned. A capture that writes to EXTRA_OUTPUT
        // usually returns no data, so the fixed capture Uri is rebuilt and returned.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        // The else branch runs only when data was non-null, so the !! does not throw there.
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    companion object {
        private const val CAMERA_REQUEST = 1888
        /**
         * Shared across all instances for the whole process; loadNativeAd only ever adds to it.
         */
        var mNativeAds: MutableList<NativeAd> = ArrayList<NativeAd>()
        var addialog1: Dialog? = null
    }
}
