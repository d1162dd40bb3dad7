package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Context

/** Echo's backgrounds: the bundled-picture grid. */
class bgs_ofline_applovin1(context: Context, items: List<Any>?) : bgs_ofline_applovin(context, items)
