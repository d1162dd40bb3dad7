/*
 * Shows a two-column grid of 30 bundled background drawables and, when one is tapped, decodes it
 * into the shared Const.background_view before opening ColorsView, or prompting for a photo if
 * Const.bmp_view is still empty. onViewCreated fills the item list, wraps it in the
 * bgs_ofline_applovin adapter, attaches the adapter and only then wires the click listener, so
 * that order must be kept. An interstitial ad is requested when the view is created, and
 * loadNativeAd appends native ads to a list that every instance shares. A camera or gallery dialog
 * starts an image request, and onActivityResult stores the resulting URI in Const.imguri before
 * launching CropActivity.
 */
package com.PeldaTro.Girlfriend.Photoeditor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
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

class Tab1 : Fragment() {
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Drawable IDs in grid order; loadImages2 makes one item per entry, and the item's position k
     * equals its index here.
     */
    var FileNameStrings2: IntArray = intArrayOf(
        R.drawable.walls71,
        R.drawable.walls72,
        R.drawable.walls73,
        R.drawable.walls74,
        R.drawable.walls75,
        R.drawable.walls76,
        R.drawable.walls77,
        R.drawable.walls78,
        R.drawable.walls79,
        R.drawable.walls80,
        R.drawable.walls81,
        R.drawable.walls82,
        R.drawable.walls83,
        R.drawable.walls84,
        R.drawable.walls85,
        R.drawable.walls86,
        R.drawable.walls87,
        R.drawable.walls88,
        R.drawable.walls89,
        R.drawable.walls90,
        R.drawable.walls91,
        R.drawable.walls92,
        R.drawable.walls93,
        R.drawable.walls94,
        R.drawable.walls95,
        R.drawable.walls96,
        R.drawable.walls97,
        R.drawable.walls98,
        R.drawable.walls99,
        R.drawable.walls100
    )
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var m_Recycler7: RecyclerView? = null
    private val REQU_ACCOUNT = 112
    private var dialog1: Dialog? = null
    private var bg_ofline2: bgs_ofline_applovin? = null
    private var adRequest: AdRequest? = null
    /**
     * Handed by reference to the adapter, so later clears and adds show up after
     * notifyDataSetChanged without a new adapter.
     */
    private val mRecyclerViewItems2: MutableList<Any> = ArrayList()
    private var menustckbg: newMovie? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tab1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh)
        m_Recycler7 = view.findViewById(R.id.onrecycler_view3)
        // Two columns laid out top to bottom; items of different heights stagger instead of
        // aligning in rows.
        val mStaggeredLayoutManager2 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        m_Recycler7!!.layoutManager = mStaggeredLayoutManager2

        initInterstitialAd()
        m_Recycler7!!.setVisibility(View.VISIBLE)
        // The items must exist before the adapter is built, and offlinebg_gallery dereferences
        // bg_ofline2 with !!, so it has to run after the adapter is created.
        loadImages2()
        bg_ofline2 = bgs_ofline_applovin(activity, mRecyclerViewItems2)
        offlinebg_gallery()


        mSwipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Refresh only redraws the existing items and stops the spinner at once; the list
                // itself is not rebuilt.
                bg_ofline2!!.notifyDataSetChanged()
                mSwipeRefreshLayout!!.isRefreshing = false
            }
        })


    }

    // Initialize Ad
    private fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()

        // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs and goes
        // back to null on failure; any reader must check for null.
        InterstitialAd.load(requireContext(), resources.getString(R.string.inter_id), adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    private fun loadNativeAd() {
        // Each successful load is appended to the companion list, which outlives this fragment;
        // failures and clicks are ignored, so the list grows only when a load succeeds.
        val builder1 = AdLoader.Builder(requireContext(), getString(R.string.native_id))
            .forNativeAd { nativeAd ->
                mNativeAds.add(nativeAd)
            }

        val adLoader = builder1.withAdListener(
            object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                }

                override fun onAdClicked() {
                }
            }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun loadImages2() {
        // Keeps a recreated view from doubling the grid: after a first pass the size is 30, which
        // is at least 30, so the list is cleared and refilled with 30 items.
        if (mRecyclerViewItems2.size >= FileNameStrings2.size) {
            mRecyclerViewItems2.clear()
        }
        for (k in FileNameStrings2.indices) {
            Log.d("contdada " + k, "k:asasas " + FileNameStrings2[k])
            menustckbg = newMovie(
                k,
                "Bgs",
                FileNameStrings2[k],
                FileNameStrings2[k]
            )
            mRecyclerViewItems2.add(menustckbg!!)
        }

    }


    private fun offlinebg_gallery() {
        m_Recycler7!!.adapter = bg_ofline2

        // The listener goes onto the adapter that was just attached; setting it earlier would hit
        // a null adapter.
        initEvent()
    }

    /**
     * Only asks the runtime for finalization and collection; the runtime decides whether anything
     * is actually freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Any exception is swallowed, so callers get no sign of failure.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false while leaving
     * that directory and its remaining entries in place; a null or nonexistent path also returns
     * false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children!!.indices) {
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
        bg_ofline2!!.onItemClickListener = object : bgs_ofline_applovin.OnRecyclerViewItemClickListener {
            // Only the drawable ID is used; the ids argument is ignored.
            override fun onItemClick(view: View?, resId: Int, ids: Int) {
                addBgItem(resId)
            }
        }
    }

    private fun addBgItem(resId: Int) {

        // Overwrites the shared background, so the next screen always sees the most recent choice.
        Const.background_view = BitmapFactory.decodeResource(
            resources,
            resId
        )
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        val matrix = Matrix()
        // An identity matrix over the full bounds means no scaling or rotation; the result keeps
        // the decoded width and height.
        Const.background_view = Bitmap.createBitmap(
            Const.background_view,
            0,
            0,
            Const.background_view.width,
            Const.background_view.height,
            matrix,
            true
        )

        // The editor opens only once a photo has been picked; otherwise the user is asked to add
        // one first.
        if (Const.bmp_view != null) {
            startActivity(Intent(context, ColorsView::class.java))
        } else {
            Toast.makeText(activity, "Add Photo.", Toast.LENGTH_SHORT).show()

            // Relies on MainActivity having set mainlayout; the !! throws if it is null.
            MainActivity.mainlayout!!.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink))
        }
    }

    /**
     * A full-screen dialog that an outside touch cannot dismiss; each button starts its own flow
     * and then cancels the dialog.
     */
    fun openCamera() {
        dialog1 = Dialog(requireContext())
        dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1 = Dialog(requireContext(), R.style.dialog_style)
        dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1!!.setContentView(R.layout.getphoto1)
        dialog1!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog1!!.show()
        dialog1!!.setCanceledOnTouchOutside(false)
        dialog1!!.findViewById<View>(R.id.camera).setOnClickListener {
            onCamera()
            dialog1!!.cancel()
        }
        dialog1!!.findViewById<View>(R.id.gallery).setOnClickListener {
            onGallery()
            dialog1!!.cancel()
        }
        dialog1!!.show()
    }

    private fun onCamera() {
        // Without the permission, this call only asks for it and does not open the camera; a later
        // call after the grant is what starts the capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQU_ACCOUNT)
            } else {
                startActivityForResult(getPickImageChooserIntent(), CAMERA_REQUEST)
            }
        } else {
            startActivityForResult(getPickImageChooserIntent(), CAMERA_REQUEST)
        }
    }

    fun getPickImageChooserIntent(): Intent {
        // EXTRA_OUTPUT tells the camera app to write the photo to this URI, so the result is read
        // back from the same location afterwards.
        val outputFileUri = getCaptureImageOutputUri()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
        return captureIntent
    }

    private fun getCaptureImageOutputUri(): Uri? {
        // Returns null when external cache storage is unavailable; otherwise it always points to
        // the same file, so each capture replaces the previous one.
        var outputFileUri: Uri? = null
        val externalCache = requireActivity().externalCacheDir
        if (externalCache != null) {
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws.
            outputFileUri = FileProvider.getUriForFile(
                requireActivity(),
                "com.PeldaTro.Girlfriend.Photoeditor",
                File(externalCache.path, " img.jpg")
            )
        }
        return outputFileUri
    }

    fun onGallery() {
        startActivityForResult(getPickImageChooserIntentgallery(), GALLERY_REQUEST)
    }

    fun getPickImageChooserIntentgallery(): Intent {
        // The picked image comes back as a content URI in the result intent's data field.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        return intent
    }

    //*** Permissions Check
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            REQU_ACCOUNT
        )
    }

    private fun checkPermission(): Boolean {
        val result =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is handled the same way; a cancelled request leaves Const.imguri and
        // Const.imgsts unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            Const.imgsts = 0
            startActivity(Intent(context, CropActivity::class.java))
        }
    }

    fun getPickImageResultUri(data: Intent?): Uri? {
        // Example: a gallery pick returns data with a URI and a null action, so isCamera is false
        // and that URI is used; a capture returns null data or no URI, so the fixed capture URI is
        // rebuilt.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = (action != null
                    && action == MediaStore.ACTION_IMAGE_CAPTURE)
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    companion object {
        /**
         * Companion fields are shared by all Tab1 instances and outlive the view.
         */
        private const val CAMERA_REQUEST = 1888
        /**
         * Both codes go to startActivityForResult, but onActivityResult never reads them;
         * getPickImageResultUri tells camera from gallery by the result intent instead.
         */
        private const val GALLERY_REQUEST = 1
        var addialog1: Dialog? = null

        // NATIVE ADS
        var mNativeAds: MutableList<NativeAd> = ArrayList()
    }
}
