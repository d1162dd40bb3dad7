package com.PeldaTro.Girlfriend.Photoeditor

import android.content.Context

/** Echo's sticker picker: the bundled-picture grid over newstickr items. */
class sts_ofline_applovin1(context: Context, items: List<Any>) : bgs_ofline_applovin(context, items)
