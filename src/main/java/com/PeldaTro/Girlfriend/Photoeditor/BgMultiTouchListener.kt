package com.PeldaTro.Girlfriend.Photoeditor

/** Moves, scales and turns Echo's chosen background. */
class BgMultiTouchListener : ZoomMultiTouchListener()
