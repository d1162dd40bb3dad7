package com.PeldaTro.Girlfriend.Photoeditor

/** Moves, scales and turns Echo's whole preview. */
class BackgroungpreviewMultiTouchListener : ZoomMultiTouchListener()
