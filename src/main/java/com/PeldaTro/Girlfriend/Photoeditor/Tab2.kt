/*
 * Shows a two-column staggered grid of 30 bundled background drawables. Tapping one decodes it
 * into Const.background_view and opens landView if a photo is already in Const.bmp_view; otherwise
 * it shows a toast and blinks the main layout. openCamera shows a camera/gallery chooser, and both
 * results come back through onActivityResult, which stores the image URI in Const.imguri and
 * starts CropActivity. An interstitial ad is preloaded when the view is created. Screens share
 * state through Const and the companion fields.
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
import android.view.WindowManager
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

class Tab2 : Fragment() {

    companion object {
        /**
         * Shared through the companion, these outlive a single fragment instance.
         */
         var addialog1: Dialog? = null
        /**
         * Request code for the capture intent; onActivityResult checks only resultCode, so it
         * handles this code and the gallery's code 1 the same way.
         */
        private val CAMERA_REQUEST: Int = 1888
        /**
         * Each native ad from loadNativeAd is appended here with no limit, and the list is in the
         * companion, so it outlives a fragment instance.
         */
        var mNativeAds: MutableList<NativeAd> = ArrayList()
    }

    private var mInterstitialAd: InterstitialAd? = null
    private var menustckbg: newMovie? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var m_Recycler7: RecyclerView? = null
    /**
     * The adapter is built with this same list instance, so changes made by loadImages2 show up
     * after notifyDataSetChanged.
     */
    private val mRecyclerViewItems2: MutableList<Any> = ArrayList()
    private var bg_ofline2: bgs_ofline_applovin? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tab1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh)
        m_Recycler7 = view.findViewById(R.id.onrecycler_view3)
        val mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        m_Recycler7!!.layoutManager = mLayoutManager
        initInterstitialAd()
        m_Recycler7!!.visibility = View.VISIBLE
        // Order matters: the list is filled before the adapter is built on it, and
        // offlinebg_gallery needs bg_ofline2 to be non-null because initEvent dereferences it with
        // !!.
        loadImages2()
        bg_ofline2 = bgs_ofline_applovin(activity, mRecyclerViewItems2)
        offlinebg_gallery()
        // Refreshing only re-notifies the adapter with the same list and then stops the spinner at
        // once; no images are reloaded.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            bg_ofline2!!.notifyDataSetChanged()
            mSwipeRefreshLayout!!.isRefreshing = false
        }
    }

    // Loads the interstitial ad
    private fun initInterstitialAd() {
        // The request is kept in the adRequest field, which is declared further down the class.
        adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            requireContext(),
            resources.getString(R.string.inter_id),
            adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Stored here; the field stays null until loading succeeds.
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The field is cleared, so no stale ad is kept.
                    mInterstitialAd = null
                }
            })
    }

    private fun loadNativeAd() {
        val builder = AdLoader.Builder(requireContext(), getString(R.string.native_id))
            .forNativeAd { nativeAd ->
                mNativeAds.add(nativeAd)

            }

        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
            }

            override fun onAdClicked() {
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    var FileNameStrings2 = intArrayOf(
        R.drawable.walls101, R.drawable.walls102, R.drawable.walls103, R.drawable.walls104,
        R.drawable.walls105, R.drawable.walls106, R.drawable.walls107, R.drawable.walls108,
        R.drawable.walls109, R.drawable.walls110, R.drawable.walls111, R.drawable.walls112,
        R.drawable.walls113, R.drawable.walls114, R.drawable.walls115, R.drawable.walls116,
        R.drawable.walls117, R.drawable.walls118, R.drawable.walls119, R.drawable.walls120,
        R.drawable.walls121, R.drawable.walls122, R.drawable.walls123, R.drawable.walls124,
        R.drawable.walls125, R.drawable.walls126, R.drawable.walls127, R.drawable.walls128,
        R.drawable.walls129, R.drawable.walls130
    )


    private fun loadImages2() {
        // Clears only when the list already holds at least one entry per drawable, so a second
        // call rebuilds the list instead of duplicating it. For example, with 30 entries present,
        // the list is cleared and refilled to 30.
        if (mRecyclerViewItems2.size >= FileNameStrings2.size) {
            mRecyclerViewItems2.clear()
        }
        for (k in FileNameStrings2.indices) {

            Log.d("contdada $k", "k:asasas " + FileNameStrings2[k])
            menustckbg =
                newMovie(k, "Bgs", FileNameStrings2[k], FileNameStrings2[k])
            mRecyclerViewItems2.add(menustckbg!!)
        }
    }

    private var adRequest: AdRequest? = null

    private fun offlinebg_gallery() {
        m_Recycler7!!.adapter = bg_ofline2
        initEvent()
    }


    /**
     * Only asks the runtime for finalization and collection; neither call forces memory to be
     * freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    fun deleteCache(context: Context) {
        // Any exception from the recursive delete is swallowed, so callers get no signal that it
        // failed.
        try {
            deleteDir(context.cacheDir)
        } catch (e: Exception) {
        }

    }

    /**
     * Recurses depth-first, deleting a directory only after all its children are gone, and stops
     * with false at the first child that fails. A plain file is deleted directly, and null or a
     * missing path returns false. For example, a cache holding a.txt deletes a.txt, then the cache
     * directory itself.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (child in children!!) {
                if (!deleteDir(File(dir, child))) {
                    return false
                }
            }
            return dir.delete()
        }
        return if (dir == null || !dir.isFile) {
            false
        } else dir.delete()

    }

    private fun initEvent() {
        bg_ofline2!!.setOnItemClickListener(object :
            bgs_ofline_applovin.OnRecyclerViewItemClickListener {
            override fun onItemClick(itemView: View, resId: Int, position: Int) {
                // The adapter passes the tapped item's drawable id, which addBgItem decodes.
                addBgItem(resId)
            }
        })
    }

    private fun addBgItem(resId: Int) {
        Const.background_view = BitmapFactory.decodeResource(resources, resId)
        val matrix = Matrix()
        // The identity matrix keeps the original width and height.
        Const.background_view = Bitmap.createBitmap(
            Const.background_view, 0, 0,
            Const.background_view.width, Const.background_view.height, matrix, true
        )

        // A non-null bmp_view means a photo was already picked, so the editor can open with both
        // images.
        if (Const.bmp_view != null) {
            startActivity(Intent(context, landView::class.java))
        } else {
            Toast.makeText(activity, "Add Photo.", Toast.LENGTH_SHORT).show()
            MainActivity.mainlayout!!.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    R.anim.blink
                )
            )
        }
    }

    private var dialog1: Dialog? = null
    fun openCamera() {

        dialog1 = Dialog(requireContext())
        dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This replaces the unstyled dialog built just above, so only this styled instance is set
        // up and shown.
        dialog1 = Dialog(requireContext(), R.style.dialog_style)
        dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1!!.setContentView(R.layout.getphoto1)
        dialog1!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        dialog1!!.show()
        // The chooser can't be dismissed by tapping outside it; each button cancels it after
        // starting its intent.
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
        // Runtime permission checks apply only from Android M; earlier versions grant permissions
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // In this branch no capture is started during this call.
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.CAMERA),
                REQU_ACCOUNT
            )
        } else {
            startActivityForResult(pickImageChooserIntent, CAMERA_REQUEST)
        }
    }

    val pickImageChooserIntent: Intent
        get() {
            // This can be null when the external cache dir is unavailable, and then EXTRA_OUTPUT
            // carries null.
            val outputFileUri = captureImageOutputUri

            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)

            return captureIntent
        }

    // URI of the file the camera writes the captured image to.
    private val captureImageOutputUri: Uri?
        get() {
            var outputFileUri: Uri? = null
            val externalCache = requireActivity().externalCacheDir
            if (externalCache != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws. The file name is fixed, so each capture overwrites the
                // previous one.
                outputFileUri = FileProvider.getUriForFile(
                    requireActivity(),
                    "com.PeldaTro.Girlfriend.Photoeditor",
                    File(externalCache.path, " img.jpg")
                )
            }
            return outputFileUri
        }

    fun onGallery() {

        startActivityForResult(pickImageChooserIntentgallery, 1)
    }

    val pickImageChooserIntentgallery: Intent
        get() {
            return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            REQU_ACCOUNT
        )
    }

    // Checks the external storage and camera permissions
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission
                .READ_EXTERNAL_STORAGE
        )
        val cameraResult = ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.CAMERA
        )

        return result == PackageManager.PERMISSION_GRANTED && cameraResult == PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks do nothing; any OK result, from the camera or the gallery,
        // goes to cropping.
        if (resultCode == Activity.RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            Const.imgsts = 0
            val intent = Intent(context, CropActivity::class.java)
            startActivity(intent)
        }

    }

    fun getPickImageResultUri(data: Intent?): Uri? {
        // Defaults to the camera case, because a capture that uses EXTRA_OUTPUT usually returns no
        // data URI. A gallery pick returns a data URI with a null action, so isCamera becomes
        // false and that URI is returned.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        // data!! is reached only when isCamera is false, which requires data to be non-null.
        return if (isCamera) captureImageOutputUri else data!!.data
    }

    /**
     * Request code shared by both permission requests in this class.
     */
    private val REQU_ACCOUNT: Int = 112

}
